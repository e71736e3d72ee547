/*
 * Renders each report entry as a row with a title, a formatted creation date, a status badge and a
 * red dot. The title is read from the nested object returned by getNewsId(). The badge switches
 * between two complete styles based on the status string. The dot's visibility follows the isRead
 * string.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1WoDeJuBaoRootBean;

import java.util.List;

public class Tab1WoDeJuBaoAdapter extends BaseQuickAdapter<Tab1WoDeJuBaoRootBean.Tab1WoDeJuBaoListBean, BaseViewHolder> {
    public Tab1WoDeJuBaoAdapter(List<Tab1WoDeJuBaoRootBean.Tab1WoDeJuBaoListBean> data) {
        super(R.layout.tab1_wo_de_ju_bao_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1WoDeJuBaoRootBean.Tab1WoDeJuBaoListBean item) {
        // getNewsId() must be non-null for every item, since its title is read without a check.
        helper.setText(R.id.title_text_view, item.getNewsId().getTitle());
        helper.setText(R.id.date_text_view, mContext.getString(R.string.tab1_wdjb_text_1, item.getCreateDate()));

        String status = item.getStatus();
        TextView statusTextView = helper.getView(R.id.status_text_view);
        // Only the exact string "1" picks the first style; any other value, null included, falls
        // to the else branch. Both branches set color, icon, background and text together, so a
        // recycled view never keeps part of the previous row's badge.
        if (TextUtils.equals(status, "1")) {
            statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tab1_wo_de_ju_bao_yihuifu_color));
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab1_wodejubao_yihuifu_icon, 0, 0, 0);
            statusTextView.setBackgroundResource(R.drawable.tab1_wodejubao_status_1_shape);
            statusTextView.setText(R.string.tab1_wdjb_text_21);
        } else {
            statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tab1_wo_de_ju_bao_weihuifu_color));
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab1_wodejubao_weihuifu_icon, 0, 0, 0);
            statusTextView.setBackgroundResource(R.drawable.tab1_wodejubao_status_2_shape);
            statusTextView.setText(R.string.tab1_wdjb_text_22);
        }

        // The dot is shown only when isRead equals "1"; for any other value, null included, it is
        // hidden.
        helper.setVisible(R.id.red_point_text_view, TextUtils.equals(item.getIsRead(), "1"));
    }
}

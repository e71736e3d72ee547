/*
 * Binds a vote entry to a row with its icon, title and a date range built from the creation date
 * and end time. The read count is colored orange through an HTML font tag. A status badge switches
 * its text, color and background on the isEnable string.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianTouPiaoRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Tab1ZaiXianTouPiaoAdapter extends BaseQuickAdapter<Tab1ZaiXianTouPiaoRootBean.Tab1ZaiXianTouPiaoListBean, BaseViewHolder> {
    public Tab1ZaiXianTouPiaoAdapter(List<Tab1ZaiXianTouPiaoRootBean.Tab1ZaiXianTouPiaoListBean> data) {
        super(R.layout.tab1_zai_xian_tou_piao_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianTouPiaoRootBean.Tab1ZaiXianTouPiaoListBean item) {
        GlideUtils.loadImageView(mContext, item.getIcon(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));

        helper.setText(R.id.title_text_view, item.getTitle());
        // The creation date fills the first placeholder of tab1_zxtp_text_21 and the end time
        // fills the second.
        helper.setText(R.id.date_text_view, mContext.getString(R.string.tab1_zxtp_text_21, item
                .getCreateDate(), item.getEndTime()));

        // Despite its name, this variable holds the read count, wrapped in a font tag so fromHtml
        // colors only the number.
        CharSequence editNum = TextUtils.concat("<font color='#FF6002'>", String.valueOf(item.getReadNum()), "</font>");
        helper.setText(R.id.count_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab1_zxtp_text_22, editNum)));

        // Only "1" selects the second resource set (text 12, color 2, shape 2); any other value,
        // null included, gives the first set. Each branch sets text, color and background
        // together, so recycled rows keep no stale styling.
        if (TextUtils.equals(item.getIsEnable(), "1")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zxtp_text_12);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zai_xian_tou_piao_status_text_color_2));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zai_xian_tou_piao_status_2_shape);
        } else {
            helper.setText(R.id.status_text_view, R.string.tab1_zxtp_text_11);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zai_xian_tou_piao_status_text_color_1));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zai_xian_tou_piao_status_1_shape);
        }
    }
}

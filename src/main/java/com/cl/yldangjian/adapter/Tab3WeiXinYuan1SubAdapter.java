/*
 * Fills a wish-list row with title, detail text, a formatted creation date and a status label. The
 * status object supplies both the label text and an integer value. The value picks a matching text
 * color, left-hand heart icon and background shape for values 1, 2 and 3.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab3WeiXinYuanRootBean;

import java.util.List;

public class Tab3WeiXinYuan1SubAdapter extends BaseQuickAdapter<Tab3WeiXinYuanRootBean.Tab3WeiXinYuanListBean, BaseViewHolder> {

    public Tab3WeiXinYuan1SubAdapter(List<Tab3WeiXinYuanRootBean.Tab3WeiXinYuanListBean> data) {
        super(R.layout.tab3_wei_xin_yuan_sub_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab3WeiXinYuanRootBean.Tab3WeiXinYuanListBean item) {
        helper.setText(R.id.title_text_view, item.getTitle());
        helper.setText(R.id.content_text_view, item.getWishDetailed());
        helper.setText(R.id.time_text_view, mContext.getString(R.string.tab3_wxy_text_31, item.getCreateDate()));
        // getStatus() is dereferenced here and again on the next line, so every item bound by this
        // adapter needs a non-null status object.
        helper.setText(R.id.status_text_view, item.getStatus().getName());
        int status = item.getStatus().getValue();
        // The TextView is fetched directly because the compound drawable is set on the view
        // itself. setCompoundDrawablesWithIntrinsicBounds puts the icon at the left, and the zeros
        // clear the top, right and bottom slots.
        TextView statusTextView = helper.getView(R.id.status_text_view);
        // 按状态值切换文字颜色、图标和背景
        if (status == 1) {
            statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tab3_weixinyuan_status_text_color_1));
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab3_wei_xin_yuan_icon_aixin_1, 0, 0, 0);
            statusTextView.setBackgroundResource(R.drawable.tab3_weixinyuan_status_1_btn_shape);
        } else if (status == 2) {
            statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tab3_weixinyuan_status_text_color_2));
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab3_wei_xin_yuan_icon_aixin_2, 0, 0, 0);
            statusTextView.setBackgroundResource(R.drawable.tab3_weixinyuan_status_2_btn_shape);
        } else if (status == 3) {
            statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tab3_weixinyuan_status_text_color_3));
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab3_wei_xin_yuan_icon_aixin_3, 0, 0, 0);
            statusTextView.setBackgroundResource(R.drawable.tab3_weixinyuan_status_3_btn_shape);
        }
    }
}

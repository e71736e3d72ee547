/*
 * Fills a joined volunteer-service row: picture over a color placeholder, name, a join time and a
 * points value each inserted into a format string, and a status badge. It uses the same three-way
 * badge logic as the activity list adapter, but here the points are plain text with no HTML
 * coloring and no people count is shown.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2ZhiYuanFuWu2RootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab2ZhiYuanFuWu2Adapter extends BaseQuickAdapter<Tab2ZhiYuanFuWu2RootBean.Tab2ZhiYuanFuWu2ListBean, BaseViewHolder> {

    public Tab2ZhiYuanFuWu2Adapter(List<Tab2ZhiYuanFuWu2RootBean.Tab2ZhiYuanFuWu2ListBean> data) {
        super(R.layout.tab2_zhi_yuan_fu_wu_2_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2ZhiYuanFuWu2RootBean.Tab2ZhiYuanFuWu2ListBean item) {
        GlideUtils.loadImageView(mContext, item.getPic(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.title_text_view, item.getName());
        // The join time goes through the same format resource as the activity time in the other
        // volunteer list, so both lists label their dates the same way.
        helper.setText(R.id.date_text_view, mContext.getString(R.string.tab2_zyfw_text_21, item.getJoinTime()));
        helper.setText(R.id.score_text_view, mContext.getString(R.string.tab2_zyfw_text_23, item.getIntegralNum()));
        // Each of the status strings "0", "1" and "2" sets the text, background shape and text
        // color as one group, so the three always match for a given status. Comparing with
        // TextUtils.equals also accepts a null status without throwing.
        if (TextUtils.equals(item.getStatus(), "0")) {
            helper.setText(R.id.status_text_view, R.string.tab2_zyfw_text_31);
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab2_zhiyuanfuwu_status_1_btn_shape);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab2_zhiyuanfuwu_status_text_color_1));
        } else if (TextUtils.equals(item.getStatus(), "1")) {
            helper.setText(R.id.status_text_view, R.string.tab2_zyfw_text_32);
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab2_zhiyuanfuwu_status_2_btn_shape);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab2_zhiyuanfuwu_status_text_color_2));
        } else if (TextUtils.equals(item.getStatus(), "2")) {
            helper.setText(R.id.status_text_view, R.string.tab2_zyfw_text_33);
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab2_zhiyuanfuwu_status_3_btn_shape);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab2_zhiyuanfuwu_status_text_color_3));
        }
    }
}

/*
 * Fills a volunteer-service activity row from one list bean: picture over a color placeholder,
 * name, a formatted time and people count, a points line, and a status badge. The points number is
 * wrapped in an HTML font tag before being formatted. The badge's text, background shape and text
 * color are chosen together from three status strings, "0", "1" and "2".
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2ZhiYuanFuWu1RootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Tab2ZhiYuanFuWu1Adapter extends BaseQuickAdapter<Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean, BaseViewHolder> {

    public Tab2ZhiYuanFuWu1Adapter(List<Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean> data) {
        super(R.layout.tab2_zhi_yuan_fu_wu_1_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean item) {
        GlideUtils.loadImageView(mContext, item.getPic(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.title_text_view, item.getName());
        helper.setText(R.id.date_text_view, mContext.getString(R.string.tab2_zyfw_text_21, item.getTime()));
        helper.setText(R.id.count_text_view, mContext.getString(R.string.tab2_zyfw_text_22, item.getPeopleNum()));
        // TextUtils.concat builds the font markup around the points value. That markup is inserted
        // into the format string first, and the whole result is then parsed by
        // ResourceUtils.fromHtml, so only the number takes the font color while the surrounding
        // label keeps the default.
        CharSequence textColor = TextUtils.concat("<font color='#2A8F17'>", item.getIntegralNum(), "</font>");
        helper.setText(R.id.score_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab2_zyfw_text_23, textColor)));
        // TextUtils.equals compares the status as a string and accepts null without throwing, so a
        // null status simply matches none of the three branches.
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

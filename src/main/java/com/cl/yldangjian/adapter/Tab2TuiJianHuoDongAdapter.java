/*
 * Binds each recommended activity entry to a list row with a picture, name, time, head count, a
 * points value drawn in a colored span, and a status badge. Each label is built by formatting an
 * item value into a string resource.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2TuiJianHuoDongRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

/**
 * 推荐活动列表适配器
 */
public class Tab2TuiJianHuoDongAdapter extends BaseQuickAdapter<Tab2TuiJianHuoDongRootBean.Tab2TuiJianHuoDongListBean, BaseViewHolder> {
    public Tab2TuiJianHuoDongAdapter(List<Tab2TuiJianHuoDongRootBean.Tab2TuiJianHuoDongListBean> data) {
        super(R.layout.tab2_tui_jian_huo_dong_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2TuiJianHuoDongRootBean.Tab2TuiJianHuoDongListBean item) {
        GlideUtils.loadImageView(mContext, item.getPic(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.title_text_view, item.getName());
        helper.setText(R.id.date_text_view, mContext.getString(R.string.tab2_zyfw_text_21, item.getTime()));
        helper.setText(R.id.count_text_view, mContext.getString(R.string.tab2_zyfw_text_22, item.getPeopleNum()));
        // The points value goes into the font tag as text directly. fromHtml then turns the tag
        // into a colored span inside the formatted label. For 10 points the argument is <font
        // color='#2A8F17'>10</font>.
        CharSequence count = TextUtils.concat("<font color='#2A8F17'>", item.getIntegralNum(), "</font>");
        helper.setText(R.id.score_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab2_zyfw_text_23, count)));

        // Statuses 0, 1 and 2 each set a string, a background shape and a text color together.
        // TextUtils.equals returns false for null, so null or any other value changes none of
        // them, and the row keeps its previous look.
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

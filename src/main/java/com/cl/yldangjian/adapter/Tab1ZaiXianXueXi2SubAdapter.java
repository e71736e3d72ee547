/*
 * Binds each course entry to a list row with a cover image, name, study time, a study count drawn
 * in a colored span, and a status badge. The base adapter inflates the single layout given to the
 * constructor and calls convert with the row's holder and its entry each time it binds a row.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXi2SubRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Tab1ZaiXianXueXi2SubAdapter extends BaseQuickAdapter<Tab1ZaiXianXueXi2SubRootBean.Tab1ZaiXianXueXi2SubListBean, BaseViewHolder> {
    public Tab1ZaiXianXueXi2SubAdapter(List<Tab1ZaiXianXueXi2SubRootBean.Tab1ZaiXianXueXi2SubListBean> data) {
        super(R.layout.tab1_zai_xian_xue_xi_1_sub_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianXueXi2SubRootBean.Tab1ZaiXianXueXi2SubListBean item) {
        GlideUtils.loadImageView(mContext, item.getIcon(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.title_text_view, item.getName());
        helper.setText(R.id.time_text_view, mContext.getString(R.string.tab1_zxxx_sub_text_11, item.getStudyTime()));
        // The count is wrapped in a font tag as plain text first. fromHtml below turns the tag
        // into a colored span, so the markup must already sit inside the formatted string before
        // that call. For a count of 12 the argument becomes <font color='#FF6002'>12</font>.
        CharSequence count = TextUtils.concat("<font color='#FF6002'>", String.valueOf(item.getStudyNum()), "</font>");
        helper.setText(R.id.count_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab1_zxxx_sub_text_12, count)));
        // The status sets the text, text color and background together. TextUtils.equals gives
        // false for a null status, so null or any value other than 0, 1 or 2 changes none of the
        // three, and the row keeps what it last showed.
        if (TextUtils.equals(item.getStudyStatus(), "0")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zxxx_sub_text_31);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zaixianxuexi_status_text_color_1));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zai_xian_xue_xi_status_1_shape);
        } else if (TextUtils.equals(item.getStudyStatus(), "1")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zxxx_sub_text_32);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zaixianxuexi_status_text_color_2));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zai_xian_xue_xi_status_2_shape);
        } else if (TextUtils.equals(item.getStudyStatus(), "2")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zxxx_sub_text_33);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zaixianxuexi_status_text_color_3));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zai_xian_xue_xi_status_3_shape);
        }
    }
}

/*
 * Binds a course entry with its icon through GlideUtils, its name and its study time in a format
 * string. The study count is colored orange through an HTML font tag. A status badge picks one of
 * three sets of text, color and background from the studyStatus string.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXi1SubRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Tab1ZaiXianXueXi1SubAdapter extends BaseQuickAdapter<Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubListBean, BaseViewHolder> {
    public Tab1ZaiXianXueXi1SubAdapter(List<Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubListBean> data) {
        super(R.layout.tab1_zai_xian_xue_xi_1_sub_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubListBean item) {
        GlideUtils.loadImageView(mContext, item.getIcon(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));

        helper.setText(R.id.title_text_view, item.getName());
        helper.setText(R.id.time_text_view, mContext.getString(R.string.tab1_zxxx_sub_text_11, item.getStudyTime()));

        // The count is wrapped in a font tag so fromHtml colors only the number inside the
        // resource text.
        CharSequence studyNum = TextUtils.concat("<font color='#FF6002'>", String.valueOf(item.getStudyNum()), "</font>");
        helper.setText(R.id.count_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab1_zxxx_sub_text_12, studyNum)));
        // Statuses "0", "1" and "2" each set text, color and background together, keeping the
        // three resource sets aligned by their suffix. Any other value, null included, matches no
        // branch, and the status view is not updated for that row.
        if (TextUtils.equals(item.getStudyStatus(), "0")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zxxx_sub_text_21);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zaixianxuexi_status_text_color_1));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zai_xian_xue_xi_status_1_shape);
        } else if (TextUtils.equals(item.getStudyStatus(), "1")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zxxx_sub_text_22);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zaixianxuexi_status_text_color_2));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zai_xian_xue_xi_status_2_shape);
        } else if (TextUtils.equals(item.getStudyStatus(), "2")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zxxx_sub_text_23);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zaixianxuexi_status_text_color_3));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zai_xian_xue_xi_status_3_shape);
        }
    }
}

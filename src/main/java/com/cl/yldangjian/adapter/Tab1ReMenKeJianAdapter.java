/*
 * Binds each list bean to one row of a single-layout BaseQuickAdapter. The icon goes through
 * GlideUtils along with a color resource, and the name is shown as given. The creation date passes
 * through DateUtil.getSplitSpaceDate into a format string. The study count is wrapped in an orange
 * font tag and rendered with fromHtml.
 */
package com.cl.yldangjian.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ReMenKeJianRootBean;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Tab1ReMenKeJianAdapter extends BaseQuickAdapter<Tab1ReMenKeJianRootBean.Tab1ReMenKeJianListBean, BaseViewHolder> {
    public Tab1ReMenKeJianAdapter(List<Tab1ReMenKeJianRootBean.Tab1ReMenKeJianListBean> data) {
        super(R.layout.tab1_re_men_ke_jian_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ReMenKeJianRootBean.Tab1ReMenKeJianListBean item) {
        GlideUtils.loadImageView(mContext, item.getIcon(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));

        helper.setText(R.id.title_text_view, item.getName());
        helper.setText(R.id.date_text_view, mContext.getString(R.string.tab1_rmkj_text_11,
                DateUtil.getSplitSpaceDate(item.getCreateDate())));

        // The number is wrapped in the font tag before it goes into the format string, so fromHtml
        // colors only the count and the surrounding resource text keeps its default color.
        CharSequence studyNum = TextUtils.concat("<font color='#FF6002'>", String.valueOf(item.getStudyNum()), "</font>");
        helper.setText(R.id.people_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab1_rmkj_text_12, studyNum)));
    }
}

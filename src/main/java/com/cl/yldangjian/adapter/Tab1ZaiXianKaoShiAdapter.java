/*
 * Binds an exam entry to a row. The icon goes through GlideUtils together with a color resource,
 * and the paper name comes from getSjmc. The question total and getKszsj each fill their own
 * format string.
 */
package com.cl.yldangjian.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab1ZaiXianKaoShiAdapter extends BaseQuickAdapter<Tab1ZaiXianKaoShiRootBean.Tab1ZaiXianKaoShiListBean, BaseViewHolder> {
    public Tab1ZaiXianKaoShiAdapter(List<Tab1ZaiXianKaoShiRootBean.Tab1ZaiXianKaoShiListBean> data) {
        super(R.layout.tab1_zai_xian_kao_shi_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianKaoShiRootBean.Tab1ZaiXianKaoShiListBean item) {
        GlideUtils.loadImageView(mContext, item.getIcon(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));

        helper.setText(R.id.name_text_view, item.getSjmc());
        // The two values go through separate resources, so tab1_zxks_text_11 and tab1_zxks_text_12
        // must each take exactly one argument.
        helper.setText(R.id.count_text_view, mContext.getString(R.string.tab1_zxks_text_11, item.getStTotalNum()));
        helper.setText(R.id.hour_text_view, mContext.getString(R.string.tab1_zxks_text_12, item.getKszsj()));
    }
}

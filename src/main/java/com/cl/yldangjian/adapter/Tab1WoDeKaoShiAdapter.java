/*
 * Binds an exam record to a row: the paper name from getSjmc, a count line built from getDostNum
 * and getStTotalNum, and the exam time placed into its own format string.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1WoDeKaoShiRootBean;

import java.util.List;

public class Tab1WoDeKaoShiAdapter extends BaseQuickAdapter<Tab1WoDeKaoShiRootBean.Tab1WoDeKaoShiListBean, BaseViewHolder> {
    public Tab1WoDeKaoShiAdapter(List<Tab1WoDeKaoShiRootBean.Tab1WoDeKaoShiListBean> data) {
        super(R.layout.tab1_wo_de_kao_shi_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1WoDeKaoShiRootBean.Tab1WoDeKaoShiListBean item) {
        helper.setText(R.id.title_text_view, item.getSjmc());
        // The two counts fill the placeholders of tab1_wdks_text_11 in this order, so the
        // resource's argument order must match.
        helper.setText(R.id.count_text_view, mContext.getString(R.string.tab1_wdks_text_11,
                item.getDostNum(), item.getStTotalNum()));

        helper.setText(R.id.date_text_view, mContext.getString(R.string.tab1_wdks_text_12, item.getExamTime()));
    }
}

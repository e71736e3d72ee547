/*
 * Binds a text-only news row with party name, date, title, read count and agree count; it has no
 * image, unlike the row with a thumbnail.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.MainSub2RootBean;

import java.util.List;

public class MainSub2Adapter extends BaseQuickAdapter<MainSub2RootBean.MainSub2ListBean, BaseViewHolder> {
    public MainSub2Adapter(List<MainSub2RootBean.MainSub2ListBean> data) {
        super(R.layout.main_sub_2_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainSub2RootBean.MainSub2ListBean item) {
        // A null party object throws a NullPointerException here.
        helper.setText(R.id.city_text_view, item.getPartyId().getName());
        helper.setText(R.id.time_text_view, item.getCreateDate());
        helper.setText(R.id.title_text_view, item.getTitle());
        helper.setText(R.id.see_text_view, String.valueOf(item.getReadSum()));
        helper.setText(R.id.zan_text_view, String.valueOf(item.getAgreeSum()));
    }
}

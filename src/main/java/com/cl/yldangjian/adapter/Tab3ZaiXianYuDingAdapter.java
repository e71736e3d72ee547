/*
 * Shows each booking as the name of its place and its creation date.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab3ZaiXianYuDingRootBean;

import java.util.List;

public class Tab3ZaiXianYuDingAdapter extends BaseQuickAdapter<Tab3ZaiXianYuDingRootBean.Tab3ZaiXianYuDingListBean, BaseViewHolder> {

    public Tab3ZaiXianYuDingAdapter(List<Tab3ZaiXianYuDingRootBean.Tab3ZaiXianYuDingListBean> data) {
        super(R.layout.tab3_zai_xian_yu_ding_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab3ZaiXianYuDingRootBean.Tab3ZaiXianYuDingListBean item) {
        // getPlaceId() returns an object rather than an id, and its name is read directly, so each
        // booking must carry a non-null place object.
        helper.setText(R.id.title_text_view, item.getPlaceId().getName());
        helper.setText(R.id.date_text_view, item.getCreateDate());
    }
}

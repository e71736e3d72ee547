/*
 * Binds score rows with one layout that holds top, middle and bottom sections. It shows one
 * section by row position and fills the same two fields in it.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1KaoShiChengJiRootBean;

import java.util.List;

public class Tab1KaoShiChengJiAdapter extends BaseQuickAdapter<Tab1KaoShiChengJiRootBean.Tab1KaoShiChengJiListBean, BaseViewHolder> {
    public Tab1KaoShiChengJiAdapter(List<Tab1KaoShiChengJiRootBean.Tab1KaoShiChengJiListBean> data) {
        super(R.layout.tab1_kao_shi_cheng_ji_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1KaoShiChengJiRootBean.Tab1KaoShiChengJiListBean item) {
        // The position decides the section. For example, three items show top, middle and bottom,
        // in that order.
        int position = helper.getAdapterPosition();
        // The first row always uses the top section, so with a single item no bottom row appears.
        if (position == 0) {
            helper.setVisible(R.id.top_view, true);
            helper.setVisible(R.id.middle_view, false);
            helper.setVisible(R.id.bottom_view, false);
            helper.setText(R.id.top1_text_view, item.getTx());
            helper.setText(R.id.top2_text_view, mContext.getString(R.string.tab1_kscj_text_15, item.getZtx(), item.getZqs(), item.getZql()));
        } else if (position == getData().size() - 1) {
            helper.setVisible(R.id.top_view, false);
            helper.setVisible(R.id.middle_view, false);
            helper.setVisible(R.id.bottom_view, true);
            helper.setText(R.id.bottom1_text_view, item.getTx());
            helper.setText(R.id.bottom2_text_view, mContext.getString(R.string.tab1_kscj_text_15, item.getZtx(), item.getZqs(), item.getZql()));
        } else {
            // All three visibilities are set on every branch, because a recycled holder may still
            // show another section.
            helper.setVisible(R.id.top_view, false);
            helper.setVisible(R.id.middle_view, true);
            helper.setVisible(R.id.bottom_view, false);
            helper.setText(R.id.middle1_text_view, item.getTx());
            helper.setText(R.id.middle2_text_view, mContext.getString(R.string.tab1_kscj_text_15, item.getZtx(), item.getZqs(), item.getZql()));
        }
    }
}

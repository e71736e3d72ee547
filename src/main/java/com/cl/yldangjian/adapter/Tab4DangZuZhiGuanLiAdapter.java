/*
 * Binds each list entry to one row of a fixed layout: the base adapter calls convert once per
 * shown entry, which loads the icon through GlideUtils and fills the name and two counts.
 */
package com.cl.yldangjian.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab4DangZuZhiGuanLiRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab4DangZuZhiGuanLiAdapter extends BaseQuickAdapter<Tab4DangZuZhiGuanLiRootBean.Tab4DangZuZhiGuanLiListBean, BaseViewHolder> {

    public Tab4DangZuZhiGuanLiAdapter(List<Tab4DangZuZhiGuanLiRootBean.Tab4DangZuZhiGuanLiListBean> data) {
        super(R.layout.tab4_dang_zu_zhi_guan_li_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab4DangZuZhiGuanLiRootBean.Tab4DangZuZhiGuanLiListBean item) {

        // The view id must refer to an ImageView in the row layout, or the generic cast fails at
        // runtime with a ClassCastException.
        GlideUtils.loadImageView(mContext, item.getIcon(), R.drawable.glide_place_holder_c8, helper.<ImageView>getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getName());
        // Both counts go through format strings, so each number is inserted into resource text
        // rather than shown bare; the first uses the next-party count, the second the member
        // count.
        helper.setText(R.id.xiashu_text_view, mContext.getString(R.string.tab4_dzzgl_text_21, item.getNextPartyNum()));
        helper.setText(R.id.count_text_view, mContext.getString(R.string.tab4_dzzgl_text_22, item.getMemberNum()));
    }
}

/*
 * Fills a party member row with the avatar loaded through the user icon helper, the member name,
 * and an organization line built by inserting the name of the member's party object into a format
 * string. getPartyId() returns that object, and it must be non-null for each bound item.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab4DangYuanGuanLiRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab4DangYuanGuanLiAdapter extends BaseQuickAdapter<Tab4DangYuanGuanLiRootBean.Tab4DangYuanGuanLiListBean, BaseViewHolder> {

    public Tab4DangYuanGuanLiAdapter(List<Tab4DangYuanGuanLiRootBean.Tab4DangYuanGuanLiListBean> data) {
        super(R.layout.tab4_dang_yuan_guan_li_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab4DangYuanGuanLiRootBean.Tab4DangYuanGuanLiListBean item) {
        GlideUtils.loadUserIcon(mContext, item.getIcon(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getName());
        helper.setText(R.id.dangzuzhi_text_view, mContext.getString(R.string.tab4_dygl_text_13, item.getPartyId().getName()));
    }
}

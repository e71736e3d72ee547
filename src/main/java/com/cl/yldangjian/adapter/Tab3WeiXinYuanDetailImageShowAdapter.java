/*
 * Shows each image URL string as a photo tile, loaded through the helper's no-center-crop variant
 * over a placeholder drawable. The photo is registered as a child click target so the owning
 * screen can react to taps by view id.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab3WeiXinYuanDetailImageShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Tab3WeiXinYuanDetailImageShowAdapter(List<String> data) {
        super(R.layout.tab3_wei_xin_yuan_detail_image_adapter_show_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.loadImageViewNoCenterCrop(mContext, item, R.drawable.glide_place_holder_c8, helper.getView(R.id.show_photo_image_view));
        helper.addOnClickListener(R.id.show_photo_image_view);
    }
}

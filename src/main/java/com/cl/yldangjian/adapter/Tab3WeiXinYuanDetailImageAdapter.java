package com.cl.yldangjian.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.SendFileBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

/**
 * Mixed grid of picked photos plus an add button, chosen by each item's type.
 */
public class Tab3WeiXinYuanDetailImageAdapter extends BaseMultiItemQuickAdapter<SendFileBean, BaseViewHolder> {

    public Tab3WeiXinYuanDetailImageAdapter(List<SendFileBean> data) {
        super(data);
        // 1: 添加按钮, 0: 图片
        addItemType(1, R.layout.tab3_wei_xin_yuan_detail_image_adapter_add_layout);
        addItemType(0, R.layout.tab3_wei_xin_yuan_detail_image_adapter_image_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendFileBean item) {
        // Type 1 only wires the add button. Type 0 loads the photo and wires both the photo and
        // its delete icon.
        switch (helper.getItemViewType()) {
            case 1:
                helper.addOnClickListener(R.id.add_view);
                break;
            case 0:
                GlideUtils.loadImageView(mContext, TextUtils.concat("file://", item.getFileUrl()).toString(), R.drawable.glide_place_holder_c8, helper.getView(R.id.photo_image_view));
                helper.addOnClickListener(R.id.photo_image_view).
                        addOnClickListener(R.id.delete_image_view);
                break;
            default:
                break;
        }
    }
}

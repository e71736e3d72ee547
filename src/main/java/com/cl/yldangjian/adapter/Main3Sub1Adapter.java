/*
 * Binds each list item into one fixed row layout: an icon loaded through GlideUtils with a plain
 * color as placeholder, then text fields taken straight from the bean.
 */
package com.cl.yldangjian.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Main3Sub1RootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Main3Sub1Adapter extends BaseQuickAdapter<Main3Sub1RootBean.Main3Sub1ListBean, BaseViewHolder> {

    public Main3Sub1Adapter(List<Main3Sub1RootBean.Main3Sub1ListBean> data) {
        super(R.layout.main_3_sub_1_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Main3Sub1RootBean.Main3Sub1ListBean item) {

        GlideUtils.loadImageView(mContext, item.getIcon(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));

        helper.setText(R.id.city_text_view, item.getPartyName());

        helper.setText(R.id.title_text_view, item.getTitle());

        helper.setText(R.id.time_text_view, item.getCreateDate());

        // Counts are turned into strings first, because passing an int to setText would be taken
        // as a string resource id.
        helper.setText(R.id.see_text_view, String.valueOf(item.getReadNum()));

        helper.setText(R.id.zan_text_view, String.valueOf(item.getPipNum()));


    }
}

/*
 * Binds each live-stream list entry to a row: its name, its icon over a placeholder drawable, two
 * counts turned into text, and a host line. Clicks on the row container and on the zan count view
 * are registered as child clicks, so the owning screen's child-click listener tells them apart by
 * view id.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2ZhiBoRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab2ZhiBoAdapter extends BaseQuickAdapter<Tab2ZhiBoRootBean.Tab2ZhiBoListBean, BaseViewHolder> {

    public Tab2ZhiBoAdapter(List<Tab2ZhiBoRootBean.Tab2ZhiBoListBean> data) {
        super(R.layout.tab2_zhi_bo_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2ZhiBoRootBean.Tab2ZhiBoListBean item) {
        helper.setText(R.id.title_text_view, item.getName());
        GlideUtils.loadImageView(mContext, item.getIcon(), R.drawable.glide_place_holder_c8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.see_text_view, String.valueOf(item.getPlayNum()));
        helper.setText(R.id.zan_text_view, String.valueOf(item.getPipNum()));
        // The host line is shown only when the entry has a liver object and is hidden otherwise,
        // so a recycled row never keeps the host text of an earlier entry.
        if (item.getLiver() != null) {
            helper.setText(R.id.player_text_view, mContext.getString(R.string.tab2_wszb_text_12, item.getLiver().getName()));
            helper.setVisible(R.id.player_text_view, true);
        } else {
            helper.setVisible(R.id.player_text_view, false);
        }
        helper.addOnClickListener(R.id.item_container);//添加子空间点击事件
        helper.addOnClickListener(R.id.zan_text_view);
    }
}

/*
 * Binds a discussion topic row: icon, title and reply count.
 */
package com.cl.yldangjian.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1HuDongPingLunRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab1HuDongPingLunAdapter extends BaseQuickAdapter<Tab1HuDongPingLunRootBean.Tab1HuDongPingLunListBean, BaseViewHolder> {
    public Tab1HuDongPingLunAdapter(List<Tab1HuDongPingLunRootBean.Tab1HuDongPingLunListBean> data) {
        super(R.layout.tab1_hu_dong_ping_lun_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1HuDongPingLunRootBean.Tab1HuDongPingLunListBean item) {
        // The colour resource is the placeholder shown while the icon loads.
        GlideUtils.loadImageView(mContext, item.getIcon(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.title_text_view, item.getTitle());
        // The reply count is passed straight to setText without formatting, unlike the numeric
        // counts elsewhere.
        helper.setText(R.id.reply_text_view, item.getReplyNum());
    }
}

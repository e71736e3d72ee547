/*
 * Binds a reply row: user avatar, name, date, text, a formatted sub-reply count and an agree
 * count.
 */
package com.cl.yldangjian.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailReplyRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab1HuDongPingLunDetailReplyAdapter extends BaseQuickAdapter<Tab1HuDongPingLunDetailReplyRootBean.Tab1HuDongPingLunDetailReplyListBean, BaseViewHolder> {
    public Tab1HuDongPingLunDetailReplyAdapter(List<Tab1HuDongPingLunDetailReplyRootBean.Tab1HuDongPingLunDetailReplyListBean> data) {
        super(R.layout.tab1_hu_dong_ping_lun_detail_reply_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1HuDongPingLunDetailReplyRootBean.Tab1HuDongPingLunDetailReplyListBean item) {
        // The user-icon loader is used here, not the generic image loader with a placeholder
        // colour.
        GlideUtils.loadUserIcon(mContext, item.getUserIcon(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getUserName());
        helper.setText(R.id.date_text_view, item.getCreateDate());
        helper.setText(R.id.content_text_view, item.getContent());
        // The count is formatted into a string resource, so the surrounding wording comes from
        // resources rather than code.
        helper.setText(R.id.count_text_view, mContext.getString(R.string.tab1_hdpl_detail_reply_text_12, item.getContentSum()));
        helper.setText(R.id.zan_text_view, String.valueOf(item.getAgreeSum()));
    }
}

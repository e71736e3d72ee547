/*
 * Shows a reply thread in two layouts. Type 0 is the head post and type 1 is a nested reply.
 * convert routes each holder to a binder by its view type. Both binders register zan taps with the
 * adapter's child-click listener. They use different view IDs, so the owning screen can tell a
 * head like from a reply like.
 */
package com.cl.yldangjian.adapter;


import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailReplyDetailRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab1HuDongPingLunDetailReplyDetailAdapter extends BaseMultiItemQuickAdapter<Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean, BaseViewHolder> {
    public Tab1HuDongPingLunDetailReplyDetailAdapter(List<Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean> data) {
        // The base multi-item adapter picks each row's type from the bean, so beans must report 0
        // or 1 to match the layouts registered below.
        super(data);
        addItemType(0, R.layout.tab1_hu_dong_ping_lun_detail_reply_detail_adapter_head_layout);
        addItemType(1, R.layout.tab1_hu_dong_ping_lun_detail_reply_detail_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean item) {
        // Any other view type binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                setHeadView(helper, item);
                break;
            case 1:
                setItemView(helper, item);
                break;
            default:
                break;
        }
    }

    private void setHeadView(BaseViewHolder helper, Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean item) {
        GlideUtils.loadUserIcon(mContext, item.getUserIcon(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getUserName());
        helper.setText(R.id.date_text_view, item.getCreateDate());
        helper.setText(R.id.content_text_view, item.getContent());
        helper.setText(R.id.head_zan_text_view, String.valueOf(item.getAgreeSum()));
        // The head uses its own zan ID, head_zan_text_view, which keeps its clicks separate from
        // reply zan clicks.
        helper.addOnClickListener(R.id.head_zan_text_view);
    }

    private void setItemView(BaseViewHolder helper, Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean item) {
        GlideUtils.loadUserIcon(mContext, item.getUserIcon(), helper.getView(R.id.icon_image_view));
        // A nested reply's name line is formatted from both the replier's and the parent's names
        // through a string resource.
        helper.setText(R.id.name_text_view,
                mContext.getString(R.string.tab1_hdpl_detail_reply_detail_text_12,
                        item.getUserName(), item.getParentName()));
        helper.setText(R.id.date_text_view, item.getCreateDate());
        helper.setText(R.id.content_text_view, item.getContent());
        helper.setText(R.id.zan_text_view, String.valueOf(item.getAgreeSum()));
        helper.addOnClickListener(R.id.zan_text_view);
    }
}

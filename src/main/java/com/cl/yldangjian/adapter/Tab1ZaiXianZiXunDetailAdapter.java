/*
 * Shows one posted entry and its replies in a single list of three row kinds: a head row for the
 * entry, a title row, and one row for each reply. The constructor registers a layout for each
 * kind, and the multi-item base class picks the layout from each list item's type. convert
 * branches on the same type. The head row reads its fields from a nested detail object held by its
 * list item, while reply rows read the list item's own fields.
 */
package com.cl.yldangjian.adapter;


import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianZiXunDetailRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab1ZaiXianZiXunDetailAdapter extends BaseMultiItemQuickAdapter<Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean, BaseViewHolder> {
    public Tab1ZaiXianZiXunDetailAdapter(List<Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean> data) {
        super(data);
        // These same three constants are the case labels in convert. They must stay compile-time
        // constants with distinct values, and the types the list items report must match them.
        addItemType(Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean.ITEM_TYPE_HEAD, R.layout.tab1_zai_xian_zi_xun_detail_adapter_head_layout);
        addItemType(Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean.ITEM_TYPE_ITEM_TITLE, R.layout.tab1_zai_xian_zi_xun_detail_adapter_item_title_layout);
        addItemType(Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean.ITEM_TYPE_ITEM, R.layout.tab1_zai_xian_zi_xun_detail_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean item) {
        switch (helper.getItemViewType()) {
            case Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean.ITEM_TYPE_HEAD:
                Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailBean mTab1ZaiXianZiXunDetailBean = item.getDetailBean();

                GlideUtils.loadUserIcon(mContext, mTab1ZaiXianZiXunDetailBean.getIcon(), helper.getView(R.id.icon_image_view));
                helper.setText(R.id.name_text_view, mTab1ZaiXianZiXunDetailBean.getUserName());
                helper.setText(R.id.date_text_view, mTab1ZaiXianZiXunDetailBean.getCreateDate());
                helper.setText(R.id.content_text_view, mTab1ZaiXianZiXunDetailBean.getContent());
                helper.setText(R.id.see_text_view, mTab1ZaiXianZiXunDetailBean.getReadNum());

                break;
            case Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean.ITEM_TYPE_ITEM_TITLE:
                // The title row is shown as inflated, and nothing on it depends on the item.
                break;
            case Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean.ITEM_TYPE_ITEM:

                GlideUtils.loadUserIcon(mContext, item.getIcon(), helper.getView(R.id.reply_icon_image_view));
                helper.setText(R.id.reply_name_text_view, item.getUserName());
                helper.setText(R.id.reply_date_text_view, item.getCreateDate());
                helper.setText(R.id.reply_content_text_view, item.getContent());

                break;
        }
    }
}

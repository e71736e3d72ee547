/*
 * Shows a thread of entries in two layouts, a left one and a right one, chosen per item by its
 * item type through BaseMultiItemQuickAdapter. The constructor pairs each type constant with its
 * layout. convert then dispatches on the holder's view type to the matching setter. Both setters
 * fill the same four view ids, so each layout must define the icon, name, date and content views.
 */
package com.cl.yldangjian.adapter;


import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1WoDeJuBaoDetailRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab1WoDeJuBaoDetailAdapter extends BaseMultiItemQuickAdapter<Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean, BaseViewHolder> {
    public Tab1WoDeJuBaoDetailAdapter(List<Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean> data) {
        super(data);
        // Each bean's item type must be one of these two constants for its row to be filled by
        // convert.
        addItemType(Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean.ITEM_TYPE_L, R.layout.tab1_wo_de_ju_bao_detail_adapter_left_layout);
        addItemType(Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean.ITEM_TYPE_R, R.layout.tab1_wo_de_ju_bao_detail_adapter_right_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean item) {
        switch (helper.getItemViewType()) {
            case Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean.ITEM_TYPE_L: {
                setLeftView(helper, item);
                break;
            }
            case Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean.ITEM_TYPE_R: {
                setRightView(helper, item);
                break;
            }
            // Any other view type is left unbound.
            default: {
                break;
            }
        }
    }

    private void setLeftView(BaseViewHolder helper, Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean item) {
        GlideUtils.loadUserIcon(mContext, item.getIcon(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getName());
        helper.setText(R.id.date_text_view, item.getCreateDate());
        helper.setText(R.id.content_text_view, item.getContent());
    }

    /**
     * The body is the same as setLeftView; the left and right rows differ only in the layout
     * inflated for their type.
     */
    private void setRightView(BaseViewHolder helper, Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean item) {
        GlideUtils.loadUserIcon(mContext, item.getIcon(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getName());
        helper.setText(R.id.date_text_view, item.getCreateDate());
        helper.setText(R.id.content_text_view, item.getContent());
    }
}

/*
 * Displays a ranking list with one header layout and one item layout, chosen per bean through its
 * item type. The header row shows the bean's own sortNum as its rank. Item rows instead take their
 * rank from the adapter position, so the header belongs at position 0 and items follow it in rank
 * order. Both row kinds load the user icon through GlideUtils and show the name and study time.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1XueXiPaiHangRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab1XueXiPaiHangAdapter extends BaseMultiItemQuickAdapter<Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean, BaseViewHolder> {

    public Tab1XueXiPaiHangAdapter(List<Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean> data) {
        super(data);
        // Each bean reports ITEM_TYPE_HEAD or ITEM_TYPE_ITEM as its item type, and that picks one
        // of these two layouts.
        addItemType(Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean.ITEM_TYPE_HEAD, R.layout.tab1_xue_xi_pai_hang_adapter_head_layout);
        addItemType(Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean.ITEM_TYPE_ITEM, R.layout.tab1_xue_xi_pai_hang_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean item) {
        // A view type other than the two registered ones falls to default and its row is left
        // untouched.
        switch (helper.getItemViewType()) {
            case Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean.ITEM_TYPE_HEAD: {
                setHeadView(helper, item);
                break;
            }
            case Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean.ITEM_TYPE_ITEM: {
                setItemView(helper, item);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Fills the header purely from the bean; unlike item rows, it never looks at the adapter
     * position.
     */
    private void setHeadView(BaseViewHolder helper, Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean item) {
        GlideUtils.loadUserIcon(mContext, item.getPic(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getName());
        // sortNum is shown as-is through String.valueOf, e.g. 12 shows "12", with no background
        // change.
        helper.setText(R.id.level_text_view, String.valueOf(item.getSortNum()));
        helper.setText(R.id.hour_text_view, item.getStudyTime());
    }

    private void setItemView(BaseViewHolder helper, Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean item) {
        // Rank is taken from the adapter position, so the list order must match rank order.
        // Positions 1 to 3 get their own backgrounds and an empty text. Positions above 3
        // get the level_4 background with the position as text, e.g. position 7 shows "7".
        // Position 0 sets neither.
        int position = helper.getAdapterPosition();
        if (position == 1) {
            helper.setBackgroundRes(R.id.level_text_view, R.drawable.tab1_xue_xi_pai_hang_level_1);
            helper.setText(R.id.level_text_view, "");
        } else if (position == 2) {
            helper.setBackgroundRes(R.id.level_text_view, R.drawable.tab1_xue_xi_pai_hang_level_2);
            helper.setText(R.id.level_text_view, "");
        } else if (position == 3) {
            helper.setBackgroundRes(R.id.level_text_view, R.drawable.tab1_xue_xi_pai_hang_level_3);
            helper.setText(R.id.level_text_view, "");
        } else if (position > 3) {
            helper.setBackgroundRes(R.id.level_text_view, R.drawable.tab1_xue_xi_pai_hang_level_4);
            helper.setText(R.id.level_text_view, String.valueOf(position));
        }

        GlideUtils.loadUserIcon(mContext, item.getPic(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getName());
        // The party line is only set when getPartyId() is non-null. Otherwise it is cleared.
        if (item.getPartyId() != null) {
            // The party name comes from the object returned by getPartyId() and is the single
            // argument of tab1_xxph_text_21.
            helper.setText(R.id.address_text_view, mContext.getString(R.string.tab1_xxph_text_21, item.getPartyId().getName()));
        } else {
            helper.setText(R.id.address_text_view, "");
        }
        // Study time is set as the raw string, with no format resource, the same as in the header
        // row.
        helper.setText(R.id.hour_text_view, item.getStudyTime());
    }
}

/*
 * Shows a points ranking as one header row, with one user's name, rank and points, followed by one
 * row for each ranked member. The multi-item base class inflates the head or item layout from each
 * entry's type, and convert hands the row to setHeadView or setItemView. Both kinds register child
 * click targets through the base class: the exchange button on the header and the whole container
 * on member rows. Taps on these reach the adapter's item-child click listener. Member ranks come
 * from adapter positions, so the ranking depends on the header being first and on the list order.
 */
package com.cl.yldangjian.adapter;


import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2JiFenGuanLiRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab2JiFenGuanLi1Adapter extends BaseMultiItemQuickAdapter<Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean, BaseViewHolder> {
    public Tab2JiFenGuanLi1Adapter(List<Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean> data) {
        super(data);
        // Every entry must report one of these two types, and the same constants serve as the case
        // labels in convert.
        addItemType(Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean.ITEM_TYPE_HEAD, R.layout.tab2_ji_fen_guan_li_adapter_head_layout);
        addItemType(Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean.ITEM_TYPE_ITEM, R.layout.tab2_ji_fen_guan_li_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean item) {
        switch (helper.getItemViewType()) {
            case Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean.ITEM_TYPE_ITEM:
                setItemView(helper, item);
                break;
            case Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean.ITEM_TYPE_HEAD:
                setHeadView(helper, item);
                break;
        }
    }

    /**
     * The header takes its rank number from the entry's own seniority field, not from its
     * position. Its exchange button is registered so that a tap reaches the item-child click
     * listener together with this row's position.
     */
    private void setHeadView(BaseViewHolder helper, Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean item) {

        GlideUtils.loadUserIcon(mContext, item.getPic(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getUserName());
        helper.setText(R.id.level_text_view, String.valueOf(item.getSeniorityNum())); // 排名
        helper.setText(R.id.score_text_view, item.getIntegralNum());
        helper.addOnClickListener(R.id.duihuan_text_view);
    }

    private void setItemView(BaseViewHolder helper, Tab2JiFenGuanLiRootBean.Tab2JiFenGuanLiListBean item) {
        // The rank comes from the adapter position and assumes the header sits at position 0, so
        // the first member row is rank 1. Positions 1 to 3 get medal backgrounds and an
        // empty text. From 4 on, the number itself is drawn, so position 7 shows "7". A
        // position of -1 matches no branch.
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
        helper.setText(R.id.title_text_view, item.getUserName());
        // The activity count and the party name are each formatted into their string resources, so
        // the label text comes from resources and only the values change.
        helper.setText(R.id.count_text_view, mContext.getString(R.string.tab2_jfgl_text_21, item.getActivityNum()));
        helper.setText(R.id.address_text_view, mContext.getString(R.string.tab2_jfgl_text_22, item.getPartyName()));
        helper.setText(R.id.score_text_view, String.valueOf(item.getIntegralNum()));
        helper.addOnClickListener(R.id.item_container);

    }
}

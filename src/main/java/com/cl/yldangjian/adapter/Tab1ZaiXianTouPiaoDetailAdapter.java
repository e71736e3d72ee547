/*
 * Presents a vote's options either as selectable rows or as result rows, choosing the layout per
 * bean by its item type. The selection lives in each bean's check flag. A click clears the flag on
 * every bean in getData(), sets the clicked bean to the opposite of its old value, then redraws
 * the whole list. At most one option is therefore checked, and tapping a checked option unchecks
 * it. getSelectOptionId reads the flags back to report the chosen option's id.
 */
package com.cl.yldangjian.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianTouPiaoDetailRootBean;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Tab1ZaiXianTouPiaoDetailAdapter extends BaseMultiItemQuickAdapter<Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean, BaseViewHolder> {
    public Tab1ZaiXianTouPiaoDetailAdapter(List<Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean> data) {
        super(data);
        addItemType(Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean.ITEM_TYPE_OPTION, R.layout.tab1_zai_xian_tou_piao_detail_adapter_1_layout);
        addItemType(Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean.ITEM_TYPE_RESULT, R.layout.tab1_zai_xian_tou_piao_detail_adapter_2_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean item) {
        switch (helper.getItemViewType()) {
            case Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean.ITEM_TYPE_OPTION: {
                convertOption(helper, item);
                break;
            }
            case Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean.ITEM_TYPE_RESULT: {
                convertResult(helper, item);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void convertOption(BaseViewHolder helper, Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean item) {
        // Both the radio image and the right image's visibility follow isCheck, so a recycled row
        // mirrors its current bean.
        if (item.isCheck()) {
            helper.setImageResource(R.id.left_image_view, R.drawable.tab1_tou_piao_radio_p);
            helper.setVisible(R.id.right_image_view, true);
        } else {
            helper.setImageResource(R.id.left_image_view, R.drawable.tab1_tou_piao_radio_n);
            helper.setVisible(R.id.right_image_view, false);
        }
        helper.setText(R.id.title_text_view, item.getVoteOption());

        View view = helper.getView(R.id.item_container);
        // The listener reads the bean back from this tag, so the tag must be set on the same view
        // the listener is attached to.
        view.setTag(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean bean = (Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean) view.getTag();
                // The old state is read before the loop clears every flag; read after it, the
                // value would always be false and a checked option could never be unchecked.
                boolean check = bean.isCheck();

                for (Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean ite : getData()) {
                    ite.setCheck(false);
                }

                bean.setCheck(!check);
                // The whole list is rebound because clearing the flags changes rows other than the
                // one clicked.
                notifyDataSetChanged();
            }
        });
    }

    private void convertResult(BaseViewHolder helper, Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean item) {
        helper.setText(R.id.title_text_view, item.getVoteOption());

        // The scale string is parsed as a float and truncated toward zero, e.g. "66.7" becomes 66
        // out of 100. A non-numeric string throws NumberFormatException here.
        helper.setProgress(R.id.progress_bar, (int) Float.parseFloat(item.getRecordScale()), 100);
        // The label shows the raw string plus "%", e.g. "66.7%", so it can differ from the
        // truncated bar value.
        helper.setText(R.id.progress_1_text_view, ResourceUtils.fromHtml(TextUtils.concat("<font color='#F4881B'>", item.getRecordScale() + "%", "</font>").toString()));

        CharSequence recordSum = TextUtils.concat("<font color='#F4881B'>", item.getRecordSum(), "</font>");
        helper.setText(R.id.progress_2_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab1_zxtp_detail_text_31, recordSum)));
    }

    public String getSelectOptionId() {
        // Stays empty when no option is checked. If several were checked, the last one in list
        // order would win, although the click handler keeps at most one.
        String optionId = "";
        for (Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean item : getData()) {
            if (item.isCheck()) {
                optionId = item.getId();
            }
        }
        return optionId;
    }
}

/*
 * Binds exam answer options with a selected or unselected look, and sends row taps to the owner's
 * child-click listener. getSelectDaAn then collects the checked options into a comma-separated
 * answer string.
 */
package com.cl.yldangjian.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;

import java.util.List;

public class Tab1KaoShiAdapter extends BaseQuickAdapter<Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean, BaseViewHolder> {
    public Tab1KaoShiAdapter(List<Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean> data) {
        super(R.layout.tab1_kao_shi_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean item) {
        // Checked rows get a grey background and a filled radio icon. Unchecked rows get a
        // near-white background and an empty icon. Both branches set both values, because holders
        // are reused.
        if(item.isCheck()){
            helper.setBackgroundColor(R.id.item_container, Color.parseColor("#EFEFEF"));
            helper.setImageResource(R.id.left_image_view, R.drawable.tab1_tou_piao_radio_p);
        }else{
            helper.setBackgroundColor(R.id.item_container, Color.parseColor("#FEFEFE"));
            helper.setImageResource(R.id.left_image_view, R.drawable.tab1_tou_piao_radio_n);
        }
        // The row text combines the option label and its answer text through a string resource.
        helper.setText(R.id.title_text_view, mContext.getString(R.string.tab1_zxks_detail_text_41, item.getOtions(), item.getDaxx()));
        helper.addOnClickListener(R.id.item_container);
    }

    /**
     * Joins the labels of checked options in list order. For example, B and D checked gives "B,D",
     * and none checked gives an empty string.
     */
    public String getSelectDaAn() {
        StringBuilder stringBuilder = new StringBuilder();
        List<Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean> datas = getData();
        for (Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean data : datas) {
            if(data.isCheck()){
                stringBuilder.append(data.getOtions());
                stringBuilder.append(",");
            }
        }
        String s = stringBuilder.toString();
        // Drops the comma left after the last label.
        if(s.endsWith(",")){
            s = s.substring(0, s.length()-1);
        }
        return s;
    }
}

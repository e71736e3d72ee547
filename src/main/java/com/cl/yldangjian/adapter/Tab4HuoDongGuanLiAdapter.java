/*
 * Binds each list entry to a row. Text fields come straight from the entry, the count line is
 * built as HTML with only the enrolled number highlighted, and the status field picks one of three
 * matching sets of text, color and background.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab4HuoDongGuanLiRootBean;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Tab4HuoDongGuanLiAdapter extends BaseQuickAdapter<Tab4HuoDongGuanLiRootBean.Tab4HuoDongGuanLiListBean, BaseViewHolder> {

    public Tab4HuoDongGuanLiAdapter(List<Tab4HuoDongGuanLiRootBean.Tab4HuoDongGuanLiListBean> data) {
        super(R.layout.tab4_huo_dong_guan_li_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab4HuoDongGuanLiRootBean.Tab4HuoDongGuanLiListBean item) {
        //标题
        helper.setText(R.id.title_text_view, item.getTitle());
        //标签
        helper.setText(R.id.label_text_view, item.getType().getName());
        //描述
        helper.setText(R.id.desc_text_view, item.getSummary());
        //日期
        helper.setText(R.id.date_text_view, item.getStartDateStr());
        //人数
        CharSequence countSp = TextUtils.concat("<font color='#FF6B29'>", String.valueOf(item.getEnterNum()), "</font>");
        helper.setText(R.id.count_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab1_zzsh_text_4, countSp, item.getExpNum())));

        //地址
        helper.setText(R.id.address_text_view, item.getPartyId().getName());

        //状态
        if (TextUtils.equals(item.getStatus(), "1")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zzsh_text_31);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zuzhishenghuo_status_text_color_1));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zuzhishenghuo_1_baoming_1_btn_selector);
        } else if (TextUtils.equals(item.getStatus(), "2")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zzsh_text_32);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zuzhishenghuo_status_text_color_2));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zuzhishenghuo_1_baoming_2_btn_selector);

        } else if (TextUtils.equals(item.getStatus(), "3")) {
            helper.setText(R.id.status_text_view, R.string.tab1_zzsh_text_33);
            helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab1_zuzhishenghuo_status_text_color_3));
            helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab1_zuzhishenghuo_1_baoming_3_btn_selector);
        }
    }

}

/*
 * Binds each activity entry to a list row with a title, type label, summary, start date, enrolled
 * count against an expected count, the name of the entry's party object, and a status badge. The
 * badge's text, color and background follow the status code.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZuZhiShengHuo1RootBean;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

/**
 * 组织生活活动列表适配器
 */
public class Tab1ZuZhiShengHuo1Adapter extends BaseQuickAdapter<Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean, BaseViewHolder> {
    public Tab1ZuZhiShengHuo1Adapter(List<Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean> data) {
        super(R.layout.tab1_zuzhishenghuo_1_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean item) {
        helper.setText(R.id.title_text_view, item.getTitle());
        // The type is a nested object on the item, and only its name is shown; the party object on
        // a later line is handled the same way.
        helper.setText(R.id.label_text_view, item.getType().getName());
        helper.setText(R.id.desc_text_view, item.getSummary());
        helper.setText(R.id.date_text_view, item.getStartDateStr());
        // Only the enrolled count is wrapped in the font tag, so after fromHtml it alone is
        // colored while the expected count stays plain. With 5 enrolled and 20 expected, the
        // format receives the tagged 5 and then the value 20, in that order.
        CharSequence count = TextUtils.concat("<font color='#FF6B29'>", String.valueOf(item.getEnterNum()), "</font>");
        helper.setText(R.id.count_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab1_zzsh_text_4, count, item.getExpNum())));
        helper.setText(R.id.address_text_view, item.getPartyId().getName());
        // Statuses 1, 2 and 3 each pick a matching string, text color and selector background. Any
        // other value, or null, sets none of them.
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

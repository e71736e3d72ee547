/*
 * Colours each option of a finished exam question using two comma-style answer strings set through
 * setExamstda. Each option's label is matched by substring against both strings. setExamstda must
 * be called before binding, because a null sjda throws at contains.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;

import java.util.List;

public class Tab1KaoShiFinishAdapter extends BaseQuickAdapter<Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean, BaseViewHolder> {
    private String sjda;
    private String examstda;

    /**
     * Stores both answer strings for convert; call notifyDataSetChanged afterwards for bound rows
     * to pick them up.
     */
    public void setExamstda(String sjda, String examstda) {
        this.sjda = sjda;
        this.examstda = examstda;
    }

    public Tab1KaoShiFinishAdapter(List<Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean> data) {
        super(R.layout.tab1_kao_shi_adapter_finish_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean item) {
        // When both strings match, options found in sjda get colour 3 and the rest get colour 1.
        // That is the same result the other branch gives when both strings are equal.
        if (TextUtils.equals(sjda,examstda)) {
            // contains is a substring test, so a label such as "A" matches inside "A,C".
            if (sjda.contains(item.getOtions())) {
                helper.setBackgroundColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.tab1_zai_xian_kao_shi_finish_color_3));
                helper.setTextColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.omeng_color_11));
            } else {
                helper.setBackgroundColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.tab1_zai_xian_kao_shi_finish_color_1));
                helper.setTextColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.omeng_color_5));
            }
        }else{
            // Otherwise colour 3 wins for options in sjda, then colour 2 for options only in
            // examstda, then colour 1. For example, sjda "A,C" and examstda "A,B" colour A 3, B 2,
            // C 3 and D 1.
            if(sjda.contains(item.getOtions())){
                helper.setBackgroundColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.tab1_zai_xian_kao_shi_finish_color_3));
                helper.setTextColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.omeng_color_11));
            }else{
                if(examstda.contains(item.getOtions())){
                    helper.setBackgroundColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.tab1_zai_xian_kao_shi_finish_color_2));
                    helper.setTextColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.omeng_color_11));
                }else{
                    helper.setBackgroundColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.tab1_zai_xian_kao_shi_finish_color_1));
                    helper.setTextColor(R.id.option_text_view, ContextCompat.getColor(mContext, R.color.omeng_color_5));
                }
            }
        }
        helper.setText(R.id.option_text_view, item.getOtions());
        helper.setText(R.id.title_text_view,  item.getDaxx());
    }
}

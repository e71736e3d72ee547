/*
 * Binds each exchangeable goods entry to a list row with a picture, name, points cost, stock count
 * and exchange time, plus an overlay image chosen by a flag value on the entry.
 */
package com.cl.yldangjian.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2JiFenDuiHuan1RootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

/**
 * 积分兑换列表适配器
 */
public class Tab2JiFenDuiHuan1Adapter extends BaseQuickAdapter<Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean, BaseViewHolder> {
    public Tab2JiFenDuiHuan1Adapter(List<Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean> data) {
        super(R.layout.tab2_ji_fen_dui_huan_1_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean item) {
        GlideUtils.loadImageView(mContext, item.getPic(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.title_text_view, item.getName());
        // Points are passed through String.valueOf, so setText always receives text to display.
        helper.setText(R.id.jifen_text_view, String.valueOf(item.getIntegralNum()));
        helper.setText(R.id.kucun_text_view, mContext.getString(R.string.tab2_jfdh_text_32, item.getCommodityNum()));
        helper.setText(R.id.duihuan_text_time, "兑换时间 " + item.getExchangeDate());
        ImageView imageView = helper.getView(R.id.jfygq);
        // The isEmpty check guards the equals call against a null flag. Flag 1 shows the jfygq
        // image and flag 2 shows the no_start image. Any other value, an empty flag or null hides
        // the view with GONE, so each bind resets a recycled row.
        if (!TextUtils.isEmpty(item.getExchangeExceedTime()) && item.getExchangeExceedTime().equals("1")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.jfygq);
        } else if (!TextUtils.isEmpty(item.getExchangeExceedTime()) && item.getExchangeExceedTime().equals("2")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.no_start);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }
}

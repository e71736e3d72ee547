/*
 * Binds each exchange record to a list row, using the same bean type as the exchange list. The row
 * shows a picture, name, points, count, exchange time, receive status and receive time, plus an
 * overlay image chosen by the receive flag.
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
public class Tab2JiFenDuiHuan2Adapter extends BaseQuickAdapter<Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean, BaseViewHolder> {
    public Tab2JiFenDuiHuan2Adapter(List<Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean> data) {
        super(R.layout.tab2_ji_fen_dui_huan_2_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean item) {
        GlideUtils.loadImageView(mContext, item.getPic(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.title_text_view, item.getName());
        helper.setText(R.id.jifen_text_view, String.valueOf(item.getIntegralNum()));
        helper.setText(R.id.count_text_view, mContext.getString(R.string.tab2_jfdh_text_41, item.getCommodityNum()));
        helper.setText(R.id.date_text_view, mContext.getString(R.string.tab2_jfdh_text_42, item.getExchangeTime()));
        // The receive status is shown exactly as the item holds it, with no mapping to a string
        // resource or color.
        helper.setText(R.id.status_text_view, item.getIsReceive());
        helper.setText(R.id.date_lq_view, "领取时间 : " + item.getReceiveDate());

        ImageView imageView = helper.getView(R.id.jfygq);
        // Putting the literal first keeps equals from failing on null, so the isEmpty test adds no
        // extra case. Flag 1 shows jfygq and flag 2 shows no_start. Anything else hides the image
        // with GONE, which resets recycled rows.
        if (!TextUtils.isEmpty(item.getReceiveExceedTime()) && "1".equals(item.getReceiveExceedTime())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.jfygq);
        } else if (!TextUtils.isEmpty(item.getReceiveExceedTime()) && "2".equals(item.getReceiveExceedTime())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.no_start);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds one volunteer per cell of the nested grid in Main2Adapter's HEAD_3 row, showing a rounded
 * image, the user name and the points. The feng_cai_view click is registered as a child click, and
 * Main2Adapter's listener turns that into the tapped bean.
 */
package com.cl.yldangjian.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2ZhiYuanZheFengCaiRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Main2FengCaiAdapter extends BaseQuickAdapter<Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean, BaseViewHolder> {

    public Main2FengCaiAdapter(List<Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean> data) {
        super(R.layout.main_2_adapter_head3_feng_cai_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean item) {

        GlideUtils.loadImageRoundedCorners(mContext, item.getVolunteerPic(), R.drawable.glide_place_holder_c8, helper.getView(R.id.icon_image_view));

        helper.setText(R.id.name_text_view, item.getUserName());

        // The points value is wrapped in an orange font tag, put into the format string, then
        // parsed as HTML so only the number is colored.
        CharSequence hl = TextUtils.concat("<font color='#ED7E08'>", item.getIntegralNum(), "</font>");

        helper.setText(R.id.score_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab2_zyfw_text_23, hl)));

        // Main2Adapter's child-click listener on this adapter gets this tap.
        helper.addOnClickListener(R.id.feng_cai_view);
    }
}

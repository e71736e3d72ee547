/*
 * Binds a news-style row: thumbnail, date, party name, title, read count and agree count.
 */
package com.cl.yldangjian.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.MainSub1RootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class MainSub1Adapter extends BaseQuickAdapter<MainSub1RootBean.MainSub1ListBean, BaseViewHolder> {
    public MainSub1Adapter(List<MainSub1RootBean.MainSub1ListBean> data) {
        super(R.layout.main_sub_1_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainSub1RootBean.MainSub1ListBean item) {
        ImageView imageView = helper.getView(R.id.icon_image_view);
        // The colour resource fills the image view while the icon loads.
        GlideUtils.loadImageView(mContext,item.getIcon(), R.color.omeng_color_8,imageView);
        helper.setText(R.id.time_text_view, item.getCreateDate());
        // The party comes back as an object; its name is read directly, so a null party throws a
        // NullPointerException during binding.
        helper.setText(R.id.city_text_view, item.getPartyId().getName());
        helper.setText(R.id.title_text_view, item.getTitle());
        helper.setText(R.id.see_text_view, String.valueOf(item.getReadSum()));
        helper.setText(R.id.zan_text_view, String.valueOf(item.getAgreeSum()));
    }
}

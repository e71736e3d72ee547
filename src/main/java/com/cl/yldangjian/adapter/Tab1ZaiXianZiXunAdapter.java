/*
 * Binds each posted entry to a list row showing the poster's avatar, name, post date, content and
 * read count, plus a red-point marker.
 */
package com.cl.yldangjian.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianZiXunRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab1ZaiXianZiXunAdapter extends BaseQuickAdapter<Tab1ZaiXianZiXunRootBean.Tab1ZaiXianZiXunListBean, BaseViewHolder> {
    public Tab1ZaiXianZiXunAdapter(List<Tab1ZaiXianZiXunRootBean.Tab1ZaiXianZiXunListBean> data) {
        super(R.layout.tab1_zai_xian_zi_xun_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1ZaiXianZiXunRootBean.Tab1ZaiXianZiXunListBean item) {
        GlideUtils.loadUserIcon(mContext, item.getUserIcon(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getUserName());
        helper.setText(R.id.date_text_view, item.getCreateDate());
        helper.setText(R.id.content_text_view, item.getContent());
        helper.setText(R.id.see_text_view, item.getReadNum());
        // The marker is visible only when the read flag equals "1". setVisible makes it invisible
        // for any other value or for null, and the layout still keeps its space. Because every
        // bind sets the marker, recycled rows are reset.
        helper.setVisible(R.id.red_point_text_view, TextUtils.equals(item.getIsRead(), "1"));
    }
}

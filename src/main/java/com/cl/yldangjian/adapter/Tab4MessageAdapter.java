/*
 * Binds each message entry to a row with its title, date and content, and shows the unread marker
 * only for unread entries.
 */
package com.cl.yldangjian.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab4MessageRootBean;

import java.util.List;

public class Tab4MessageAdapter extends BaseQuickAdapter<Tab4MessageRootBean.Tab4MessageListBean, BaseViewHolder> {

    public Tab4MessageAdapter(List<Tab4MessageRootBean.Tab4MessageListBean> data) {
        super(R.layout.tab4_message_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab4MessageRootBean.Tab4MessageListBean item) {

        helper.setText(R.id.title_text_view, item.getTitle());
        helper.setText(R.id.date_text_view, item.getCreateDate());
        helper.setText(R.id.content_text_view, item.getContent());
        // Only the exact string "0" counts as unread; "1", null or any other value hides the
        // marker.
        helper.setVisible(R.id.red_point_text_view, TextUtils.equals(item.getIsRead(), "0"));
    }

}

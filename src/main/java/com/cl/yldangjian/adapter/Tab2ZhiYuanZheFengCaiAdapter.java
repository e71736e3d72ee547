/*
 * Fills a volunteer ranking row with the avatar, user name, organization name, points and rank
 * number, each of the last three inserted into its own format string. The rank badge background is
 * picked from the row's adapter position rather than from the rank value in the bean, so list
 * order decides which of the four badge styles a row gets.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2ZhiYuanZheFengCaiRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab2ZhiYuanZheFengCaiAdapter extends BaseQuickAdapter<Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean, BaseViewHolder> {

    public Tab2ZhiYuanZheFengCaiAdapter(List<Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean> data) {
        super(R.layout.tab2_zhi_yuan_zhe_feng_cai_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean item) {
        GlideUtils.loadUserIcon(mContext, item.getVolunteerPic(), helper.getView(R.id.icon_image_view));
        helper.setText(R.id.name_text_view, item.getUserName());
        helper.setText(R.id.address_text_view, mContext.getString(R.string.tab2_zyzfc_text_11, item.getPartyName()));
        helper.setText(R.id.score_text_view, mContext.getString(R.string.tab2_zyzfc_text_12, item.getIntegralNum()));
        helper.setText(R.id.sort_text_view, mContext.getString(R.string.tab2_zyzfc_text_13, item.getSeniorityNum()));
        // Positions 0, 1 and 2 each get their own badge; every later row, for example position 5,
        // falls through to the fourth, shared badge.
        int position = helper.getAdapterPosition();
        if (position == 0) {
            helper.setBackgroundRes(R.id.sort_text_view, R.drawable.tab2_feng_cai_btnbg_no1);
        } else if (position == 1) {
            helper.setBackgroundRes(R.id.sort_text_view, R.drawable.tab2_feng_cai_btnbg_no2);
        } else if (position == 2) {
            helper.setBackgroundRes(R.id.sort_text_view, R.drawable.tab2_feng_cai_btnbg_no3);
        } else {
            helper.setBackgroundRes(R.id.sort_text_view, R.drawable.tab2_feng_cai_btnbg_no4);
        }
    }
}

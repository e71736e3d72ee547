/*
 * Draws a home screen made of typed Main2RootBean rows, each type tied to a layout in the
 * constructor. convert switches on the row type: header rows register child view ids so the outer
 * child-click listener can handle them, the HEAD_3 row hosts a nested four-column grid of
 * Main2FengCaiAdapter whose taps go to mListener, and ITEM rows fill a service card. HEAD_1 has no
 * case, so its rows only show their layout.
 */
package com.cl.yldangjian.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Main2RootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanFuWu1RootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanZheFengCaiRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.List;

public class Main2Adapter extends BaseMultiItemQuickAdapter<Main2RootBean, BaseViewHolder> {

    /**
     * Receives the bean tapped in the nested grid; until setListener is called those taps are
     * ignored.
     */
    private OnAdapterClickListener mListener;

    public interface OnAdapterClickListener {
        void onAdapterClick(Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean bean);
    }


    public Main2Adapter(List<Main2RootBean> data) {
        super(data);
        // These constants are the same ones convert switches on, so a new row type needs both a
        // layout here and a case there.
        addItemType(Main2RootBean.ITEM_TYPE_HEAD_1, R.layout.main_2_adapter_head_1_layout);
        addItemType(Main2RootBean.ITEM_TYPE_HEAD_2, R.layout.main_2_adapter_head_2_layout);
        addItemType(Main2RootBean.ITEM_TYPE_HEAD_3, R.layout.main_2_adapter_head_3_layout);
        addItemType(Main2RootBean.ITEM_TYPE_HEAD_4, R.layout.main_2_adapter_head_4_layout);
        addItemType(Main2RootBean.ITEM_TYPE_HEAD_5, R.layout.main_2_adapter_head_5_layout);
        addItemType(Main2RootBean.ITEM_TYPE_ITEM_TITLE, R.layout.main_2_adapter_head_item_title_layout);
        addItemType(Main2RootBean.ITEM_TYPE_ITEM, R.layout.main_2_adapter_head_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Main2RootBean item) {

        switch (helper.getItemViewType()) {
            case Main2RootBean.ITEM_TYPE_HEAD_2: {

                // These ids only register clicks; the handling is left to the child-click listener
                // the owner sets on this adapter.
                helper.addOnClickListener(R.id.dyxx_text_view);
                helper.addOnClickListener(R.id.zyfw_text_view);
                helper.addOnClickListener(R.id.jfgl_text_view);
                helper.addOnClickListener(R.id.wxy_text_view);
            }
            break;
            case Main2RootBean.ITEM_TYPE_HEAD_3: {

                RecyclerView recyclerView = helper.getView(R.id.recyclerView);

                // Every bind of this row builds a new layout manager and nested adapter from the
                // row's current list, replacing the earlier ones.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                recyclerView.setLayoutManager(layoutManager);

                Main2FengCaiAdapter adapter = new Main2FengCaiAdapter(item.getFengCaiList());


                recyclerView.setAdapter(adapter);

                // Taps on feng_cai_view, which Main2FengCaiAdapter registers, come here; the
                // position indexes the nested adapter's data.
                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                        Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean bean = (Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean) a.getItem(position);


                        if (mListener != null) {
                            mListener.onAdapterClick(bean);
                        }


                    }
                });

                // The more link on this row is left to the outer child-click listener like the
                // header links.
                helper.addOnClickListener(R.id.more1_text_view);
            }
            break;
            case Main2RootBean.ITEM_TYPE_HEAD_4: {

                helper.addOnClickListener(R.id.jiaru_image_view);
                helper.addOnClickListener(R.id.zhibo_image_view);
            }
            break;
            case Main2RootBean.ITEM_TYPE_ITEM_TITLE: {

                helper.addOnClickListener(R.id.more2_text_view);
            }
            break;
            case Main2RootBean.ITEM_TYPE_HEAD_5: {

                helper.addOnClickListener(R.id.more1_text_view1);
            }
            break;
            case Main2RootBean.ITEM_TYPE_ITEM: {

                // ITEM rows must carry a non-null service bean.
                Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean bean = item.getFuwuBean();

                GlideUtils.loadImageView(mContext, bean.getPic(), R.drawable.glide_place_holder_c8, helper.getView(R.id.icon_image_view));

                helper.setText(R.id.title_text_view, bean.getName());

                helper.setText(R.id.date_text_view, mContext.getString(R.string.tab2_zyfw_text_21, bean.getTime()));

                helper.setText(R.id.count_text_view, mContext.getString(R.string.tab2_zyfw_text_22, bean.getPeopleNum()));

                // Only the points number is wrapped in a green font tag; it is put into the format
                // string and then parsed as HTML, so the rest of the text keeps its normal color.
                CharSequence hl = TextUtils.concat("<font color='#2A8F17'>", bean.getIntegralNum(), "</font>");

                helper.setText(R.id.score_text_view, ResourceUtils.fromHtml(mContext.getString(R.string.tab2_zyfw_text_23, hl)));


                // Status "0", "1" and "2" each choose a label, background and text color; any
                // other value sets none of the three.
                if (TextUtils.equals(bean.getStatus(), "0")) {

                    helper.setText(R.id.status_text_view, R.string.tab2_zyfw_text_31);

                    helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab2_zhiyuanfuwu_status_1_btn_shape);

                    helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab2_zhiyuanfuwu_status_text_color_1));


                } else if (TextUtils.equals(bean.getStatus(), "1")) {
                    helper.setText(R.id.status_text_view, R.string.tab2_zyfw_text_32);


                    helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab2_zhiyuanfuwu_status_2_btn_shape);

                    helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab2_zhiyuanfuwu_status_text_color_2));


                } else if (TextUtils.equals(bean.getStatus(), "2")) {
                    helper.setText(R.id.status_text_view, R.string.tab2_zyfw_text_33);


                    helper.setBackgroundRes(R.id.status_text_view, R.drawable.tab2_zhiyuanfuwu_status_3_btn_shape);

                    helper.setTextColor(R.id.status_text_view, ContextCompat.getColor(mContext, R.color.tab2_zhiyuanfuwu_status_text_color_3));
                }

                // A tap on the whole card goes to the outer child-click listener.
                helper.addOnClickListener(R.id.fuwu_item_container);

            }
            break;
        }


    }

    public void setListener(OnAdapterClickListener listener) {
        mListener = listener;
    }
}

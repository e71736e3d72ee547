/*
 * Lists bookable places with a check mark on the selected one and keeps single selection inside
 * the adapter. Each row's container carries its bean as a tag. A tap clears every bean's flag,
 * inverts the tapped bean's previous state and redraws the whole list. getSelectPlaceBean later
 * reports the checked bean.
 */
package com.cl.yldangjian.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab3ZaiXianYuDingPlaceRootBean;

import java.util.List;

public class Tab3ZaiXianYuDingPlaceAdapter extends BaseQuickAdapter<Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean, BaseViewHolder> {

    public Tab3ZaiXianYuDingPlaceAdapter(List<Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean> data) {
        super(R.layout.tab3_zai_xian_yu_ding_place_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean item) {
        helper.setText(R.id.title_text_view, item.getName());
        helper.setVisible(R.id.check_image_view, item.isCheck());
        View itemContainer = helper.getView(R.id.item_container);
        itemContainer.setTag(item);
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean placeBean = (Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean) v.getTag();
                // The old state is saved before the reset loop. Tapping the place that is already
                // selected therefore deselects it (true becomes false), while tapping any other
                // place selects that place alone.
                boolean currentCheck = placeBean.isCheck();

                for (Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean bean : getData()) {
                    bean.setCheck(false);
                }
                placeBean.setCheck(!currentCheck);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null when the list is empty or nothing is checked. If several beans were checked,
     * the last one in list order wins.
     */
    public Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean getSelectPlaceBean() {
        Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean placeBean = null;
        if (!getData().isEmpty()) {
            for (Tab3ZaiXianYuDingPlaceRootBean.Tab3ZaiXianYuDingPlaceListBean bean : getData()) {
                if (bean.isCheck()) {
                    placeBean = bean;
                }
            }
        }
        return placeBean;
    }
}

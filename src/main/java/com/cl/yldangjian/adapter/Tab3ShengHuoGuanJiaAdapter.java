/*
 * Shows each service entry as an icon and a name, with the icon loaded through the helper's
 * no-center-crop variant over a color placeholder instead of the cropping loader used by the other
 * list adapters.
 */
package com.cl.yldangjian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab3ShengHuoGuanJiaRootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Tab3ShengHuoGuanJiaAdapter extends BaseQuickAdapter<Tab3ShengHuoGuanJiaRootBean.Tab3ShengHuoGuanJiaListBean, BaseViewHolder> {

    public Tab3ShengHuoGuanJiaAdapter(List<Tab3ShengHuoGuanJiaRootBean.Tab3ShengHuoGuanJiaListBean> data) {
        super(R.layout.tab3_sheng_huo_guan_jia_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab3ShengHuoGuanJiaRootBean.Tab3ShengHuoGuanJiaListBean item) {
        GlideUtils.loadImageViewNoCenterCrop(mContext, item.getIcon(), R.color.omeng_color_8, helper.getView(R.id.icon_image_view));
        helper.setText(R.id.title_text_view, item.getName());
    }
}

/*
 * Shows a list of rows with a title and a check mark each, where a tap makes the tapped row the
 * only checked one, or unchecks it if it was already checked. The click handler clears the flag on
 * every item from getData(), then sets the tapped item to the opposite of its earlier state, so at
 * most one item is checked after any tap. getSelectBean later reads those same flags and joins the
 * checked names and ids into a result bean.
 */
package com.cl.yldangjian.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.ChoiceDangZuZhiRootBean;
import com.cl.yldangjian.bean.ChoiceOptionResultBean;

import java.util.List;

public class ChoiceDangZuZhiAdapter extends BaseQuickAdapter<ChoiceDangZuZhiRootBean.ChoiceDangZuZhiListBean, BaseViewHolder> {

    public ChoiceDangZuZhiAdapter(List<ChoiceDangZuZhiRootBean.ChoiceDangZuZhiListBean> data) {
        super(R.layout.tab3_zai_xian_yu_ding_place_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceDangZuZhiRootBean.ChoiceDangZuZhiListBean item) {

        helper.setText(R.id.title_text_view, item.getName());
        helper.setVisible(R.id.check_image_view, item.isCheck());

        View itemContainer = helper.getView(R.id.item_container);
        // The bean is kept in the container's tag so the listener reads the bean bound to this
        // view at click time.
        itemContainer.setTag(item);

        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChoiceDangZuZhiRootBean.ChoiceDangZuZhiListBean item = (ChoiceDangZuZhiRootBean.ChoiceDangZuZhiListBean) v.getTag();

                // The old state must be read before the loop, because the loop also clears this
                // item. Example: tapping a checked row reads true, clears all, then sets false, so
                // no row stays checked.
                boolean isCheck = item.isCheck();

                for (ChoiceDangZuZhiRootBean.ChoiceDangZuZhiListBean bean : getData()) {
                    bean.setCheck(false);
                }

                item.setCheck(!isCheck);


                // Any row's mark may have changed, so every row is redrawn.
                notifyDataSetChanged();
            }
        });

    }


    /**
     * Checked names become the key and their ids the value, both in list order; one checked row
     * "A" with id 5 gives key "A" and value "5", and no checked rows give two empty strings.
     */
    public ChoiceOptionResultBean getSelectBean() {

        ChoiceOptionResultBean resultBean = new ChoiceOptionResultBean();


        StringBuilder keys = new StringBuilder();
        StringBuilder values = new StringBuilder();

        for (ChoiceDangZuZhiRootBean.ChoiceDangZuZhiListBean bean : getData()) {
            if (bean.isCheck()) {


                keys.append(bean.getName()).append(",");
                values.append(bean.getId()).append(",");
            }
        }

        String key = keys.toString();
        // Drops the comma the loop leaves after the last entry.
        if (key.endsWith(",")) {
            key = key.substring(0, key.length() - 1);
        }

        resultBean.setKey(key);

        String value = values.toString();
        if (value.endsWith(",")) {
            value = value.substring(0, value.length() - 1);
        }

        resultBean.setValue(value);

        return resultBean;
    }


}

/*
 * Shows selectable rows with a title and a check mark, in either single-choice or multi-choice
 * mode set by isSingle. On a tap, single mode clears every item's flag first and then flips the
 * tapped one, while multi mode flips only the tapped one. getSelectBean reads the flags afterwards
 * and joins the checked names and ids into a result bean.
 */
package com.cl.yldangjian.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.ChoiceOptionResultBean;
import com.cl.yldangjian.bean.ChoiceOptionRootBean;

import java.util.List;

public class ChoiceOptionAdapter extends BaseQuickAdapter<ChoiceOptionRootBean.ChoiceOptionListBean, BaseViewHolder> {


    /**
     * Starts in single-choice mode; calling setSingle(false) before the user taps lets each row
     * toggle on its own.
     */
    private boolean isSingle = true;

    public void setSingle(boolean single) {
        isSingle = single;
    }


    public ChoiceOptionAdapter(List<ChoiceOptionRootBean.ChoiceOptionListBean> data) {
        super(R.layout.tab3_zai_xian_yu_ding_place_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceOptionRootBean.ChoiceOptionListBean item) {

        helper.setText(R.id.title_text_view, item.getName());
        helper.setVisible(R.id.check_image_view, item.isCheck());

        View itemContainer = helper.getView(R.id.item_container);
        // The listener reads the bean back from this tag, not from the bind parameter.
        itemContainer.setTag(item);

        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChoiceOptionRootBean.ChoiceOptionListBean item = (ChoiceOptionRootBean.ChoiceOptionListBean) v.getTag();

                // Read before any clearing, since single mode also resets this item; a second tap
                // on a checked row then leaves it unchecked.
                boolean isCheck = item.isCheck();

                // Multi mode skips this loop, so earlier checks stay and only the tapped row
                // flips.
                if (isSingle) {
                    for (ChoiceOptionRootBean.ChoiceOptionListBean bean : getData()) {
                        bean.setCheck(false);
                    }
                }

                item.setCheck(!isCheck);


                notifyDataSetChanged();
            }
        });

    }


    /**
     * Joins checked names into the key and ids into the value, in list order; with "A" (id 1) and
     * "B" (id 2) checked in multi mode, key is "A,B" and value "1,2".
     */
    public ChoiceOptionResultBean getSelectBean() {

        ChoiceOptionResultBean resultBean = new ChoiceOptionResultBean();


        StringBuilder keys = new StringBuilder();
        StringBuilder values = new StringBuilder();

        for (ChoiceOptionRootBean.ChoiceOptionListBean bean : getData()) {
            if (bean.isCheck()) {


                keys.append(bean.getName()).append(",");
                values.append(bean.getId()).append(",");
            }
        }

        String key = keys.toString();
        // Trims the trailing comma; with nothing checked the strings stay empty.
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

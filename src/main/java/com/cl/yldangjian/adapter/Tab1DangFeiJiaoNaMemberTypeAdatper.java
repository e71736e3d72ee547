/*
 * Lists member types as single-choice rows with a check mark. A row click clears every item's
 * flag, toggles the clicked one and redraws the whole list. At most one item is checked after any
 * click. getSelectMemberTypeBean then reads that choice back.
 */
package com.cl.yldangjian.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1DangFeeJiaoNaMemberTypeRootBean;

import java.util.List;

public class Tab1DangFeiJiaoNaMemberTypeAdatper extends BaseQuickAdapter<Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean, BaseViewHolder> {

    public Tab1DangFeiJiaoNaMemberTypeAdatper(List<Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean> data) {
        super(R.layout.tab1_dang_fei_jiao_na_member_type_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean item) {
        helper.setText(R.id.title_text_view, item.getName());
        helper.setVisible(R.id.check_image_view, item.isCheck());
        View container = helper.getView(R.id.item_container);
        // The item is stored on the view so the click handler acts on whichever item the recycled
        // view shows now.
        container.setTag(item);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean item = (Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean) view.getTag();
                // The old state is read before the loop clears all flags; otherwise the toggle
                // below would always select.
                boolean isCheck = item.isCheck();
                List<Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean> data = getData();
                for (Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean user : data) {
                    user.setCheck(false);
                }
                // Clicking the checked row leaves nothing checked. Clicking another row checks
                // only that one. For example, with A checked: clicking A leaves none checked, and
                // clicking B leaves B checked.
                item.setCheck(!isCheck);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the last checked item in list order, or null when nothing is checked.
     */
    public Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean getSelectMemberTypeBean() {
        List<Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean> data = getData();
        Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean selectMemberType = null;
        for (Tab1DangFeeJiaoNaMemberTypeRootBean.Tab1DangFeiJiaoNaMemberTypeListBean memberType : data) {
            if (memberType.isCheck()) {
                selectMemberType = memberType;
            }
        }
        return selectMemberType;
    }
}

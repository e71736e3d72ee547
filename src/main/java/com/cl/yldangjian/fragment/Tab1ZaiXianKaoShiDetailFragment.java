/*
 * Shows one exam question: a numbered title and a list of options whose checked flags toggle on
 * tap. The question bean and its zero-based position arrive through the arguments set by
 * newInstance. Taps change isCheck on the option beans held by the adapter, with single-choice
 * rules for the question types "type1" and "type3".
 */
package com.cl.yldangjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1KaoShiAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;

public class Tab1ZaiXianKaoShiDetailFragment extends BaseFragment {

    private View mRootView;
    private Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean mTiBean;
    private Tab1KaoShiAdapter mAdapter;
    private int mIndex;


    /**
     * The question bean is stored as a Serializable in the Bundle; index is zero-based and is
     * shown plus one in the title.
     */
    public static Fragment newInstance( Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean tiBean,int index) {
        Fragment fragment = new Tab1ZaiXianKaoShiDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Tab1ZaiXianKaoShiDetailTiBean", tiBean);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mIndex = getArguments().getInt("index");
        mTiBean=(Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean)getArguments().getSerializable("Tab1ZaiXianKaoShiDetailTiBean");
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_kao_shi_detail_fragment_layout, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        TextView titleTextView=mRootView.findViewById(R.id.title_text_view);
        // For example, index 0 with title "X" gives "1.X".
        titleTextView.setText(TextUtils.concat(String.valueOf((mIndex+1)),".",mTiBean.getKstitle()));//第几题 和题目名字

        RecyclerView recyclerView=mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        mAdapter=new Tab1KaoShiAdapter(mTiBean.getExamKsst());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean bean = (Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean)adapter.getItem(position);
                if(bean  == null){
                    return;
                }
                // Read before the clearing loop, so tapping the option that is already checked
                // leaves it unchecked instead of re-checking it.
                boolean isCheck =  bean.isCheck();
                // For these two types every option is cleared first, so at most one stays checked;
                // other types toggle each option independently.
                if(TextUtils.equals(mTiBean.getKsstlx(),"type1") || TextUtils.equals(mTiBean.getKsstlx(),"type3")){//单选
                    for(Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean bean1:mAdapter.getData()){
                        bean1.setCheck(false);
                    }
                }
                bean.setCheck(!isCheck);
                // A full redraw is needed because the clearing loop may have changed rows other
                // than the tapped one.
                mAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

}

/*
 * Loads the list of learning categories for the logged-in user and turns each category into a tab
 * backed by its own list fragment. onCreateView inflates the layout, binds the views in initView,
 * and then starts the request in onRefresh. The Retrofit callback does no UI work itself: it posts
 * code 1111 with the response bean, or 2222 on any failure, and onHandleMessage either builds the
 * tabs or shows the error state. The MultiStateView switches between content, empty and error, and
 * tapping the error text retries only when a network connection is present.
 */
package com.cl.yldangjian.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXi1TypeRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1ZaiXianXueXi1Fragment extends BaseFragment {
    private View mRootView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1ZaiXianXueXi1TypeRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    /**
     * Builds one child fragment and one tab title per category, in list order, so page i shows the
     * category at index i. An empty or missing list shows the empty state and leaves the tabs
     * unset.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianXueXi1TypeRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            List<Fragment> fragments = new ArrayList<>();
            List<String> title = new ArrayList<>();
            for (Tab1ZaiXianXueXi1TypeRootBean.Tab1ZaiXianXueXi1TypeListBean item : bean.getData().getList()) {
                fragments.add(Tab1ZaiXianXueXi1SubFragment.newInstance(item.getId()));
                title.add(item.getTypeName());
            }
            // The child fragment manager nests the per-category fragments inside this fragment
            // rather than in the activity.
            mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), fragments, title));
            // Linking after the adapter is set lets the tab layout create one tab for each adapter
            // page.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setVisibility(View.VISIBLE);
            // Keeps one page on each side of the current one alive, so swiping to a neighbouring
            // category does not rebuild its list.
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.setCurrentItem(0);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    public static Fragment newInstance() {
        return new Tab1ZaiXianXueXi1Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_xue_xi_1_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // Retries only when a connection is present; an offline tap leaves the error state
                // showing.
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
        // The empty and error views live inside the MultiStateView's per-state layouts, so they
        // are looked up by state rather than from the root view.
        TextView textView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        textView.setText(R.string.main_sub_1_text_1);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mTabLayout = mRootView.findViewById(R.id.tab_layout);
        mViewPager = mRootView.findViewById(R.id.viewpager);
    }

    private void initData() {
        onRefresh();
    }

    private void onRefresh() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        DotnetApi.getInstance().getService().getTab1ZaiXianXueXi1TypeRootBean(map).enqueue(new Callback<Tab1ZaiXianXueXi1TypeRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianXueXi1TypeRootBean> call, Response<Tab1ZaiXianXueXi1TypeRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianXueXi1TypeRootBean bean = response.body();
                    // A successful HTTP status is not enough. The body's own success flag and a
                    // non-null data object are both required, because handleGetBeanSuccessMsg
                    // calls getData() without checking it.
                    if (bean.isSuccess() && bean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianXueXi1TypeRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

}

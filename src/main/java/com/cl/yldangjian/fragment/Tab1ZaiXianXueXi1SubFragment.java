/*
 * Shows a paged, pull-to-refresh list of learning items for one category, whose id arrives as the
 * "id" argument. onRefresh loads page 1 and replaces the adapter, while onLoadMoreRequested
 * fetches the page after mCurrentPage and appends it. The network callbacks only post coded
 * messages, 1111 and 2222 for a refresh and 3333 and 4444 for load-more, which onHandleMessage
 * then applies. mRefreshCount ties each load-more result to the refresh it started under, so pages
 * from an older list are dropped. Tapping an item opens the detail activity with that item's id.
 */
package com.cl.yldangjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab1ZaiXianXueXiDetailActivity;
import com.cl.yldangjian.adapter.Tab1ZaiXianXueXi1SubAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXi1SubRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 在线学习分类下的二级列表
 */
public class Tab1ZaiXianXueXi1SubFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private View mRootView;
    private RecyclerView mRecyclerView;
    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mPullToRefreshView;
    private TextView mErrorTextView;
    private Tab1ZaiXianXueXi1SubAdapter mAdapter;
    /**
     * Category id read from the arguments; it is an empty string when none was stored.
     */
    private String mId;
    /**
     * Last page already shown. It starts at 1, every refresh resets it to 1, and only an applied
     * load-more result advances it.
     */
    private int mCurrentPage = 1;
    /**
     * Page count reported by the latest refresh response; load-more stays enabled while
     * mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * Incremented at the start of each refresh. A load-more request records the current value, and
     * its page is appended only if no refresh has started since.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1ZaiXianXueXi1SubRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Drops a stale page. For example, a load-more starts while mRefreshCount is 1 and
                // records 1; the user then pulls to refresh, so the count becomes 2. When the old
                // page arrives, its arg1 of 1 no longer matches, so the page is not appended to
                // the new list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The counter advances only once the data is in hand, so a failed load-more asks
                // for the same page again. With mTotalPage 3: after a refresh the page is 1 and
                // load-more is on. Page 2 arrives, the counter becomes 2 and load-more stays on.
                // Page 3 arrives, the counter becomes 3, and 3 < 3 turns load-more off.
                mCurrentPage++;
                mAdapter.addData(((Tab1ZaiXianXueXi1SubRootBean)msg.obj).getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                // Load-more failures post no refresh count and no bean, so they are applied
                // without the staleness check.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * Each refresh builds a new adapter from page 1, discarding any pages appended earlier, and
     * attaches both listeners to it again. The swipe spinner is stopped on both the content path
     * and the empty path.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianXueXi1SubRootBean bean) {
        if(!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab1ZaiXianXueXi1SubAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // mTotalPage was set in the response callback before this message was posted, so it
            // already reflects this refresh.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * The id is stored under "id" in the arguments bundle, which Android keeps when the fragment
     * is re-created; onCreateView reads it back with getString.
     */
    public static Fragment newInstance(String id) {
        Tab1ZaiXianXueXi1SubFragment fragment = new Tab1ZaiXianXueXi1SubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mId = getArguments().getString("id","");
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_xue_xi_1_sub_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
        TextView textView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        textView.setText(R.string.main_sub_1_text_1);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // The full loading state is shown only for the first load. Later pulls rely on the swipe
        // spinner, and the error-text retry sets loading itself.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting the page and bumping mRefreshCount before the request makes any load-more
        // still in flight for the previous list stale.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> map = new HashMap<>();
        map.put("courseTypeId.id", mId);
        map.put("pageNo", mCurrentPage);
        map.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        map.put("phoneType", "android");
        DotnetApi.getInstance().getService().getTab1ZaiXianXueXi1SubRootBean(map).enqueue(new Callback<Tab1ZaiXianXueXi1SubRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianXueXi1SubRootBean> call, Response<Tab1ZaiXianXueXi1SubRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianXueXi1SubRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {
                        // Recorded before posting so that handleGetBeanSuccessMsg can decide
                        // whether load-more is enabled.
                        mTotalPage = bean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianXueXi1SubRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured now so the result can be compared with mRefreshCount when the 3333 message is
        // handled.
        final int refreshCount = mRefreshCount;
        Map<String, Object> map = new HashMap<>();
        map.put("courseTypeId.id", mId);
        // Requests the page after the last one shown; mCurrentPage changes only when the 3333
        // result is applied.
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        map.put("phoneType", "android");
        DotnetApi.getInstance().getService().getTab1ZaiXianXueXi1SubRootBean(map).enqueue(new Callback<Tab1ZaiXianXueXi1SubRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianXueXi1SubRootBean> call, Response<Tab1ZaiXianXueXi1SubRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianXueXi1SubRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianXueXi1SubRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check ignores taps for which the adapter returns no item.
        Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubListBean bean = (Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubListBean) adapter.getItem(position);
        if (bean != null) {
            // The host activity is cast to BaseActivity, so this fragment must be attached to one.
            // The item's id is passed to the detail screen as the "id" extra.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            Intent subActivity = new Intent(baseActivity, Tab1ZaiXianXueXiDetailActivity.class);
            subActivity.putExtra("id", bean.getId());
            baseActivity.startActivity(subActivity);
        }
    }
}

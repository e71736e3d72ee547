/*
 * Shows a paged, pull-to-refresh list for one tag and user id, fetched from the server through a
 * Retrofit service, and opens a detail screen when a row is tapped. Network callbacks never touch
 * views. They post numbered messages to the base fragment's handler, and onHandleMessage applies
 * them to the adapter and the multi-state view. onRefresh restarts at page 1 and bumps a refresh
 * counter, while onLoadMoreRequested asks for the page after mCurrentPage and tags its reply with
 * the counter it saw, so pages from before a refresh are dropped. The adapter is created only once
 * a first page arrives with items.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab1ZaiXianXueXiDetailActivity;
import com.cl.yldangjian.adapter.Tab1ZaiXianXueXi2SubAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXi2SubRootBean;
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

public class Tab1ZaiXianXueXi2SubFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @Override
    protected void onHandleMessage(Message msg) {
        // The msg.what codes are the contract between the request callbacks and this handler: 1111
        // and 2222 come only from onRefresh, 3333 and 4444 only from onLoadMoreRequested.
        switch (msg.what) {
            case 1111: // first page loaded
                handleGetBeanSuccessMsg((Tab1ZaiXianXueXi2SubRootBean) msg.obj);
                break;
            case 2222: // first page failed
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333: // next page loaded
                // arg1 holds the refresh counter captured when the load-more started. If a refresh
                // ran meanwhile (for example the counter went from 1 to 2 while page 2 was in
                // flight), the stale page is dropped instead of being appended after the new first
                // page.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page index advances only here, after a page has actually arrived, so a
                // failed load-more requests the same page number again.
                mCurrentPage++;
                mAdapter.addData(((Tab1ZaiXianXueXi2SubRootBean) msg.obj).getData().getList());
                // Load more stays on while pages remain: with mTotalPage 3, receiving page 2 gives
                // 2 < 3 and keeps it on, while receiving page 3 gives 3 < 3 and turns it off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444: // next page failed
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            default:
                break;

        }
    }

    /**
     * Builds a new adapter on every successful first-page load, so a refresh replaces all rows
     * rather than appending to them. An empty list switches to the empty state without creating an
     * adapter.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianXueXi2SubRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab1ZaiXianXueXi2SubAdapter(bean.getData().getList());
            // Rows open details only when no user id was passed in, or when the caller asked for
            // clickable rows.
            if (TextUtils.isEmpty(mUserId) || mClickable) {
                mAdapter.setOnItemClickListener(this);
            }
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The onRefresh callback stored mTotalPage before posting the message, so it matches
            // this reply. mCurrentPage is 1 here, so load more is on only when the server reports
            // more than one page.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Stops the swipe spinner in both branches, because this path serves the initial load and
        // error retries as well as pull-to-refresh.
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Highest page already shown in the adapter; onRefresh resets it to 1.
     */
    private int mCurrentPage = 1;
    private int mTotalPage;
    /**
     * Generation counter incremented by every onRefresh; load-more replies that carry an older
     * value are ignored.
     */
    private int mRefreshCount;
    private MultiStateView mMultiStateView;
    private View mRootView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1ZaiXianXueXi2SubAdapter mAdapter;

    private String mTag;
    private String mUserId;
    private boolean mClickable = false;

    /**
     * Puts the arguments in the fragment's argument Bundle so they are kept if the fragment is
     * recreated; onCreateView reads them back.
     */
    public static Fragment newInstance(String tag, String userId, boolean clickable) {
        Tab1ZaiXianXueXi2SubFragment fragment = new Tab1ZaiXianXueXi2SubFragment();
        Bundle args = new Bundle();
        args.putSerializable("tag", tag);
        args.putSerializable("userId", userId);
        args.putSerializable("clickable", clickable);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing or null entries fall back to an empty tag, an empty user id and non-clickable
        // rows.
        mTag = getArguments().getString("tag", "");
        mUserId = getArguments().getString("userId", "");
        mClickable = getArguments().getBoolean("clickable", false);
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_xue_xi_1_sub_fragment_layout, container, false);
        // initView must run first, because initData calls onRefresh, and its replies update the
        // views looked up there.
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // A tap on the error view retries only when a connection exists; otherwise nothing
                // happens and the error state stays.
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);  //固定大小
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Resetting the page before the request means that, after this first page loads, the next
        // load-more asks for page 2.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("tag", mTag);
        params.put("pageNo", mCurrentPage);
        // An empty user id falls back to the logged-in account's id, so the same fragment can list
        // a given user's items or the current user's own.
        params.put("userId", !TextUtils.isEmpty(mUserId) ? mUserId : AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1ZaiXianXueXi2SubRootBean(params).enqueue(new Callback<Tab1ZaiXianXueXi2SubRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianXueXi2SubRootBean> call, Response<Tab1ZaiXianXueXi2SubRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianXueXi2SubRootBean bean = response.body();
                    // A reply counts as a first page only if the server flagged success and sent
                    // data. Otherwise 2222 carries the bean, or nothing at all on an HTTP error or
                    // network failure.
                    if (bean.isSuccess() && bean.getData() != null) {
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
            public void onFailure(Call<Tab1ZaiXianXueXi2SubRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured before the request so the reply can be matched to the refresh generation it was
        // made under.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        params.put("tag", mTag);
        // Requests the page after the last one received; mCurrentPage itself changes only when the
        // reply is handled.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", !TextUtils.isEmpty(mUserId) ? mUserId : AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1ZaiXianXueXi2SubRootBean(params).enqueue(new Callback<Tab1ZaiXianXueXi2SubRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianXueXi2SubRootBean> call, Response<Tab1ZaiXianXueXi2SubRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianXueXi2SubRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {
                        // The generation travels in arg1; arg2 is unused.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianXueXi2SubRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips positions that have no data item.
        Tab1ZaiXianXueXi2SubRootBean.Tab1ZaiXianXueXi2SubListBean item = (Tab1ZaiXianXueXi2SubRootBean.Tab1ZaiXianXueXi2SubListBean) adapter.getItem(position);
        if (item != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            Intent intent = new Intent(baseActivity, Tab1ZaiXianXueXiDetailActivity.class);
            // The detail screen receives only the item's id, under the "id" extra.
            intent.putExtra("id", item.getId());
            baseActivity.startActivity(intent);
        }
    }
}

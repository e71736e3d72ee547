/*
 * Shows a paged, pull-to-refresh list for the logged-in account, and tapping a row opens an
 * activity detail screen with that row's id. Retrofit callbacks post numbered messages to the base
 * fragment's handler, and onHandleMessage updates the adapter and the multi-state view. Each
 * onRefresh bumps a refresh counter that load-more replies must match, so pages requested before a
 * refresh are discarded. The fragment stays subscribed to the default EventBus from onCreate to
 * onDestroy, and one bus message triggers onRefresh.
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
import com.cl.yldangjian.activity.Tab1ZuZhiShengHuoHuoDongDetailActivity;
import com.cl.yldangjian.adapter.Tab1ZuZhiShengHuo1Adapter;
import com.cl.yldangjian.bean.Tab1ZuZhiShengHuo1RootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Organisation list for the logged-in account, fetched 10 per page. It reloads from page 1 when
 * bus message ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE arrives.
 */
public class Tab1ZuZhiShengHuo1Fragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @Override
    protected void onHandleMessage(Message msg) {
        // Codes 1111 and 2222 are posted only by onRefresh's callback, and 3333 and 4444 only by
        // onLoadMoreRequested's.
        switch (msg.what) {
            case 1111: // first page loaded
                handleGetBeanSuccessMsg((Tab1ZuZhiShengHuo1RootBean) msg.obj);
                break;
            case 2222: // first page failed
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333: // next page loaded
                // The load-more reply carries in arg1 the counter value from when it was
                // requested. If a refresh happened in between, the values differ and the page is
                // discarded, so its rows never follow a freshly loaded first page.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // Counting a page only on arrival keeps pageNo right: a failed page 2 is requested
                // again as page 2.
                mCurrentPage++;
                mAdapter.addData(((Tab1ZuZhiShengHuo1RootBean) msg.obj).getData().getList());
                // With mTotalPage 2, receiving page 2 gives 2 < 2, which is false, so further
                // load-more calls stop.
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
     * Every successful first page gets a new adapter, which drops all pages appended before. An
     * empty first page shows the empty state instead.
     */
    private void handleGetBeanSuccessMsg(Tab1ZuZhiShengHuo1RootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab1ZuZhiShengHuo1Adapter(bean.getData().getList());
            // Rows here are always clickable, with no argument controlling it.
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // mCurrentPage is 1 here, and mTotalPage was set just before the message was posted,
            // so load more is enabled only when the server reports more than one page.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Runs for both outcomes, so the swipe indicator stops after pull-to-refresh, the initial
        // load or a retry.
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Highest page already in the adapter; the next load-more asks for this value plus one.
     */
    private int mCurrentPage = 1;
    private int mTotalPage;
    /**
     * Incremented by each onRefresh and compared against the value a load-more captured before its
     * request.
     */
    private int mRefreshCount;
    private MultiStateView mMultiStateView;
    private View mRootView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1ZuZhiShengHuo1Adapter mAdapter;

    /**
     * Takes no arguments, because the user id is read from the logged-in account at request time.
     */
    public static Fragment newInstance() {
        return new Tab1ZuZhiShengHuo1Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tab1_zuzhishenghuo_1_fragment_layout, container, false);
        // The views must exist before initData, since the replies from onRefresh update them.
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // Without a connection the retry tap is ignored and the error view remains.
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
        // Initial load, pull-to-refresh, error retry and bus event ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE all restart from page 1.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        // The id is read on every request, so it follows whichever account is logged in at that
        // moment.
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1ZuZhiShengHuo1RootBean(params).enqueue(new Callback<Tab1ZuZhiShengHuo1RootBean>() {
            @Override
            public void onResponse(Call<Tab1ZuZhiShengHuo1RootBean> call, Response<Tab1ZuZhiShengHuo1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZuZhiShengHuo1RootBean bean = response.body();
                    // Needs both the success flag and a data object. Anything else, including a
                    // non-2xx response or a network failure, ends in 2222.
                    if (bean.isSuccess() && bean.getData() != null) {
                        // Stored before posting so that the handler's load-more check uses this
                        // reply's page count.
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
            public void onFailure(Call<Tab1ZuZhiShengHuo1RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Snapshot of the refresh generation this load-more belongs to, returned in arg1 of
        // message 3333.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Asks for the next page without changing mCurrentPage; the handler advances it only once
        // the page arrives.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1ZuZhiShengHuo1RootBean(params).enqueue(new Callback<Tab1ZuZhiShengHuo1RootBean>() {
            @Override
            public void onResponse(Call<Tab1ZuZhiShengHuo1RootBean> call, Response<Tab1ZuZhiShengHuo1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZuZhiShengHuo1RootBean bean = response.body();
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
            public void onFailure(Call<Tab1ZuZhiShengHuo1RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips positions that have no data item.
        Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean item = (Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean) adapter.getItem(position);
        if (item != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            Intent intent = new Intent(baseActivity, Tab1ZuZhiShengHuoHuoDongDetailActivity.class);
            // Only the row's id is passed to the detail screen.
            intent.putExtra("id", item.getId());
            baseActivity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so the default bus stops
        // holding this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so onRefresh and the view changes
     * that follow from it run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage message) {
        // Events are dropped while the base fragment's mIsSceneEffective flag is false, so no
        // reload starts then.
        if (!mIsSceneEffective) {
            return;
        }
        switch (message.what) {
            // Event ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE reloads the first page and replaces the adapter, discarding any pages
            // already loaded.
            case BusMessage.ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE:
                onRefresh();
                break;
        }
    }
}

/*
 * Lists the signed-in user's reports page by page, with pull-to-refresh, automatic load-more, and
 * empty and error views. Network callbacks from onRefresh and onLoadMoreRequested do not touch the
 * views themselves. They post numbered messages to mHandler, which onHandleMessage turns into
 * adapter and view-state changes. mCurrentPage, mTotalPage and mRefreshCount are shared between
 * the request methods and the message handler to track paging and to recognise stale load-more
 * results.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1WoDeJuBaoAdapter;
import com.cl.yldangjian.bean.Tab1WoDeJuBaoRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The same object acts as the refresh listener, the load-more listener and the row-click listener
 * for its list.
 */
public class Tab1WoDeJuBaoActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1WoDeJuBaoAdapter mAdapter;

    /**
     * Number of the last page already in the adapter; it starts at 1 and is reset to 1 by each
     * refresh.
     */
    private int mCurrentPage = 1;
    /**
     * Total pages from the last successful refresh, and the upper bound for enabling load-more.
     */
    private int mTotalPage;
    /**
     * Incremented on every refresh; it is used to detect load-more replies that belong to an older
     * refresh.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        // 1111 and 2222 answer onRefresh; 3333 and 4444 answer onLoadMoreRequested.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1WoDeJuBaoRootBean) msg.obj);
                break;
            case 2222:
                // msg.obj holds the failing bean when the server replied without success or data,
                // and null for HTTP or call failures.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // arg1 carries the counter value from when the page was requested; any refresh
                // since then makes it differ, and the page is discarded so its rows are not added
                // to a newly built first page.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The increment happens only here, on a matching success, so the page number stays
                // in step with the rows actually in the adapter.
                mCurrentPage++;
                Tab1WoDeJuBaoRootBean moreRootBean = (Tab1WoDeJuBaoRootBean) msg.obj;
                mAdapter.addData(moreRootBean.getData().getList());
                // Once mCurrentPage reaches mTotalPage (for example 4 of 4), load-more is switched
                // off so no further page is requested.
                mAdapter.setEnableLoadMore((mCurrentPage < mTotalPage));
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                // The page counter stays put, so a retried load-more asks for the same page
                // number.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * Each successful refresh replaces the adapter with a new one built from page 1, which
     * discards rows appended by earlier load-mores.
     */
    private void handleGetBeanSuccessMsg(Tab1WoDeJuBaoRootBean tab1WoDeJuBaoRootBean) {
        BusMessage busMessage = new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
        // This bus message is posted for every successful first page, including an empty one.
        EventBus.getDefault().post(busMessage);

        if (!ListUtils.isEmpty(tab1WoDeJuBaoRootBean.getData().getList())) {
            mAdapter = new Tab1WoDeJuBaoAdapter(tab1WoDeJuBaoRootBean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            // Uses the mTotalPage that the refresh callback stored before it sent message 1111.
            mAdapter.setEnableLoadMore((mCurrentPage < mTotalPage));
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            // An empty first page only switches the view state; the old adapter stays attached.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }

        // Runs in both branches, so the pull spinner always stops after a successful first page.
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_wo_de_ju_bao_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // The retry only happens when a connection is available; otherwise the tap is
                // ignored.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        //初始化ToolBar
        initToolbar(R.string.tab1_wdjb_text_title);

        //初始化错误处理
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // The full-screen loading state is used for the first load only; pull refreshes rely on
        // the swipe spinner instead.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Page tracking restarts before the call, so paging is based on the new first page.
        mCurrentPage = 1;
        // Any load-more still in flight now carries an old count and its result will be ignored.
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);

        DotnetApi.getInstance().getService()
                .getTab1WoDeJuBaoRootBean(params)
                .enqueue(new Callback<Tab1WoDeJuBaoRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1WoDeJuBaoRootBean> call, Response<Tab1WoDeJuBaoRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1WoDeJuBaoRootBean tab1WoDeJuBaoRootBean = response.body();
                            if (tab1WoDeJuBaoRootBean.isSuccess() && tab1WoDeJuBaoRootBean.getData() != null) {
                                // Saved before posting 1111 so the handler can decide right away
                                // whether load-more is possible.
                                mTotalPage = tab1WoDeJuBaoRootBean.getData().getTotalPage();
                                mHandler.sendMessage(mHandler.obtainMessage(1111, tab1WoDeJuBaoRootBean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(2222, tab1WoDeJuBaoRootBean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1WoDeJuBaoRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Snapshot of the refresh generation, sent back as arg1 with a successful page.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Asks for the page after the last one shown; mCurrentPage itself only changes when
        // message 3333 is accepted.
        params.put("pageNo", (mCurrentPage + 1));
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService()
                .getTab1WoDeJuBaoRootBean(params)
                .enqueue(new Callback<Tab1WoDeJuBaoRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1WoDeJuBaoRootBean> call, Response<Tab1WoDeJuBaoRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1WoDeJuBaoRootBean tab1WoDeJuBaoRootBean = response.body();
                            if (tab1WoDeJuBaoRootBean.isSuccess() && tab1WoDeJuBaoRootBean.getData() != null) {
                                mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, tab1WoDeJuBaoRootBean));
                            } else {
                                mHandler.sendEmptyMessage(4444);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1WoDeJuBaoRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tab1WoDeJuBaoRootBean.Tab1WoDeJuBaoListBean tab1WoDeJuBaoListBean =
                (Tab1WoDeJuBaoRootBean.Tab1WoDeJuBaoListBean) adapter.getItem(position);
        // No detail screen is opened when the adapter returns no item for the tapped position.
        if (tab1WoDeJuBaoListBean != null) {
            Intent intent = new Intent(this, Tab1WoDeJuBaoDetailActivity.class);
            // The whole list row is passed to the detail screen under the key "WoDeJuBaoListBean".
            intent.putExtra("WoDeJuBaoListBean",tab1WoDeJuBaoListBean);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes this activity; any other item is handed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

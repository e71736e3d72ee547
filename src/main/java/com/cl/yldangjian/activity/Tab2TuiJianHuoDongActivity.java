/*
 * Shows a paged list of items fetched from DotnetApi for the logged-in user, with pull-to-refresh,
 * load-more paging and a MultiStateView that switches between loading, content, empty and error.
 * onRefresh and onLoadMoreRequested enqueue Retrofit calls whose callbacks only send numbered
 * messages to mHandler, and onHandleMessage then updates the views and paging state from them.
 * mCurrentPage, mTotalPage and mRefreshCount are shared between the request methods and the
 * message handler. Tapping an item opens Tab2ZhiYuanHuoDongDetailActivity with the item's id.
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
import com.cl.yldangjian.adapter.Tab2TuiJianHuoDongAdapter;
import com.cl.yldangjian.bean.Tab2TuiJianHuoDongRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab2TuiJianHuoDongActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mPullToRefreshView;
    //页面状态控制
    private MultiStateView mMultiStateView;
    //错误重试
    private TextView mErrorTextView;
    //适配器
    private Tab2TuiJianHuoDongAdapter mAdapter;


    //当前页
    private int mCurrentPage = 1;
    //总页数
    private int mTotalPage;
    /**
     * Generation counter that each onRefresh increments; onLoadMoreRequested captures it so case
     * 3333 can drop pages fetched for an older list.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        // Message codes: 1111 is first-page success, 2222 first-page failure, 3333 next-page
        // success carrying the request's refresh count in arg1, and 4444 next-page failure.
        switch (msg.what) {
            case 1111: {
                handleGetBeanSuccessMsg((Tab2TuiJianHuoDongRootBean) msg.obj);
                break;
            }
            case 2222: {
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            }
            case 3333: {
                // A refresh that started after this load-more request reset the list to page 1, so
                // appending this page would mix old and new results. Example: load-more sent with
                // count 2, the user pulls to refresh (count 3), and the reply arriving with arg1 2
                // is ignored.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // mCurrentPage advances only once a page has arrived. With mTotalPage 3, page 2
                // arrives, mCurrentPage becomes 2 and 2 < 3 keeps load-more on; page 3 arrives, 3
                // < 3 is false, and load-more turns off.
                mCurrentPage++;
                mAdapter.addData(((Tab2TuiJianHuoDongRootBean) msg.obj).getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            }
            case 4444: {
                // Paging state is left unchanged, so the next load-more asks again for
                // mCurrentPage + 1.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            }
        }
    }

    /**
     * A non-empty first page gets a fresh adapter with click and load-more listeners, replacing
     * any earlier one. An empty page only switches to the empty state. mTotalPage was set in the
     * callback before the message was sent, so with one page in total, 1 < 1 disables load-more.
     */
    private void handleGetBeanSuccessMsg(Tab2TuiJianHuoDongRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab2TuiJianHuoDongAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Stops the pull-to-refresh spinner in both the content branch and the empty branch.
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_tui_jian_huo_dong_activity_layout);
        // initView must run first because the first refresh sets the state on mMultiStateView,
        // which initView looks up.
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        // A retry from the error view starts only when a network connection is present; otherwise
        // the click does nothing and the error state stays.
        if (view.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    private void initView() {
        initToolbar(R.string.tab2_zyfw_text_4);

        mMultiStateView = findViewById(R.id.multi_state_view);
        // The empty and error text views sit inside their state layouts, so they are found through
        // MultiStateView by state.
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
        // Shows the loading state before the first request; later pull-to-refresh calls rely on
        // the swipe spinner instead.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and bumping mRefreshCount together mark every pending load-more
        // reply as stale.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", mCurrentPage);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService()
                .getTab2TuiJianHuoDongRootBean(map)
                .enqueue(new Callback<Tab2TuiJianHuoDongRootBean>() {
                    @Override
                    public void onResponse(Call<Tab2TuiJianHuoDongRootBean> call, Response<Tab2TuiJianHuoDongRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab2TuiJianHuoDongRootBean bean = response.body();
                            if (bean.isSuccess() && bean.getData() != null) {
                                mTotalPage = bean.getData().getTotalPage();
                                mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                            } else {
                                // The server answered but reported failure or sent no data, so the
                                // bean travels as msg.obj; the HTTP-error and network-failure
                                // paths send no object.
                                mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab2TuiJianHuoDongRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured now so the reply can be checked against any refresh that starts while this
        // request is in flight.
        final int refreshCount = mRefreshCount;
        Map<String, Object> map = new HashMap<>();
        // Requests the page after the last one received; mCurrentPage itself changes only when the
        // reply is handled.
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService()
                .getTab2TuiJianHuoDongRootBean(map)
                .enqueue(new Callback<Tab2TuiJianHuoDongRootBean>() {
                    @Override
                    public void onResponse(Call<Tab2TuiJianHuoDongRootBean> call, Response<Tab2TuiJianHuoDongRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab2TuiJianHuoDongRootBean bean = response.body();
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
                    public void onFailure(Call<Tab2TuiJianHuoDongRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current list, which includes appended pages.
        Tab2TuiJianHuoDongRootBean.Tab2TuiJianHuoDongListBean bean = (Tab2TuiJianHuoDongRootBean.Tab2TuiJianHuoDongListBean) adapter.getItem(position);
        if (bean != null) {
            Intent intent = new Intent(this, Tab2ZhiYuanHuoDongDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //返回
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a paged list: onRefresh fetches page 1 and onLoadMoreRequested fetches the page after
 * mCurrentPage, both through the same Retrofit endpoint with the same fixed parameters. Each
 * network callback posts a coded Message to mHandler, and onHandleMessage updates the UI for that
 * code. A refresh builds a new adapter and sets the empty, content or error state, and a load-more
 * appends to that adapter. mRefreshCount is a generation number that each load-more request
 * carries, so a page that arrives after a newer refresh is thrown away. Tapping an item opens
 * Tab1ZaiXianXueXiDetailActivity with the item's id.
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
import com.cl.yldangjian.adapter.Tab1ReMenKeJianAdapter;
import com.cl.yldangjian.bean.Tab1ReMenKeJianRootBean;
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

public class Tab1ReMenKeJianActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Last page loaded, counted from 1. onRefresh resets it to 1, and it rises only when a
     * load-more succeeds, so a failed load-more asks for the same page again.
     */
    private int mCurrentPage = 1;
    /**
     * Total page count, taken from the most recent successful refresh response. Together with
     * mCurrentPage it decides whether load-more stays enabled.
     */
    private int mTotalPage;
    /**
     * Goes up by one on every refresh. A load-more response is applied only if it carries the
     * current value.
     */
    private int mRefreshCount;

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1ReMenKeJianAdapter mAdapter;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // A load-more attempt failed, whether by HTTP error, network failure or an
            // unsuccessful body. Marking the adapter's load-more as failed ends its loading state
            // while leaving mCurrentPage unchanged.
            case 4444:
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            case 3333:
                // Drops stale pages. Example: a load-more starts while mRefreshCount is 3, then a
                // pull-to-refresh raises it to 4. The page-2 reply arrives with arg1 3 and is
                // ignored, so it is not appended to the reset list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                Tab1ReMenKeJianRootBean tab1ReMenKeJianRootBean1 = (Tab1ReMenKeJianRootBean) msg.obj;
                mCurrentPage++;
                mAdapter.addData(tab1ReMenKeJianRootBean1.getData().getList());
                // Example with mTotalPage 3: page 2 arrives, mCurrentPage becomes 2 and 2 < 3
                // keeps load-more on. Page 3 arrives, mCurrentPage becomes 3 and 3 < 3 turns it
                // off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 1111:
                Tab1ReMenKeJianRootBean tab1ReMenKeJianRootBean = (Tab1ReMenKeJianRootBean) msg.obj;
                handleGetBeanSuccessMsg(tab1ReMenKeJianRootBean);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    /**
     * A new adapter is built on every non-empty refresh instead of updating the old one. This is
     * also the only place the item-click and load-more listeners are attached, so load-more can
     * only start after a refresh has returned data.
     */
    private void handleGetBeanSuccessMsg(Tab1ReMenKeJianRootBean tab1ReMenKeJianRootBean) {

        if (!ListUtils.isEmpty(tab1ReMenKeJianRootBean.getData().getList())) {

            mAdapter = new Tab1ReMenKeJianAdapter(tab1ReMenKeJianRootBean.getData().getList());
            mAdapter.setOnItemClickListener(Tab1ReMenKeJianActivity.this);
            mAdapter.setOnLoadMoreListener(Tab1ReMenKeJianActivity.this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // mTotalPage was written in the refresh callback before message 1111 was posted, so
            // this comparison uses the new total.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);

            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }

        // Stops the pull-to-refresh spinner on both the empty and the content outcome.
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_re_men_ke_jian_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // A retry from the error view happens only when a network connection is present. Otherwise
        // the click does nothing and the error state remains.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(Tab1ReMenKeJianActivity.this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    private void initView() {
        View toolbarView = initToolbar(R.string.tab1_rmkj_title);
        TextView titleTextView = toolbarView.findViewById(R.id.toolbar_title);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab1_re_men_ke_jian_hot_icon, 0, 0, 0);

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
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets the page and moves to a new generation before sending, so any load-more still in
        // flight gets a count that no longer matches.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> map = new HashMap<>();
        map.put("courseTypeId.id", "0");
        map.put("pageNo", mCurrentPage);
        map.put("userId", AccountUtil.getUserLoginIdString(Tab1ReMenKeJianActivity.this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        map.put("phoneType", "android");

        DotnetApi.getInstance().getService().getTab1ReMenKeJianRootBean(map).enqueue(new Callback<Tab1ReMenKeJianRootBean>() {
            @Override
            public void onResponse(Call<Tab1ReMenKeJianRootBean> call, Response<Tab1ReMenKeJianRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ReMenKeJianRootBean bean = response.body();
                    if (bean.isSuccess() && null != bean.getData()) {
                        mTotalPage = bean.getData().getTotalPage();
                        // Success requires both the success flag and a non-null data object.
                        // Anything else is handled as an error.
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        // The unsuccessful body is passed along as msg.obj for fetchDataErrorText.
                        // HTTP errors and failures send no object.
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ReMenKeJianRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Records the generation at request time so the reply can be checked against later
        // refreshes.
        final int refreshCount = mRefreshCount;
        Map<String, Object> map = new HashMap<>();
        map.put("courseTypeId.id", "0");
        // Asks for the next page without changing mCurrentPage. The page counter moves only when
        // the 3333 message is handled.
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", AccountUtil.getUserLoginIdString(Tab1ReMenKeJianActivity.this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        map.put("phoneType", "android");
        DotnetApi.getInstance().getService().getTab1ReMenKeJianRootBean(map).enqueue(new Callback<Tab1ReMenKeJianRootBean>() {
            @Override
            public void onResponse(Call<Tab1ReMenKeJianRootBean> call, Response<Tab1ReMenKeJianRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ReMenKeJianRootBean rootBean = response.body();
                    if (rootBean.isSuccess() && null != rootBean.getData()) {
                        // The captured generation travels as arg1, which the 3333 case compares
                        // with mRefreshCount.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab1ReMenKeJianRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tab1ReMenKeJianRootBean.Tab1ReMenKeJianListBean tab1ReMenKeJianListBean = (Tab1ReMenKeJianRootBean.Tab1ReMenKeJianListBean) adapter.getItem(position);
        // A position with no item gives null and the click is ignored.
        if (null != tab1ReMenKeJianListBean) {
            Intent intent = new Intent(Tab1ReMenKeJianActivity.this, Tab1ZaiXianXueXiDetailActivity.class);
            intent.putExtra("id", tab1ReMenKeJianListBean.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

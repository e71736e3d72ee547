/*
 * Shows the signed-in user's paged list of consultations, with pull-to-refresh, load-more paging
 * and a tap that opens a detail screen. onRefresh and onLoadMoreRequested send Retrofit requests
 * whose callbacks only post numbered messages to mHandler. onHandleMessage then updates the
 * adapter, the MultiStateView and the refresh spinner. The two request paths share mCurrentPage,
 * mTotalPage and mRefreshCount. A refresh resets the page to 1 and bumps the counter, and a
 * load-more result is applied only if the counter has not moved since that request was sent.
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
import com.cl.yldangjian.adapter.Tab1ZaiXianZiXunAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianZiXunRootBean;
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
 * 我的咨询列表
 */
public class Tab1WoDeZiXunActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Last page whose rows are in the adapter; a refresh sets it to 1 and each accepted load-more
     * result adds one.
     */
    private int mCurrentPage = 1;//当前页
    /**
     * Page count reported by the latest successful refresh; load more stays enabled only while
     * mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * Counts refreshes started; each load-more request captures it so that a result arriving after
     * a newer refresh can be recognised and dropped.
     */
    private int mRefreshCount;

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;

    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1ZaiXianZiXunAdapter mAdapter;


    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111://获取数据成功
                Tab1ZaiXianZiXunRootBean bean = (Tab1ZaiXianZiXunRootBean) msg.obj;
                handleGetBeanSuccessMsg(bean);
                break;

            case 2222://获取数据失败
                // The message carries the response bean when the server answered but reported
                // failure, and no object for HTTP errors or network failures.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;

            case 3333://获取列表加载更多数据成功
                // Drops a stale page: a load-more sent while the count was 2 may return after a
                // pull-to-refresh made it 3, and without this check its rows would be appended to
                // the fresh page-1 list and the page number would run ahead.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // Worked example with mTotalPage 3: after a refresh the page is 1 and load more is
                // on; the first result makes it 2 (2 < 3, still on); the second makes it 3 and
                // load more is switched off.
                mCurrentPage++;
                Tab1ZaiXianZiXunRootBean bean2 = (Tab1ZaiXianZiXunRootBean) msg.obj;
                mAdapter.addData(bean2.getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;

            case 4444://获取列表加载更多数据失败
                // Load-more failures carry no bean; mCurrentPage is left unchanged, so the next
                // request asks for the same page again.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * Posts BusMessage READ_MSG_REFRESH_LIST_MESSAGE on every successful refresh, even when the list is empty. A non-empty
     * result builds a new adapter, which replaces the old one and all rows loaded earlier.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianZiXunRootBean bean) {
        BusMessage messageEvent = new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
        EventBus.getDefault().post(messageEvent);

        // On an empty result the previous adapter stays attached, and the empty state is shown
        // instead of the content.
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            //绑定数据
            mAdapter = new Tab1ZaiXianZiXunAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // mTotalPage was stored in the request callback before message 1111 was sent, so this
            // check uses the page count from this same response.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);//如果没有加载完就允许加载更多

            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }

        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_wo_de_zi_xun_activity_layout);

        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        switch (view.getId()) {
            case R.id.error_text_view://重新加载
                // Retries only when a connection is present; otherwise the tap does nothing and
                // the error view stays.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        //toolbar初始化
        initToolbar(R.string.main_4_text_27);

        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTV = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTV.setText(R.string.main_sub_1_text_1);
        emptyTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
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
        mCurrentPage = 1;
        // Bumped before the request is sent, so any load-more still in flight for the previous
        // list is ignored when it returns.
        mRefreshCount++;

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        // onLoadMoreRequested sends the same parameters, including tag "1", and differs only in
        // pageNo.
        params.put("tag", "1");

        DotnetApi.getInstance()
                .getService()
                .getTab1ZaiXianZiXunRootBean(params)
                .enqueue(new Callback<Tab1ZaiXianZiXunRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1ZaiXianZiXunRootBean> call, Response<Tab1ZaiXianZiXunRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1ZaiXianZiXunRootBean bean = response.body();
                            if (bean.isSuccess() && bean.getData() != null) {
                                // Stored before the message is posted, so handleGetBeanSuccessMsg
                                // can use it to decide whether load more is enabled.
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
                    public void onFailure(Call<Tab1ZaiXianZiXunRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Snapshot of the refresh count, returned as arg1 of message 3333 and compared there with
        // the current value.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Requests the page after the last one loaded; mCurrentPage itself advances only once the
        // result is accepted in the handler.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        params.put("tag", "1");

        DotnetApi.getInstance()
                .getService()
                .getTab1ZaiXianZiXunRootBean(params)
                .enqueue(new Callback<Tab1ZaiXianZiXunRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1ZaiXianZiXunRootBean> call, Response<Tab1ZaiXianZiXunRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1ZaiXianZiXunRootBean bean = response.body();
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
                    public void onFailure(Call<Tab1ZaiXianZiXunRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tab1ZaiXianZiXunRootBean.Tab1ZaiXianZiXunListBean bean = (Tab1ZaiXianZiXunRootBean.Tab1ZaiXianZiXunListBean) adapter.getItem(position);
        // Skips the tap when the adapter gives no item for the position; otherwise opens the
        // detail screen, passing the row's id under the extra key "id".
        if (null != bean) {
            Intent intent = new Intent(this, Tab1ZaiXianZiXunDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes this screen; any other item is passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

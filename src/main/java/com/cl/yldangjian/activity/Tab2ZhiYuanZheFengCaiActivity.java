/*
 * Shows a paged list with pull-to-refresh and opens a detail screen for a tapped row. onRefresh
 * loads page 1, and on success handleGetBeanSuccessMsg builds a new adapter. onLoadMoreRequested
 * fetches the next page, which is then appended. The network callbacks only post messages;
 * onHandleMessage applies them, with 1111/2222 for a refresh and 3333/4444 for load-more.
 * mRefreshCount tags each load-more so that a page arriving after a newer refresh is dropped.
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
import com.cl.yldangjian.adapter.Tab2ZhiYuanZheFengCaiAdapter;
import com.cl.yldangjian.bean.Tab2ZhiYuanZheFengCaiRootBean;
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

public class Tab2ZhiYuanZheFengCaiActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout mPullToRefreshView;

    private RecyclerView mRecyclerView;

    private Tab2ZhiYuanZheFengCaiAdapter mAdapter;

    /**
     * Holds the last page shown. onRefresh resets it to 1, and it moves forward only when a
     * load-more page is appended.
     */
    private int mCurrentPage = 1;

    /**
     * Holds the page count from the last successful refresh. Load-more stays on while mCurrentPage
     * < mTotalPage. For example, with 3 pages it is on after pages 1 and 2 and turns off once page
     * 3 makes mCurrentPage 3.
     */
    private int mTotalPage;
    /**
     * Counts refreshes. A load-more captures this value when it starts and is applied only if the
     * value still matches.
     */
    private int mRefreshCount;

    private MultiStateView mMultiStateView;

    private TextView mErrorTextView;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab2ZhiYuanZheFengCaiRootBean) msg.obj);
                break;
            // A failed refresh stops the spinner and shows the error view; tapping its text
            // retries.
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                // error state
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // A refresh started after this load-more makes arg1 stale. The page is then
                // discarded, so it never lands after page 1 of the new list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                Tab2ZhiYuanZheFengCaiRootBean bean = (Tab2ZhiYuanZheFengCaiRootBean) msg.obj;
                mCurrentPage += 1;
                mAdapter.addData(bean.getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                // Marks the load-more footer as failed so the adapter can ask for the page again.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty first page replaces the adapter, so rows loaded before the refresh disappear. An
     * empty list only switches to the empty view and leaves the old adapter attached. The spinner
     * stops in either case.
     */
    private void handleGetBeanSuccessMsg(Tab2ZhiYuanZheFengCaiRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab2ZhiYuanZheFengCaiAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            // content state
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            // empty state
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_zhi_yuan_zhe_feng_cai_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // Retries only while a network is connected; otherwise the tap does nothing and the
            // error view stays.
            if (NetWorkUtil.isNetworkConnected(this)) {
                // loading state
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    private void initView() {
        initToolbar(R.string.tab2_zyzfc_title);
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

    /**
     * Shows the loading view first, because the first page arrives asynchronously.
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab2ZhiYuanZheFengCaiRootBean(params)
                .enqueue(new Callback<Tab2ZhiYuanZheFengCaiRootBean>() {
                    @Override
                    public void onResponse(Call<Tab2ZhiYuanZheFengCaiRootBean> call, Response<Tab2ZhiYuanZheFengCaiRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab2ZhiYuanZheFengCaiRootBean rootBean = response.body();
                            // A body without data counts as a failure, the same as a non-2xx
                            // response or a network error.
                            if (rootBean.isSuccess() && rootBean.getData() != null) {
                                mTotalPage = rootBean.getData().getTotalPage();
                                mHandler.sendMessage(mHandler.obtainMessage(1111, rootBean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(2222, rootBean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab2ZhiYuanZheFengCaiRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab2ZhiYuanZheFengCaiRootBean(params)
                .enqueue(new Callback<Tab2ZhiYuanZheFengCaiRootBean>() {
                    @Override
                    public void onResponse(Call<Tab2ZhiYuanZheFengCaiRootBean> call, Response<Tab2ZhiYuanZheFengCaiRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab2ZhiYuanZheFengCaiRootBean rootBean = response.body();
                            if (rootBean.isSuccess() && rootBean.getData() != null) {
                                mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                            } else {
                                mHandler.sendEmptyMessage(4444);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab2ZhiYuanZheFengCaiRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean bean = (Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean) adapter.getItem(position);
        if (bean != null) {
            Intent ideal = new Intent(this, Tab2ZhiYuanZheFengCaiDetailActivity.class);
            ideal.putExtra("id", bean.getVolunteerId());
            startActivity(ideal);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

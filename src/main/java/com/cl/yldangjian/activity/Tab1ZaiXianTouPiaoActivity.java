/*
 * Shows a server-paged list with pull-to-refresh, load-more paging and a tap-through to a detail
 * screen. onRefresh and onLoadMoreRequested enqueue the same Retrofit request and differ only in
 * pageNo. Their callbacks never touch views; they post codes to mHandler, and the matching case in
 * onHandleMessage applies the result: 1111 and 2222 for the first page, 3333 and 4444 for later
 * pages. mCurrentPage, mTotalPage and mRefreshCount are shared by both paths. The refresh counter
 * lets a late load-more result be ignored once a newer refresh has started.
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
import com.cl.yldangjian.adapter.Tab1ZaiXianTouPiaoAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianTouPiaoRootBean;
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

public class Tab1ZaiXianTouPiaoActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private TextView mErrorTextView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mPullToRefreshView;
    private MultiStateView mMultiStateView;

    /**
     * Last page merged into the list. onRefresh resets it to 1, and it advances only when case
     * 3333 accepts a load-more result.
     */
    private int mCurrentPage = 1;
    /**
     * Taken only from a first-page response, before message 1111 is posted, so load-more is
     * enabled against the total from the latest refresh.
     */
    private int mTotalPage;
    /**
     * Refresh generation: each onRefresh increments it, and each load-more request carries the
     * value it saw back as arg1.
     */
    private int mRefreshCount;

    private Tab1ZaiXianTouPiaoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_zai_xian_tou_piao_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {

            // First page arrived; handleGetBeanSuccessMsg either builds the list or shows the
            // empty state.
            case 1111: {
                Tab1ZaiXianTouPiaoRootBean responseBean = (Tab1ZaiXianTouPiaoRootBean) msg.obj;
                handleGetBeanSuccessMsg(responseBean);
                break;
            }

            // Any first-page failure sets the error text from the message, stops the spinner and
            // shows the error view, whose text can be tapped to retry.
            case 2222: {
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            }

            case 3333: {
                // Drops stale pages. If a load-more sent at generation 2 returns after a
                // pull-to-refresh raised the counter to 3, appending it would put an old page 2
                // behind a fresh page 1.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage++;
                Tab1ZaiXianTouPiaoRootBean responseBean = (Tab1ZaiXianTouPiaoRootBean) msg.obj;
                mAdapter.addData(responseBean.getData().getList());
                // With 3 total pages, appending page 2 leaves 2 < 3, so load-more stays on; after
                // page 3 it turns off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            }

            case 4444: {
                // mCurrentPage is left as it was, so the next load-more attempt asks for the same
                // page again.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            }

            default:
                break;
        }
    }


    @Override
    protected void onCommonViewClick(View view) {
        switch (view.getId()) {
            case R.id.error_text_view: {
                // Without a connection the tap does nothing and the error view stays.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Every successful refresh creates a new adapter, so refreshed rows never mix with earlier
     * pages. The load-more and item-click listeners are attached only here, so paging cannot start
     * until a non-empty first page has been shown. The refresh spinner stops in both branches.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianTouPiaoRootBean responseBean) {
        if (!ListUtils.isEmpty(responseBean.getData().getList())) {
            mAdapter = new Tab1ZaiXianTouPiaoAdapter(responseBean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    private void initView() {
        initToolbar(R.string.tab1_jlhd_text_12);

        mMultiStateView = findViewById(R.id.multi_state_view);

        TextView errorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        errorTextView.setText(R.string.main_sub_1_text_1);
        errorTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        // This view's id is the one onCommonViewClick treats as a retry.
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

    /**
     * Resets paging to page 1 and starts a new generation before the request, so any load-more
     * still in flight is discarded when it returns. A body that reports failure goes along with
     * 2222 so the error text can come from it; HTTP errors and transport failures post 2222 with
     * no payload.
     */
    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        mRefreshCount++;

        Map<String, Object> maps = new HashMap<>();
        maps.put("pageNo", mCurrentPage);
        maps.put("userId", AccountUtil.getUserLoginIdString(this));
        maps.put("pageSize", AppConstant.PAGE_SIZE);

        DotnetApi.getInstance().getService().getTab1ZaiXianTouPiaoRootBean(maps).enqueue(new Callback<Tab1ZaiXianTouPiaoRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianTouPiaoRootBean> call, Response<Tab1ZaiXianTouPiaoRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianTouPiaoRootBean responseBean = response.body();
                    if (responseBean.isSuccess() && responseBean.getData() != null) {
                        // Stored here in the callback, not in the handler, so case 1111 already
                        // sees the new total when it enables load-more.
                        mTotalPage = responseBean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, responseBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, responseBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianTouPiaoRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * Asks for the page after mCurrentPage without changing it; only case 3333 moves the counter,
     * once the result is accepted.
     */
    @Override
    public void onLoadMoreRequested() {
        // Captured when the request starts so the result can be checked against the generation
        // current when it arrives.
        final int refreshCount = mRefreshCount;
        Map<String, Object> maps = new HashMap<>();
        maps.put("pageNo", mCurrentPage + 1);
        maps.put("userId", AccountUtil.getUserLoginIdString(this));
        maps.put("pageSize", AppConstant.PAGE_SIZE);

        DotnetApi.getInstance().getService().getTab1ZaiXianTouPiaoRootBean(maps).enqueue(new Callback<Tab1ZaiXianTouPiaoRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianTouPiaoRootBean> call, Response<Tab1ZaiXianTouPiaoRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianTouPiaoRootBean responseBean = response.body();
                    if (responseBean.isSuccess() && responseBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, responseBean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianTouPiaoRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up by position; if it is null, no detail screen opens.
        Tab1ZaiXianTouPiaoRootBean.Tab1ZaiXianTouPiaoListBean bean = (Tab1ZaiXianTouPiaoRootBean.Tab1ZaiXianTouPiaoListBean) adapter.getItem(position);
        if (bean != null) {
            Intent intent = new Intent(this, Tab1ZaiXianTouPiaoDetailActivity.class);
            // Sent under "id", the key the detail activity reads to fetch that item.
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Shows a paged, pull-to-refresh list of member types and returns the chosen one to its caller as
 * the "placeBean" extra with RESULT_OK. onRefresh loads page one and increments mRefreshCount.
 * onLoadMoreRequested asks for the page after mCurrentPage and tags its reply with the count at
 * request time, so a page requested before a refresh is dropped. Network callbacks only post
 * messages: 1111 and 2222 for the first page, 3333 and 4444 for later pages. onHandleMessage
 * applies them to the adapter and the state view.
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
import com.cl.yldangjian.adapter.Tab1DangFeiJiaoNaMemberTypeAdatper;
import com.cl.yldangjian.bean.Tab1DangFeeJiaoNaMemberTypeRootBean;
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

/**
 * 缴纳党费 - 党员类型选择
 */
public class Tab1DangFeiJiaoNaDangYuanLeiXingActivity extends SwipeBaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mPullToRefreshView;
    private TextView mErrorTextView;
    private RecyclerView mRecyclerView;
    private Tab1DangFeiJiaoNaMemberTypeAdatper mAdapter;
    /**
     * Last page applied. onRefresh resets it to 1, and only an applied 3333 message increments it.
     */
    private int mCurrentPage = 1;
    /**
     * Set only from a successful first-page reply; it decides whether load-more stays enabled.
     */
    private int mTotalPage;
    /**
     * Increases on each refresh; load-more replies carrying an older value are ignored.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1DangFeeJiaoNaMemberTypeRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Example: a load-more starts at count 1, then a pull-to-refresh raises the count
                // to 2. The late page arrives with arg1 1 and is skipped, so it is never appended
                // after the new first page.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage++;
                mAdapter.addData(((Tab1DangFeeJiaoNaMemberTypeRootBean) msg.obj).getData().getList());
                // With a total of 3 pages, applying page 2 leaves 2 < 3 and load-more enabled;
                // applying page 3 gives 3 < 3, which turns it off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                fetchLoadMoreDataError(msg);
                // mCurrentPage is unchanged, so the next load-more asks for the same page again.
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab1DangFeeJiaoNaMemberTypeRootBean rootBean) {
        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            // Each non-empty first page builds a new adapter, so any selection held by the
            // previous adapter is lost.
            mAdapter = new Tab1DangFeiJiaoNaMemberTypeAdatper(rootBean.getData().getList());
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            // The adapter is null when no page has had items yet.
            if (mAdapter != null) {
                mAdapter.setNewData(null);
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_dang_fei_jiao_na_dang_yuan_lei_xing_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // When there is no connection, tapping the error text does nothing.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.toolbar_right_text_view) {
            // Confirming needs a loaded adapter with a selected item; otherwise it shows a toast
            // and stays on this screen.
            if (mAdapter == null || mAdapter.getSelectMemberTypeBean() == null) {
                showToast(R.string.empty_select_hint);
                return;
            }
            Intent intent = new Intent();
            // Tab1DangFeiJiaoNaActivity.onActivityResult reads this bean under the same key.
            intent.putExtra("placeBean", mAdapter.getSelectMemberTypeBean());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initView() {
        TextView rightTextView = initToolbar(R.string.tab1_main_3_text_15).findViewById(R.id.toolbar_right_text_view);
        rightTextView.setText(R.string.btn_commit);
        rightTextView.setOnClickListener(mCommonClickListener);
        rightTextView.setVisibility(View.VISIBLE);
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
        // The swipe gesture, the error retry and initData all start here.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", mCurrentPage);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1DangFeiJiaoNaMemberTypeRootBean(map).
                enqueue(new Callback<Tab1DangFeeJiaoNaMemberTypeRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1DangFeeJiaoNaMemberTypeRootBean> call, Response<Tab1DangFeeJiaoNaMemberTypeRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1DangFeeJiaoNaMemberTypeRootBean rootBean = response.body();
                            if (rootBean.isSuccess() && rootBean.getData() != null) {
                                // The total is stored in the callback before the message is
                                // posted, and only on success.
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
                    public void onFailure(Call<Tab1DangFeeJiaoNaMemberTypeRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captures the generation so case 3333 can tell whether a refresh happened while this page
        // was loading.
        final int refreshCount = mRefreshCount;
        Map<String, Object> map = new HashMap<>();
        // The next page number is requested without changing mCurrentPage; it only advances after
        // the reply is applied.
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1DangFeiJiaoNaMemberTypeRootBean(map).
                enqueue(new Callback<Tab1DangFeeJiaoNaMemberTypeRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1DangFeeJiaoNaMemberTypeRootBean> call, Response<Tab1DangFeeJiaoNaMemberTypeRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1DangFeeJiaoNaMemberTypeRootBean rootBean = response.body();
                            if (rootBean.isSuccess() && rootBean.getData() != null) {
                                mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                            } else {
                                // Failures post 4444 without the bean, unlike the first-page path,
                                // which may attach it to 2222.
                                mHandler.sendEmptyMessage(4444);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1DangFeeJiaoNaMemberTypeRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the home arrow sets no result, so the caller gets Android's default canceled
        // result and keeps its previous type.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

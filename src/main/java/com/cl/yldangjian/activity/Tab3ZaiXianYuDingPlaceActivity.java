/*
 * Shows a paged, pull-to-refresh list of places fetched from DotnetApi so the user can choose one.
 * The toolbar's right button returns the adapter's selected place as "placeBean" with RESULT_OK.
 * onRefresh loads page 1 and onLoadMoreRequested loads the next page. Both callbacks only post
 * codes 1111–4444 to mHandler, and onHandleMessage applies them to the adapter and to the
 * MultiStateView's loading, content, empty and error states. The shared counters mCurrentPage,
 * mTotalPage and mRefreshCount tie these together: mRefreshCount tags each load-more request so a
 * result that arrives after a newer refresh is dropped.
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
import com.cl.yldangjian.adapter.Tab3ZaiXianYuDingPlaceAdapter;
import com.cl.yldangjian.bean.Tab3ZaiXianYuDingPlaceRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class Tab3ZaiXianYuDingPlaceActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private MultiStateView mMultiStateView;
    private Tab3ZaiXianYuDingPlaceAdapter mAdapter;
    private TextView mErrorTextView;
    /**
     * Last page shown in the list. It is reset to 1 by a refresh and advanced only when a
     * load-more page is actually applied.
     */
    private int mCurrentPage = 1;
    /**
     * Set only from a successful refresh response, and compared with mCurrentPage to decide
     * whether load-more stays enabled.
     */
    private int mTotalPage;
    /**
     * Incremented by every refresh. Each load-more request captures it, and its result is applied
     * only if the value still matches.
     */
    private int mRefreshCount;

    @Override
    protected void setStatusBar() {
        setTab3StatusBar();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111://获取数据成功
                handleGetBeanSuccessMsg((Tab3ZaiXianYuDingPlaceRootBean) msg.obj);
                break;
            // Refresh failed. obj is the root bean when the server reported failure, or absent for
            // HTTP errors and network failures. fetchDataErrorText puts the text on the error view
            // that also serves as the retry button.
            case 2222://获取数据失败
                //给TextView赋值
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333://加载更多的数据
                // Drops stale pages. For example, a load-more starts while the count is 1, then a
                // pull-to-refresh makes it 2. When that load-more reply arrives with arg1 1, it is
                // ignored, so old page 2 is not appended to the fresh page 1 and mCurrentPage is
                // not bumped.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // Advanced only here, so a failed load-more asks for the same page again next
                // time.
                mCurrentPage++;
                Tab3ZaiXianYuDingPlaceRootBean rootBean = (Tab3ZaiXianYuDingPlaceRootBean) msg.obj;
                mAdapter.addData(rootBean.getData().getList());
                // For example, with mTotalPage 3: after page 2 is added, 2 < 3 keeps load-more on;
                // after page 3, 3 < 3 turns it off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444://获取不到数据
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * A non-empty first page gets a new adapter each time, so the toolbar button reads its
     * selection from this new adapter. An empty page clears any existing adapter and shows the
     * empty state. Either way, the refresh spinner stops.
     */
    private void handleGetBeanSuccessMsg(Tab3ZaiXianYuDingPlaceRootBean rootBean) {
        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            mAdapter = new Tab3ZaiXianYuDingPlaceAdapter(rootBean.getData().getList());
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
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
        setContentView(R.layout.tab3_zai_xian_yu_ding_place_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Tapping the error view retries only when the network is connected; otherwise the tap
        // does nothing.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.toolbar_right_text_view) {
            // mAdapter is null when no non-empty page has ever loaded. The screen then closes
            // without calling setResult, and the booking form ignores that non-OK result.
            if (null != mAdapter) {
                if (mAdapter.getSelectPlaceBean() == null) {
                    showToast(R.string.empty_select_hint);
                } else {
                    Intent intent = new Intent();
                    // The key must match the one the booking form reads in onActivityResult.
                    intent.putExtra("placeBean", mAdapter.getSelectPlaceBean());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                showToast(R.string.empty_hint);
                finish();
            }
        }
    }

    private void initView() {
        // The toolbar's right text view acts as the confirm button and goes through the shared
        // click listener.
        TextView rightTextView = initToolbar(R.string.main_3_text_15).findViewById(R.id.toolbar_right_text_view);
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

    /**
     * The first load shows the loading state, then takes the same path as a pull-to-refresh.
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * The page is reset and the count bumped before the request goes out, which makes any
     * load-more still in flight stale.
     */
    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String,Object> map = new HashMap<>();
        map.put("pageNo", mCurrentPage);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        retrofit2.Callback<Tab3ZaiXianYuDingPlaceRootBean> mCallback = new retrofit2.Callback<Tab3ZaiXianYuDingPlaceRootBean>() {
            @Override
            public void onResponse(Call<Tab3ZaiXianYuDingPlaceRootBean> call, Response<Tab3ZaiXianYuDingPlaceRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3ZaiXianYuDingPlaceRootBean rootBean = response.body();
                    // mTotalPage is written before 1111 is posted, so handleGetBeanSuccessMsg
                    // already sees the new total.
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
            public void onFailure(Call<Tab3ZaiXianYuDingPlaceRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        };
        DotnetApi.getInstance().getService().getTab3ZaiXianYuDingPlaceRootBean(map).enqueue(mCallback);
    }

    @Override
    public void onLoadMoreRequested() {
        // The captured count goes back to the handler as arg1 of 3333 for the staleness check.
        final int refreshCount = mRefreshCount;
        Map<String,Object> map = new HashMap<>();
        // Requests the following page without touching mCurrentPage; the page number is advanced
        // only when 3333 is applied.
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        retrofit2.Callback<Tab3ZaiXianYuDingPlaceRootBean> mCallback = new retrofit2.Callback<Tab3ZaiXianYuDingPlaceRootBean>() {
            @Override
            public void onResponse(Call<Tab3ZaiXianYuDingPlaceRootBean> call, Response<Tab3ZaiXianYuDingPlaceRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3ZaiXianYuDingPlaceRootBean rootBean = response.body();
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
            public void onFailure(Call<Tab3ZaiXianYuDingPlaceRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        };
        DotnetApi.getInstance().getService().getTab3ZaiXianYuDingPlaceRootBean(map).enqueue(mCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the list without returning a place.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}

/*
 * Shows a pull-to-refresh, paged list from getTab3ZaiXianYuDingRootBean for the logged-in user and
 * opens Tab3ZaiXianYuDingDetailActivity with the tapped item. It reveals the booking button once
 * the first page has answered. onRefresh and onLoadMoreRequested post their outcome to mHandler as
 * codes 1111 or 2222 for the first page and 3333 or 4444 for the next page, which onHandleMessage
 * applies to the adapter and the MultiStateView. The activity is subscribed to the EventBus from
 * onCreate until onDestroy, and a matching bus message starts a new refresh.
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
import com.cl.yldangjian.adapter.Tab3ZaiXianYuDingAdapter;
import com.cl.yldangjian.bean.Tab3ZaiXianYuDingRootBean;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged list, 10 items per request, with a booking button that opens Tab3ZaiXianYuDingAddActivity.
 * Bus message ZXYD_ADD_REFRESH_LIST_MESSAGE reloads it from page 1.
 */
public class Tab3ZaiXianYuDingActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Last page shown in the list; reset to 1 by onRefresh and advanced only when a load-more page
     * is added.
     */
    private int mCurrentPage = 1;
    /**
     * Set in handleGetBeanSuccessMsg only for a non-empty first page, so an empty reload keeps the
     * previous value.
     */
    private int mTotalPage;
    /**
     * Refresh generation; a load-more request records it and returns it in arg1.
     */
    private int mRefreshCount;

    private Tab3ZaiXianYuDingAdapter mAdapter;
    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private TextView mBookingTextView;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab3ZaiXianYuDingRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Ignores a load-more reply that started before the latest refresh. Example: it
                // was sent at count 1, then a bus message refreshed to count 2, so appending its
                // items would mix them into the new list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The load-more callback checks only isSuccess, so a reply with null data arrives
                // here; paging ends and mCurrentPage stays as it was.
                if (((Tab3ZaiXianYuDingRootBean) msg.obj).getData() == null) {
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.loadMoreComplete();
                    break;
                }
                // Counts the added page before comparing. Example with mTotalPage 2: after page 2,
                // 2 < 2 is false and load-more switches off.
                mCurrentPage++;
                mAdapter.addData(((Tab3ZaiXianYuDingRootBean) msg.obj).getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444: {
                // A failed load-more keeps mCurrentPage, so the adapter's retry requests the same
                // page.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
            }
            break;
            default:

                break;
        }

    }

    private void handleGetBeanSuccessMsg(Tab3ZaiXianYuDingRootBean bean) {
        // Null data and an empty list both lead to the empty state; only a non-empty list gets a
        // new adapter and a new page count.
        if (bean.getData() != null && !ListUtils.isEmpty(bean.getData().getList())) {
            mTotalPage = bean.getData().getTotalPage();
            mAdapter = new Tab3ZaiXianYuDingAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // The booking button appears after any answered first page, empty or not; a failed first
        // load (2222) leaves it hidden.
        mBookingTextView.setVisibility(View.VISIBLE);
        mPullToRefreshView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage message) {
        // Ignores bus messages while mIsSceneEffective is false, so no refresh starts then.
        if (!mIsSceneEffective) {
            return;
        }
        if (message.what == BusMessage.ZXYD_ADD_REFRESH_LIST_MESSAGE) {
            // Reloads from page 1, which also makes any load-more in flight stale.
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab3_zai_xian_yu_ding_activity_layout);
        initView();
        initData();
        // Registered after initData, so the first load is already queued; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void setStatusBar() {
        setTab3StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // Retries only when a network is present; otherwise the error state stays.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.booking_text_view) {
            Intent intent = new Intent(Tab3ZaiXianYuDingActivity.this, Tab3ZaiXianYuDingAddActivity.class);
            startActivity(intent);
        }

    }


    private void initView() {
        initToolbar(R.string.main_3_text_15);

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
        mBookingTextView = findViewById(R.id.booking_text_view);
        mBookingTextView.setOnClickListener(mCommonClickListener);
        // INVISIBLE rather than GONE keeps the button's layout space while it is hidden, so
        // nothing shifts when it is shown after the first response.
        mBookingTextView.setVisibility(View.INVISIBLE);


    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        onRefresh();


    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 and bumping the generation invalidates earlier load-more replies.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNo", mCurrentPage);
        paramMap.put("userId", AccountUtil.getUserLoginIdString(this));
        paramMap.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab3ZaiXianYuDingRootBean(paramMap).enqueue(new Callback<Tab3ZaiXianYuDingRootBean>() {
            @Override
            public void onResponse(Call<Tab3ZaiXianYuDingRootBean> call, Response<Tab3ZaiXianYuDingRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3ZaiXianYuDingRootBean bean = response.body();
                    // Only the success flag is checked; null data still goes to 1111 and ends as
                    // the empty state.
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab3ZaiXianYuDingRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        final int refreshCount = mRefreshCount;
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Requests the page after the last one shown; mCurrentPage moves only when the reply is
        // applied.
        paramMap.put("pageNo", mCurrentPage + 1);
        paramMap.put("userId", AccountUtil.getUserLoginIdString(this));
        paramMap.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab3ZaiXianYuDingRootBean(paramMap).enqueue(new Callback<Tab3ZaiXianYuDingRootBean>() {
            @Override
            public void onResponse(Call<Tab3ZaiXianYuDingRootBean> call, Response<Tab3ZaiXianYuDingRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3ZaiXianYuDingRootBean bean = response.body();
                    if (bean.isSuccess()) {
                        // The captured generation travels as arg1 so a reply from before a refresh
                        // can be dropped.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab3ZaiXianYuDingRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // No detail screen opens when the adapter returns no item for the position.
        Tab3ZaiXianYuDingRootBean.Tab3ZaiXianYuDingListBean item = (Tab3ZaiXianYuDingRootBean.Tab3ZaiXianYuDingListBean) adapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, Tab3ZaiXianYuDingDetailActivity.class);
            // Passes the whole item rather than an id, so its class must stay Serializable or
            // Parcelable for this putExtra call.
            intent.putExtra("ZaiXianYuDingBean", item);
            startActivity(intent);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no bus event reaches the activity after it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Shows a pull-to-refresh, paged list fetched from getTab3WeiXinYuanRootBean with status "0" and
 * tag "1", and opens Tab3WeiXinYuanDetailActivity with the tapped item's id. onRefresh loads page
 * 1 and onLoadMoreRequested loads the next page. Both hand their result to mHandler as a message
 * code: 1111 or 2222 for the first page, 3333 or 4444 for more. onHandleMessage switches on that
 * code and applies it to the adapter and the MultiStateView. mCurrentPage and mTotalPage decide
 * whether load-more stays enabled, and mRefreshCount lets load-more results that predate a refresh
 * be thrown away.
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
import com.cl.yldangjian.adapter.Tab3WeiXinYuan1SubAdapter;
import com.cl.yldangjian.bean.Tab3WeiXinYuanRootBean;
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

public class Tab3WoDeWeiXinYuanActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Last page shown in the list; onRefresh resets it to 1, and it only advances when a load-more
     * page is actually added.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the latest successful first-page response, written in the network callback
     * before 1111 is posted.
     */
    private int mTotalPage;
    /**
     * Generation number bumped by every refresh; each load-more request carries the value it
     * started with back in arg1.
     */
    private int mRefreshCount;

    private Tab3WeiXinYuan1SubAdapter mAdapter;
    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab3WeiXinYuanRootBean) msg.obj);
                break;
            case 2222:
                // The error state shows text taken from msg in the error view, and a click on that
                // view retries through onCommonViewClick.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Drops a load-more reply that started before the latest refresh. Example:
                // load-more starts at count 2, the user pulls to refresh (count 3), and the old
                // reply arrives with arg1 2, so it is ignored instead of being appended to the new
                // list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page is counted before the check below. Example with mTotalPage 3: after
                // page 2 arrives, 2 < 3 keeps load-more on; after page 3, 3 < 3 turns it off.
                mCurrentPage++;
                mAdapter.addData(((Tab3WeiXinYuanRootBean) msg.obj).getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444: {
                // A failed load-more leaves mCurrentPage unchanged, so the adapter's retry asks
                // for the same page again.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
            }
            break;
            default:

                break;
        }

    }

    /**
     * Each successful first page builds a new adapter rather than replacing data, so the list and
     * its listeners start over after every refresh.
     */
    private void handleGetBeanSuccessMsg(Tab3WeiXinYuanRootBean bean) {
        // Posted on every successful first-page load, including one with an empty list.
        BusMessage message = new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
        EventBus.getDefault().post(message);


        if (ListUtils.isEmpty(bean.getData().getList())) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mAdapter = new Tab3WeiXinYuan1SubAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // Uses the same page check as load-more; with a single page, 1 < 1 is false and
            // load-more is never offered.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        // Stops the refresh spinner in both the empty case and the content case.
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab3_wo_de_wei_xin_yuan_activity_layout);
        initView();
        // initView must run first, because the onRefresh call inside initData and the message
        // handling both use the views it looks up.
        initData();

    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // Retries only when a network is present; otherwise the error state stays on screen.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }

    }


    private void initView() {
        initToolbar(R.string.main_4_text_24);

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
        // Resetting to page 1 and bumping the generation here makes any load-more still in flight
        // stale.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNo", mCurrentPage);
        paramMap.put("userId", AccountUtil.getUserLoginIdString(this));
        paramMap.put("pageSize", AppConstant.PAGE_SIZE);
        paramMap.put("status", "0");
        paramMap.put("tag", "1");
        DotnetApi.getInstance().getService().getTab3WeiXinYuanRootBean(paramMap).enqueue(new Callback<Tab3WeiXinYuanRootBean>() {
            @Override
            public void onResponse(Call<Tab3WeiXinYuanRootBean> call, Response<Tab3WeiXinYuanRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3WeiXinYuanRootBean bean = response.body();
                    // A success flag with null data counts as an error (2222), so a 1111 message
                    // always carries data.
                    if (bean.isSuccess() && bean.getData() != null) {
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
            public void onFailure(Call<Tab3WeiXinYuanRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        final int refreshCount = mRefreshCount;
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Asks for the page after the last one shown; mCurrentPage itself changes only when the
        // reply is applied under 3333.
        paramMap.put("pageNo", mCurrentPage + 1);
        paramMap.put("userId", AccountUtil.getUserLoginIdString(this));
        paramMap.put("pageSize", AppConstant.PAGE_SIZE);
        paramMap.put("status", "0");
        paramMap.put("tag", "1");
        DotnetApi.getInstance().getService().getTab3WeiXinYuanRootBean(paramMap).enqueue(new Callback<Tab3WeiXinYuanRootBean>() {
            @Override
            public void onResponse(Call<Tab3WeiXinYuanRootBean> call, Response<Tab3WeiXinYuanRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3WeiXinYuanRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {
                        // The captured generation travels as arg1 so onHandleMessage can tell
                        // whether a refresh happened in the meantime.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab3WeiXinYuanRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips opening the detail screen when the adapter returns no item for the
        // position.
        Tab3WeiXinYuanRootBean.Tab3WeiXinYuanListBean item = (Tab3WeiXinYuanRootBean.Tab3WeiXinYuanListBean) adapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, Tab3WeiXinYuanDetailActivity.class);
            intent.putExtra("id", item.getId());
            startActivity(intent);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; other menu items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

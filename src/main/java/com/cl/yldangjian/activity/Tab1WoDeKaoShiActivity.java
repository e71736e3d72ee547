/*
 * Shows the user's exam results as a paged list with pull-to-refresh and load-more. onRefresh
 * resets to page 1, bumps mRefreshCount, stores the total page count from the response, and on
 * success builds a fresh adapter. onLoadMoreRequested asks for mCurrentPage + 1 and tags its reply
 * with the refresh count captured when it started. onHandleMessage drops load-more pages whose tag
 * no longer matches, so a page fetched before a refresh is not appended to the new list. Tapping a
 * row opens Tab1ZaiXianKaoShiFinishActivity with that result's id.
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
import com.cl.yldangjian.adapter.Tab1WoDeKaoShiAdapter;
import com.cl.yldangjian.bean.Tab1WoDeKaoShiRootBean;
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
 * Tab1我的考试结果列表
 */
public class Tab1WoDeKaoShiActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mPullToRefreshView;
    private Tab1WoDeKaoShiAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Last page shown in the list. It is reset to 1 by onRefresh and advanced only when a
     * load-more page is actually appended.
     */
    private int mCurrentPage = 1;//列表页面
    /**
     * Written in the network callback before the success message is posted, then compared with
     * mCurrentPage in the handler to decide whether load-more stays enabled.
     */
    private int mTotalPage;
    /**
     * Generation counter bumped by each refresh; load-more replies carry the value they started
     * with in arg1.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111://获取Bean数据成功
                Tab1WoDeKaoShiRootBean rootBean = (Tab1WoDeKaoShiRootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);
                break;
            case 2222://获取数据错误
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333://加载更多
                // For example, a load-more starts while the count is 3, then the user refreshes
                // and the count becomes 4. When the old page arrives, arg1 is 3, not 4, so it is
                // discarded.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                Tab1WoDeKaoShiRootBean moreRootBean = (Tab1WoDeKaoShiRootBean) msg.obj;
                // For example, with mTotalPage 3, page 2 arrives, mCurrentPage becomes 2 and 2 < 3
                // keeps load-more on. After page 3, 3 < 3 is false and load-more is turned off.
                mCurrentPage++;
                mAdapter.addData(moreRootBean.getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);//如果小于总数 允许上拉加载
                mAdapter.loadMoreComplete();
                break;
            case 4444://加载更多获取数据错误
                // Error messages carry no refresh count, so they are not filtered by generation
                // like code 3333.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * Event READ_MSG_REFRESH_LIST_MESSAGE is posted on every successful refresh, whether or not the list is empty.
     */
    private void handleGetBeanSuccessMsg(Tab1WoDeKaoShiRootBean rootBean) {
        // Each non-empty refresh replaces the adapter and registers the click and load-more
        // listeners again on the new one. An empty first page only switches to the empty state and
        // leaves whatever adapter was attached.
        BusMessage busMessage = new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
        EventBus.getDefault().post(busMessage);

        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            mAdapter = new Tab1WoDeKaoShiAdapter(rootBean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // Load-more starts enabled only when more pages exist; with a total of 1 page it is
            // off from the start.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * ================================================
     * 父类虚方法区
     * ================================================
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_wo_de_kao_shi_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        if (view.getId() == R.id.error_text_view) {//错误页面重新加载
            // The retry runs only when a network connection is reported; otherwise the error state
            // stays.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }


    /**
     * ================================================
     * 页面和数据初始化区
     * ================================================
     */
    private void initView() {
        initToolbar(R.string.tab1_wdks_title);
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


    /**
     * ================================================
     * 其他方法区
     * ================================================
     */
    @Override
    public void onRefresh() {
        // The page is reset and the generation bumped before the request, so any load-more still
        // in flight is recognized as stale when it returns.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> maps = new HashMap<>();
        maps.put("pageNo", mCurrentPage);
        maps.put("userId", AccountUtil.getUserLoginIdString(this));
        maps.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1WoDeKaoShiRootBean(maps).enqueue(new Callback<Tab1WoDeKaoShiRootBean>() {
            @Override
            public void onResponse(Call<Tab1WoDeKaoShiRootBean> call, Response<Tab1WoDeKaoShiRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1WoDeKaoShiRootBean bean = response.body();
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
            public void onFailure(Call<Tab1WoDeKaoShiRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captures the generation at request time; the anonymous callback needs a final local
        // variable, since mRefreshCount may change before the reply.
        final int refreshCount = mRefreshCount;
        Map<String, Object> maps = new HashMap<>();
        // mCurrentPage itself is not changed here, so after a failed request the next attempt asks
        // for the same page again.
        maps.put("pageNo", mCurrentPage + 1);
        maps.put("userId", AccountUtil.getUserLoginIdString(this));
        maps.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1WoDeKaoShiRootBean(maps).enqueue(new Callback<Tab1WoDeKaoShiRootBean>() {
            @Override
            public void onResponse(Call<Tab1WoDeKaoShiRootBean> call, Response<Tab1WoDeKaoShiRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1WoDeKaoShiRootBean bean = response.body();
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
            public void onFailure(Call<Tab1WoDeKaoShiRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips clicks whose position does not map to a loaded item.
        Tab1WoDeKaoShiRootBean.Tab1WoDeKaoShiListBean listBean = (Tab1WoDeKaoShiRootBean.Tab1WoDeKaoShiListBean) adapter.getItem(position);
        if (listBean != null) {
            Intent intent = new Intent(this, Tab1ZaiXianKaoShiFinishActivity.class);
            intent.putExtra("id", listBean.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up/home button finishes the activity; other menu items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a paged list of comment topics and opens a detail screen for a tapped row. Network
 * callbacks never touch views directly: they post coded messages to mHandler, which
 * onHandleMessage applies (1111/2222 for a full reload, 3333/4444 for an appended page).
 * mCurrentPage, mTotalPage and mRefreshCount are shared between the reload and load-more paths,
 * and mRefreshCount ties each appended page to the reload it followed. onCreate builds the views
 * and queues the first load before registering on the EventBus, and onDestroy unregisters.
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
import com.cl.yldangjian.adapter.Tab1HuDongPingLunAdapter;
import com.cl.yldangjian.bean.Tab1HuDongPingLunRootBean;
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
 * Paged comment list: onRefresh loads page 1 and replaces the list, load-more appends later pages,
 * and a HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE bus message reloads from page 1.
 */
public class Tab1HuDongPingLunActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1HuDongPingLunAdapter mAdapter;
    /**
     * Number of the last page shown. A reload sets it to 1 and each appended page raises it by
     * one, so the next load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    /**
     * Page count reported by the latest successful reload; load-more stays enabled only while
     * mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * Raised by every onRefresh call. Load-more requests capture it, so a page that arrives after
     * a newer reload can be recognised and dropped.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1HuDongPingLunRootBean) msg.obj);
                break;
            // Reload failed, either with a bean whose success flag is false or with no bean at
            // all. The pull spinner is stopped and the error view is shown, with its text set by
            // fetchDataErrorText from the message.
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Example: a load-more starts while mRefreshCount is 2, the user pulls to refresh
                // (count becomes 3), and then page 2 of the old list arrives with arg1 2. That
                // page is ignored, so it is not appended to the new first page and does not
                // advance mCurrentPage.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page counter advances only once the page has arrived, so a failed load-more
                // asks for the same page number again.
                mCurrentPage++;
                Tab1HuDongPingLunRootBean bean = (Tab1HuDongPingLunRootBean) msg.obj;
                mAdapter.addData(bean.getData().getList());
                // Example with mTotalPage 3: after page 2 is appended, mCurrentPage is 2 and 2 < 3
                // keeps load-more on; after page 3 it is 3 and load-more turns off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                // Load-more failed: the list and mCurrentPage are left unchanged, and the
                // adapter's load-more footer is marked as failed.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * A non-empty first page replaces the adapter outright, which drops any appended pages, and
     * the click and load-more listeners are bound to the new adapter. An empty page only switches
     * to the empty view and leaves the adapter alone. In both cases the pull spinner stops.
     */
    private void handleGetBeanSuccessMsg(Tab1HuDongPingLunRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab1HuDongPingLunAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            // Relies on mTotalPage having been stored by the onRefresh callback before it posted
            // 1111. With one page in total, 1 < 1 is false and no load-more is offered.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);

            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage msg) {
        // While mIsSceneEffective, inherited from the base class, is false, the bus message is
        // skipped and no reload happens.
        if(!mIsSceneEffective){
            return;
        }
        switch (msg.what) {
            // The detail screen posts HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE after a comment is saved.
            case BusMessage.HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE:
                onRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_hu_dong_ping_lun_activity_layout);
        initView();
        initData();
        // Registration comes after initData, so the first load is already queued. Every refresh
        // message from here until onDestroy triggers another reload.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // A tap on the error view retries only when a network connection is present;
                // otherwise it does nothing.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_jlhd_text_11);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.empty_common_icon,0,0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutMgr = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutMgr);
        // No adapter is attached yet; handleGetBeanSuccessMsg attaches one once a non-empty first
        // page arrives.
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The page resets to 1 and mRefreshCount is raised before the request is sent, so any
        // load-more still in flight fails the check in case 3333.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> pramsMap = new HashMap<>();
        pramsMap.put("pageNo", mCurrentPage);
        pramsMap.put("userId", AccountUtil.getUserLoginIdString(this));
        pramsMap.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1HuDongPingLunRootBean(pramsMap).enqueue(new Callback<Tab1HuDongPingLunRootBean>() {
            @Override
            public void onResponse(Call<Tab1HuDongPingLunRootBean> call, Response<Tab1HuDongPingLunRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1HuDongPingLunRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {
                        // mTotalPage is stored here, before the message is posted, because
                        // handleGetBeanSuccessMsg reads it to decide whether load-more is enabled.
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
            public void onFailure(Call<Tab1HuDongPingLunRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured now and returned as arg1, so the handler can compare it with the mRefreshCount
        // that is current when the page arrives.
        final int refreshCount = mRefreshCount;
        Map<String, Object> pramsMap = new HashMap<>();
        // Asks for the page after the last one shown. mCurrentPage itself does not change until
        // case 3333 handles the reply.
        pramsMap.put("pageNo", mCurrentPage + 1);
        pramsMap.put("userId", AccountUtil.getUserLoginIdString(this));
        pramsMap.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1HuDongPingLunRootBean(pramsMap).enqueue(new Callback<Tab1HuDongPingLunRootBean>() {
            @Override
            public void onResponse(Call<Tab1HuDongPingLunRootBean> call, Response<Tab1HuDongPingLunRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1HuDongPingLunRootBean bean = response.body();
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
            public void onFailure(Call<Tab1HuDongPingLunRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's id is passed as the "id" extra, which the detail screen reads in its onCreate.
        Tab1HuDongPingLunRootBean.Tab1HuDongPingLunListBean bean = (Tab1HuDongPingLunRootBean.Tab1HuDongPingLunListBean) adapter.getItem(position);
        if (bean != null) {
            Intent intent = new Intent(this, Tab1HuDongPingLunDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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

/*
 * Shows the reply list for one interaction topic, whose id arrives in the launching intent, with
 * pull-to-refresh, paged load-more and taps that open a reply's detail screen. onRefresh and
 * onLoadMoreRequested send the same paged request. Their Retrofit callbacks post coded messages to
 * mHandler, and onHandleMessage applies the results to the views. mRefreshCount and mCurrentPage
 * are shared between these paths, so a load-more page that returns after a newer refresh is
 * dropped. EventBus like and comment events also trigger a full refresh while the screen is
 * active.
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
import com.cl.yldangjian.adapter.Tab1HuDongPingLunDetailReplyAdapter;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailReplyRootBean;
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
 * 互动评论详情中的评论 列表
 */
public class Tab1HuDongPingLunDetailReplyActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private Tab1HuDongPingLunDetailReplyAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Last page shown in the list, 1-based. It is reset to 1 by each refresh and moves forward
     * only when a load-more page is appended.
     */
    private int mCurrentPage = 1;
    private int mTotalPage;
    /**
     * Generation counter that onRefresh increments. Each load-more request records it so a page
     * fetched before a later refresh can be recognised as stale.
     */
    private int mRefreshCount;
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;

    /**
     * Topic id from the intent extra "id". It is sent with every page request and passed on to the
     * reply detail screen.
     */
    private String mId;

    @Override
    protected void onHandleMessage(Message msg) {
        // 1111 and 2222 are the refresh outcomes, 3333 and 4444 the load-more outcomes. All of
        // them are posted by the callbacks in onRefresh and onLoadMoreRequested.
        switch (msg.what) {
            case 1111: {//请求初始化数据成功
                handleGetBeanSuccessMsg((Tab1HuDongPingLunDetailReplyRootBean) msg.obj);
                break;
            }
            case 2222: {//请求初始化数据失败
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            }
            case 3333: {//加载更多成功
                // A refresh started after this page was requested has already replaced the list.
                // Appending this page would mix old and new data, so it is ignored.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page counter only advances here, after a page has really arrived. A failed
                // load-more therefore retries the same page number.
                mCurrentPage++;
                Tab1HuDongPingLunDetailReplyRootBean bean = (Tab1HuDongPingLunDetailReplyRootBean) msg.obj;
                mAdapter.addData(bean.getData().getList());
                // For example, with mTotalPage 3, after the second load-more mCurrentPage is 3, so
                // load-more is turned off because no page 4 exists.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            }
            case 4444: {
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each successful refresh builds a new adapter from page one and rebinds the listeners, which
     * discards anything added by load-more. An empty first page shows the empty state and leaves
     * the adapter as it was.
     */
    private void handleGetBeanSuccessMsg(Tab1HuDongPingLunDetailReplyRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab1HuDongPingLunDetailReplyAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Ends the pull-to-refresh spinner in both branches.
        mPullToRefreshView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMessage) {
        // Events that arrive while the scene is not effective are ignored, so a hidden or
        // finishing screen does not start requests.
        if (!mIsSceneEffective) {
            return;
        }
        switch (busMessage.what) {
            // Both a like and a new comment in the detail screen change the replies, so each one
            // reloads the list from page one.
            case BusMessage.HDPL_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE:
                onRefresh();
                break;
            case BusMessage.HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE:
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData, because the first request already sends mId.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab1_hu_dong_ping_lun_detail_reply_activity_layout);
        initView();
        initData();
        // Registered after the first request has started. It is unregistered in onDestroy before
        // super so no event reaches a destroyed activity.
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
                // When there is no connection, the error view stays up, so tapping it does not
                // cycle through loading and back to error.
                if (NetWorkUtil.isNetworkConnected(this)) {//只有有网络连接的时候才进行操作
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_jlhd_text_11);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView mEmptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        mEmptyTextView.setText(R.string.main_sub_1_text_1);
        mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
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
        // A refresh always starts again from page one. Incrementing mRefreshCount marks any
        // load-more still in flight as stale.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", mCurrentPage);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("topicId.id", mId);
        map.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1HuDongPingLunDetailReplyRootBean(map)
                .enqueue(new Callback<Tab1HuDongPingLunDetailReplyRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1HuDongPingLunDetailReplyRootBean> call, Response<Tab1HuDongPingLunDetailReplyRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1HuDongPingLunDetailReplyRootBean bean = response.body();
                            // A reply that is HTTP-successful but is not flagged successful, or
                            // has no data, is treated as an error. In that case the bean goes
                            // along with the message.
                            if (bean.isSuccess() && bean.getData() != null) {
                                // Set before the message is posted, so handleGetBeanSuccessMsg can
                                // decide from it whether load-more is enabled.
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
                    public void onFailure(Call<Tab1HuDongPingLunDetailReplyRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured now and returned in arg1, so onHandleMessage can compare it with the counter
        // current when the page arrives.
        final int refreshCount = mRefreshCount;
        Map<String, Object> map = new HashMap<>();
        // Asks for the page after the last one shown. For example, with mCurrentPage 2 this
        // requests page 3, and mCurrentPage becomes 3 only when the 3333 message is applied.
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("topicId.id", mId);
        map.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab1HuDongPingLunDetailReplyRootBean(map)
                .enqueue(new Callback<Tab1HuDongPingLunDetailReplyRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1HuDongPingLunDetailReplyRootBean> call, Response<Tab1HuDongPingLunDetailReplyRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1HuDongPingLunDetailReplyRootBean bean = response.body();
                            if (bean.isSuccess() && bean.getData() != null) {
                                // Failures post 4444 without the generation, so only successful
                                // pages are checked for staleness.
                                mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
                            } else {
                                mHandler.sendEmptyMessage(4444);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1HuDongPingLunDetailReplyRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up by its adapter position, and a null item is skipped.
        Tab1HuDongPingLunDetailReplyRootBean.Tab1HuDongPingLunDetailReplyListBean bean = (Tab1HuDongPingLunDetailReplyRootBean.Tab1HuDongPingLunDetailReplyListBean) adapter.getItem(position);
        if (bean != null) {
            Intent intent = new Intent(this, Tab1HuDongPingLunDetailReplyDetailActivity.class);
            // The detail screen receives both the topic id and the tapped reply.
            intent.putExtra("id", mId);
            intent.putExtra("Tab1HuDongPingLunDetailReplyListBean", bean);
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
        // The toolbar's up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the signed-in user's paged activity list with pull-to-refresh, load-more paging, and empty
 * and error states. onRefresh and onLoadMoreRequested each enqueue a request for one page. Their
 * callbacks only post codes to mHandler (1111/2222 for the first page, 3333/4444 for later pages),
 * and onHandleMessage applies those to the views and the adapter. Paging state lives in three
 * fields: the last page shown, the server's page count, and a refresh counter that lets a
 * load-more result that arrives late after a newer refresh be recognised and ignored.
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
import com.cl.yldangjian.adapter.Tab1ZuZhiShengHuo1Adapter;
import com.cl.yldangjian.bean.Tab1ZuZhiShengHuo1RootBean;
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
 * Handles refresh gestures, load-more requests and row taps for its own list, so the adapter and
 * the SwipeRefreshLayout both call back into this class.
 */
public class Tab1WoDeHuoDongActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1ZuZhiShengHuo1Adapter mAdapter;

    /**
     * Last page number whose rows are in the adapter; the next load-more asks for this plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Page count reported by the server in the latest successful refresh; load-more responses
     * never update it.
     */
    private int mTotalPage;
    /**
     * Refresh generation: onRefresh increments it, and each load-more request captures its value
     * at send time.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        // Codes: 1111 first page ok, 2222 first page failed, 3333 next page ok, 4444 next page
        // failed.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1ZuZhiShengHuo1RootBean) msg.obj);
                break;
            case 2222:
                // msg.obj is the unsuccessful bean when the server answered with a failure flag or
                // no data, and null when HTTP failed or the call itself failed.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // A load-more page requested before the latest refresh is dropped.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page number only advances once the rows are appended, so a failed load-more
                // leaves it unchanged and the retry asks for the same page.
                mCurrentPage++;
                Tab1ZuZhiShengHuo1RootBean moreRootBean = (Tab1ZuZhiShengHuo1RootBean) msg.obj;
                mAdapter.addData(moreRootBean.getData().getList());
                // With mTotalPage 3: after page 2 (mCurrentPage 2) load-more stays on; after page
                // 3, 3 < 3 is false and it turns off.
                mAdapter.setEnableLoadMore((mCurrentPage < mTotalPage));
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                // mCurrentPage is not touched, so the next load-more requests the same page again.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * Builds a fresh adapter from page 1 on every successful refresh, replacing any earlier one
     * along with its appended pages.
     */
    private void handleGetBeanSuccessMsg(Tab1ZuZhiShengHuo1RootBean tab1WoDeJuBaoRootBean) {
        BusMessage busMessage = new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
        // Posted before the list is checked, so it also goes out when the first page is empty.
        EventBus.getDefault().post(busMessage);

        if (!ListUtils.isEmpty(tab1WoDeJuBaoRootBean.getData().getList())) {
            mAdapter = new Tab1ZuZhiShengHuo1Adapter(tab1WoDeJuBaoRootBean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            // mTotalPage was already set in the refresh callback before message 1111 was sent, so
            // this compares against the new count.
            mAdapter.setEnableLoadMore((mCurrentPage < mTotalPage));
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            // On an empty page the previous adapter is not replaced; only the view state changes.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }

        // Ends the pull spinner in both branches, whether the refresh came from a pull or from
        // code.
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_wo_de_huo_dong_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // Without a connection the tap does nothing and the error view stays shown.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        //初始化ToolBar
        initToolbar(R.string.main_4_text_22);

        //初始化错误处理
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
     * The loading state is shown only on first entry; later pull refreshes keep the current
     * content visible under the spinner.
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting the page before the request means a later load-more asks for page 2 even while
        // this refresh is still in flight.
        mCurrentPage = 1;
        // Bumping the counter here marks every load-more sent earlier as stale, so their 3333
        // results are dropped.
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);

        DotnetApi.getInstance().getService()
                .getTab1ZuZhiShengHuo2RootBean(params)
                .enqueue(new Callback<Tab1ZuZhiShengHuo1RootBean>() {
                    @Override
                    public void onResponse(Call<Tab1ZuZhiShengHuo1RootBean> call, Response<Tab1ZuZhiShengHuo1RootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1ZuZhiShengHuo1RootBean tab1WoDeJuBaoRootBean = response.body();
                            if (tab1WoDeJuBaoRootBean.isSuccess() && tab1WoDeJuBaoRootBean.getData() != null) {
                                // Stored on the callback side before posting, so
                                // handleGetBeanSuccessMsg sees the new count.
                                mTotalPage = tab1WoDeJuBaoRootBean.getData().getTotalPage();
                                mHandler.sendMessage(mHandler.obtainMessage(1111, tab1WoDeJuBaoRootBean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(2222, tab1WoDeJuBaoRootBean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1ZuZhiShengHuo1RootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured at send time and returned in msg.arg1; if the user refreshes from 2 to 3 before
        // this page arrives, its arg1 of 2 no longer matches and its rows are not appended.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Requests the page after the last one shown, for example page 2 when mCurrentPage is 1.
        params.put("pageNo", (mCurrentPage + 1));
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService()
                .getTab1ZuZhiShengHuo2RootBean(params)
                .enqueue(new Callback<Tab1ZuZhiShengHuo1RootBean>() {
                    @Override
                    public void onResponse(Call<Tab1ZuZhiShengHuo1RootBean> call, Response<Tab1ZuZhiShengHuo1RootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1ZuZhiShengHuo1RootBean tab1WoDeJuBaoRootBean = response.body();
                            if (tab1WoDeJuBaoRootBean.isSuccess() && tab1WoDeJuBaoRootBean.getData() != null) {
                                mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, tab1WoDeJuBaoRootBean));
                            } else {
                                mHandler.sendEmptyMessage(4444);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1ZuZhiShengHuo1RootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean tab1WoDeHuoDongListBean =
                (Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean) adapter.getItem(position);
        // Skips the tap when the adapter gives no item for that position.
        if (tab1WoDeHuoDongListBean != null) {
            Intent intent = new Intent(this, Tab1ZuZhiShengHuoHuoDongDetailActivity.class);
            // The detail screen receives only the item's id and status, not the whole row.
            intent.putExtra("id", tab1WoDeHuoDongListBean.getId());
            intent.putExtra("status", tab1WoDeHuoDongListBean.getStatus());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; other menu items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a paged, searchable list fetched from DotnetApi, with pull-to-refresh, load-more paging
 * and a retry on error. The toolbar button opens Tab4HuoDongGuanLiAddActivity to create an entry,
 * and an item click opens it with that item's id. onRefresh and onLoadMoreRequested enqueue
 * Retrofit calls whose callbacks only post numbered messages to mHandler; onHandleMessage then
 * updates the adapter and MultiStateView. mCurrentPage, mTotalPage and mSearchKey are shared by
 * both request paths, and mRefreshCount lets a late load-more reply be told apart from the current
 * list. A bus event from the add screen triggers a fresh page-1 load.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab4HuoDongGuanLiAdapter;
import com.cl.yldangjian.bean.Tab4HuoDongGuanLiRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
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

public class Tab4HuoDongGuanLiActivity extends SwipeBaseActivity implements
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView, mSearchTextView;
    private View mSearchView, mSearchLineView;
    private EditText mSearchEditText;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab4HuoDongGuanLiAdapter mAdapter;

    /**
     * Last page held in the adapter; a refresh resets it to 1, and it grows by one only when a
     * load-more reply is accepted.
     */
    private int mCurrentPage = 1;
    /**
     * Copied from the server's totalPage on each successful refresh; load more stays enabled while
     * mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * Bumped by every refresh; each load-more request captures it so its reply can be dropped if a
     * refresh started meanwhile.
     */
    private int mRefreshCount;
    /**
     * Null or empty means no filter; it is sent as title on both refresh and load more, so later
     * pages keep the same filter.
     */
    private String mSearchKey;

    @Override
    protected void onHandleMessage(Message msg) {
        // Codes come from the callbacks below: 1111 and 2222 are refresh success and failure, 3333
        // and 4444 are load-more success and failure.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab4HuoDongGuanLiRootBean) msg.obj);
                break;
            case 2222:
                // A 2222 message may carry the unsuccessful bean as obj or nothing at all;
                // fetchDataErrorText receives the whole message either way.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Stale check, for example: load more is requested while mRefreshCount is 3, then
                // the user pulls to refresh and the count becomes 4. The page-2 reply arrives with
                // arg1 3 and is ignored, so rows from the old query are not appended to the new
                // list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage += 1;
                Tab4HuoDongGuanLiRootBean loadMoreBean = (Tab4HuoDongGuanLiRootBean) msg.obj;
                mAdapter.addData(loadMoreBean.getData().getList());
                // With mTotalPage 3, after page 2 is appended 2 < 3 keeps load more on; after page
                // 3 it is turned off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                fetchLoadMoreDataError(msg);
                // 4444 messages carry no refresh count, so a failure marks the current load-more
                // footer as failed whichever request it came from.
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * The adapter is created on the first non-empty result, which also wires item clicks and load
     * more; later refreshes swap the rows with setNewData. An empty list only switches to the
     * empty state, and any rows from an earlier load stay in the adapter behind it.
     */
    private void handleGetBeanSuccessMsg(Tab4HuoDongGuanLiRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            if (mAdapter != null) {
                mAdapter.setNewData(bean.getData().getList());
            } else {
                mAdapter = new Tab4HuoDongGuanLiAdapter(bean.getData().getList());
                mAdapter.setOnItemClickListener(this);
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // The search bar starts INVISIBLE in initView and appears after the first successful
        // response, empty or not.
        mSearchView.setVisibility(View.VISIBLE);
        mSearchLineView.setVisibility(View.VISIBLE);
        // Stops the swipe spinner whether the refresh came from a pull, a search, a cleared search
        // box or a bus event.
        mPullToRefreshView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMessage) {
        // Events are ignored while the base class's mIsSceneEffective flag is false.
        if (!mIsSceneEffective) return;
        // Event HDGL_ADD_REFRESH_LIST_MESSAGE reloads the list from page 1 with the current search key.
        if (busMessage.what == BusMessage.HDGL_ADD_REFRESH_LIST_MESSAGE) {
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab4_huo_dong_guan_li_activity_layout);
        initView();
        initData();
        // Registered after initData has already started the first load; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        setTab4StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Retry runs only when the network check passes; otherwise the error view stays as it is.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.toolbar_right_text_view) {
            // Started without an id extra, so the add screen shows its content at once and skips
            // the detail fetch.
            Intent intent = new Intent(this, Tab4HuoDongGuanLiAddActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.search_text_view) {
            String searchKey = mSearchEditText.getText().toString().trim();
            // A key that is blank after trimming is ignored and nothing reloads; clearing the box
            // is handled by the TextWatcher instead.
            if (!TextUtils.isEmpty(searchKey)) {
                mSearchKey = searchKey;
                // The dialog is closed in both onRefresh callbacks.
                DialogUtils.getInstance().showProgressDialog(this, "");
                onRefresh();
            }
        }
    }

    private void initView() {
        View toolbarView = initToolbar(R.string.tab4_hdgl_title);
        TextView rightTexTextView = toolbarView.findViewById(R.id.toolbar_right_text_view);
        rightTexTextView.setText(R.string.tab4_hdgl_text_11);
        rightTexTextView.setOnClickListener(mCommonClickListener);
        rightTexTextView.setVisibility(View.VISIBLE);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mSearchView = findViewById(R.id.search_view);
        mSearchLineView = findViewById(R.id.search_line_view);
        mSearchView.setVisibility(View.INVISIBLE);
        mSearchLineView.setVisibility(View.INVISIBLE);
        mSearchTextView = findViewById(R.id.search_text_view);
        mSearchTextView.setOnClickListener(mCommonClickListener);
        mSearchEditText = findViewById(R.id.search_edit_text);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing shows the search button. When the box becomes empty, the button is
                // hidden, the filter is dropped and page 1 reloads at once, with no progress
                // dialog.
                if (s.length() > 0) {
                    mSearchTextView.setVisibility(View.VISIBLE);
                } else {
                    mSearchTextView.setVisibility(View.GONE);
                    mSearchKey = "";
                    onRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search or Done on the keyboard acts like tapping the search button, including
                // the blank-key check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    String searchKey = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKey)) {
                        mSearchKey = searchKey;
                        DialogUtils.getInstance().showProgressDialog(Tab4HuoDongGuanLiActivity.this, "");
                        onRefresh();
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // The loading state covers only this first fetch; later refreshes keep the current view
        // and show the swipe spinner or a dialog instead.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 is reset and mRefreshCount is bumped before the request, so any load-more reply
        // still pending is treated as stale.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        // An unset or empty key is sent as an empty title, which the request uses for the
        // unfiltered list.
        params.put("title", TextUtils.isEmpty(mSearchKey) ? "" : mSearchKey);
        DotnetApi.getInstance().getService().getTab4HuoDongGuanLiRootBean(params)
                .enqueue(new Callback<Tab4HuoDongGuanLiRootBean>() {
                    @Override
                    public void onResponse(Call<Tab4HuoDongGuanLiRootBean> call,
                                           Response<Tab4HuoDongGuanLiRootBean> response) {
                        // Closed on every reply, even when no dialog was shown (pull, bus event,
                        // cleared search box).
                        DialogUtils.getInstance().closeProgressDialog();
                        if (response.isSuccessful()) {
                            Tab4HuoDongGuanLiRootBean bean = response.body();
                            if (bean.isSuccess() && bean.getData() != null) {
                                // mTotalPage is written here, before the message is handled, so
                                // the 1111 handler already sees the new total when it enables load
                                // more.
                                mTotalPage = bean.getData().getTotalPage();
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(1111, bean));
                            } else {
                                // The unsuccessful bean is passed along for the error text; HTTP
                                // errors and call failures send no object.
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(2222, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab4HuoDongGuanLiRootBean> call, Throwable t) {
                        DialogUtils.getInstance().closeProgressDialog();
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured when the request is made and sent back as arg1 of message 3333.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Asks for the page after the last one shown; mCurrentPage itself advances only in the
        // 3333 handler.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        params.put("title", TextUtils.isEmpty(mSearchKey) ? "" : mSearchKey);
        DotnetApi.getInstance().getService().getTab4HuoDongGuanLiRootBean(params)
                .enqueue(new Callback<Tab4HuoDongGuanLiRootBean>() {
                    @Override
                    public void onResponse(Call<Tab4HuoDongGuanLiRootBean> call,
                                           Response<Tab4HuoDongGuanLiRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab4HuoDongGuanLiRootBean bean = response.body();
                            if (bean.isSuccess() && bean.getData() != null) {
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(3333, refreshCount, 0, bean));
                            } else {
                                // Failure replies are sent without the captured count.
                                mHandler.sendEmptyMessage(4444);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab4HuoDongGuanLiRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem may return null for a position outside the data, in which case the click does
        // nothing.
        Tab4HuoDongGuanLiRootBean.Tab4HuoDongGuanLiListBean clickBean = (Tab4HuoDongGuanLiRootBean.Tab4HuoDongGuanLiListBean) adapter.getItem(position);
        if (clickBean != null) {
            Intent intent = new Intent(this, Tab4HuoDongGuanLiAddActivity.class);
            // With this extra the add screen enters load mode and fetches that record's detail
            // before showing content.
            intent.putExtra("id", clickBean.getId());
            startActivity(intent);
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

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no bus event reaches the activity once it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

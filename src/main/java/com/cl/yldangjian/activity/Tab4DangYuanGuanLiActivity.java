/*
 * Shows a paged list of records from DotnetApi's getTab4DangYuanGuanLiRootBean call, with
 * pull-to-refresh, load-more paging and an optional name filter. onRefresh reloads page 1 and
 * onLoadMoreRequested asks for the next page. Their Retrofit callbacks only post handler messages
 * (1111/2222 for a refresh, 3333/4444 for a load-more), and onHandleMessage applies the results to
 * the adapter and MultiStateView. mCurrentPage, mTotalPage and mRefreshCount are shared between
 * these paths, and a refresh counter drops stale load-more pages. An EventBus message and the
 * search box both trigger a refresh.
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
import com.cl.yldangjian.adapter.Tab4DangYuanGuanLiAdapter;
import com.cl.yldangjian.bean.Tab4DangYuanGuanLiRootBean;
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

/**
 * The activity is its own refresh, load-more and item-click listener, so the adapter and
 * SwipeRefreshLayout call straight back into onRefresh, onLoadMoreRequested and onItemClick.
 */
public class Tab4DangYuanGuanLiActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnItemClickListener {
    //CurrentPage
    private int mCurrentPage = 1;
    //MultiStateView
    private MultiStateView mMultiStateView;
    //SwipeRefreshLayout
    private SwipeRefreshLayout mPullToRefreshView;
    //RecyclerView
    private RecyclerView mRecyclerView;

    //Adapter
    private Tab4DangYuanGuanLiAdapter mAdapter;
    //totalPage
    private int mTotalPage;
    /**
     * Counts refreshes started. Each load-more request captures this value, and its result is
     * applied only if no refresh has started since.
     */
    private int mRefreshCount;

    //Search views
    private View mSearchView;
    private EditText mSearchEditText;
    private TextView mSearchTextView;
    private View mSearchLineView;
    //ErrorTextView
    private TextView mErrorTextView;

    /**
     * Current name filter sent as "name" on every page request. Null or empty sends "", which
     * onRefresh and onLoadMoreRequested treat the same.
     */
    private String mSearchKey;

    @Override
    protected void onHandleMessage(Message msg) {
        // Codes 1111 and 2222 carry the outcome of onRefresh; codes 3333 and 4444 carry the
        // outcome of onLoadMoreRequested.
        switch (msg.what) {
            case 1111:
                Tab4DangYuanGuanLiRootBean dangYuanGuanLiRootBean = (Tab4DangYuanGuanLiRootBean) msg.obj;
                handleGetBeanSuccessMsg(dangYuanGuanLiRootBean);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                // error state
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // arg1 is the refresh count captured when the load-more was sent. For example, a
                // load-more sent at count 5 is dropped if a refresh has since moved the count to
                // 6, so an old page is never appended to the new list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page number only advances once a page has actually been appended, so a
                // failed load-more retries the same page.
                mCurrentPage += 1;
                Tab4DangYuanGuanLiRootBean tab4DangYuanGuanLiRootBean1 = (Tab4DangYuanGuanLiRootBean) msg.obj;
                mAdapter.addData(tab4DangYuanGuanLiRootBean1.getData().getList());
                // For example, with mTotalPage 3, load-more stays on after page 2 and turns off
                // once mCurrentPage reaches 3.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }
    /**
     * Applies a successful page-1 result. mTotalPage has already been set by the callback before
     * this message was posted.
     */
    private void handleGetBeanSuccessMsg(Tab4DangYuanGuanLiRootBean rootBean) {
        // An empty first page shows the empty state and leaves any existing adapter data
        // untouched.
        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            // The adapter is built lazily on the first non-empty result. Later refreshes replace
            // its data rather than attaching a new adapter and listeners.
            if (mAdapter != null){
                mAdapter.setNewData(rootBean.getData().getList());
            }else{
                mAdapter = new Tab4DangYuanGuanLiAdapter(rootBean.getData().getList());
                mAdapter.setOnItemClickListener(this);
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                mRecyclerView.setAdapter(mAdapter);
            }
            // mCurrentPage is 1 here, so load-more is enabled only when the server reports more
            // than one page.
            mAdapter.setEnableLoadMore(mCurrentPage<mTotalPage);
            // content state
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            // empty state
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        //Search
        mSearchView.setVisibility(View.VISIBLE);
        // The search bar stays invisible until the first successful response, whether the list is
        // empty or not.
        mSearchLineView.setVisibility(View.VISIBLE);
        // Ends the pull-to-refresh spinner whether content or the empty state is shown.
        mPullToRefreshView.setRefreshing(false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMessage) {
        // Events that arrive while mIsSceneEffective is false are ignored, and no refresh happens
        // for them.
        if (!mIsSceneEffective) {
            return;
        }
        switch (busMessage.what) {
            case BusMessage.DYGL_ADD_REFRESH_LIST_MESSAGE:
                //刷新数据
                onRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab4_dang_yuan_guan_li_activity_layout);
        //initView
        initView();
        // initData runs after initView because onRefresh and the handler rely on the views and the
        // MultiStateView being found first.
        initData();
        //注册eventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        setTab4StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // The error view only retries when a network is connected. Otherwise the tap leaves the
        // error state as it is.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                // loading state
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.toolbar_right_text_view) {
            //跳转添加党员
            Intent intent = new Intent(this, Tab4DangYuanGuanLiAddActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.search_text_view) {
            // A blank or whitespace-only key is ignored, so the previous filter stays in effect.
            String searchKey = mSearchEditText.getText().toString().trim();
            //            搜索
            if (!TextUtils.isEmpty(searchKey)) {
                mSearchKey = searchKey;
                DialogUtils.getInstance().showProgressDialog(this, "");
                onRefresh();
            }
        }
    }

    private void initView() {
        View toolbar = initToolbar(R.string.tab4_dygl_title);
        TextView rightTextView = toolbar.findViewById(R.id.toolbar_right_text_view);
        rightTextView.setText(R.string.tab4_dygl_text_11);
        rightTextView.setOnClickListener(mCommonClickListener);
        rightTextView.setVisibility(View.VISIBLE);
        //初始化多状态字段
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY,R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR,R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        //mSearchView
        mSearchView = findViewById(R.id.search_view);
        mSearchLineView = findViewById(R.id.search_line_view);
        // INVISIBLE rather than GONE keeps the search bar's space reserved while it is hidden.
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
                // The search button shows only while there is text.
                if (s.length()>0){
                    mSearchTextView.setVisibility(View.VISIBLE);
                }else{
                    mSearchTextView.setVisibility(View.GONE);
                    // Clearing the box drops the filter and reloads the full list immediately,
                    // without a progress dialog.
                    mSearchKey="";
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
                // Both the keyboard's search and done actions run the same search as the search
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    String searchKey = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKey)) {
                        mSearchKey = searchKey;
                        DialogUtils.getInstance().showProgressDialog(Tab4DangYuanGuanLiActivity.this, "");
                        onRefresh();
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default IME handling
                // still runs.
                return false;
            }
        });
        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells the RecyclerView that content changes will not alter its own size.
        mRecyclerView.setHasFixedSize(true);
    }
    private void initData() {
        //初始化数据源
        // loading state
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }


    //------SwipeRefreshLayout&RecyclerView------

    //-----SwipeRefreshLayout-----
    @Override
    public void onRefresh() {
        // Every refresh restarts at page 1, including searches and EventBus-triggered reloads.
        mCurrentPage = 1;
        // Bumping the counter makes any load-more still in flight stale; see case 3333.
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        String searchKey = "";
        if (!TextUtils.isEmpty(mSearchKey)) {
            searchKey = mSearchKey;
        }
        params.put("name", searchKey);
        Call<Tab4DangYuanGuanLiRootBean> call = DotnetApi.getInstance().getService().getTab4DangYuanGuanLiRootBean(params);
        call.enqueue(new Callback<Tab4DangYuanGuanLiRootBean>() {
            @Override
            public void onResponse(Call<Tab4DangYuanGuanLiRootBean> call, Response<Tab4DangYuanGuanLiRootBean> response) {
                // The progress dialog is closed on every outcome, including when none was shown,
                // as with a pull-to-refresh.
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    Tab4DangYuanGuanLiRootBean rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // mTotalPage is written here, in the callback, before the 1111 message is
                        // posted, so the handler already sees the new total.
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
            public void onFailure(Call<Tab4DangYuanGuanLiRootBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    //-----RecyclerView------
    @Override
    public void onLoadMoreRequested() {
        // Snapshot of the refresh counter, sent back as arg1 so the handler can tell whether this
        // page still belongs to the current list.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Requests the page after the last one applied. mCurrentPage itself is only advanced when
        // the result is handled.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        String searchKey = "";
        if (!TextUtils.isEmpty(mSearchKey)) {
            searchKey = mSearchKey;
        }
        params.put("name", searchKey);
        Call<Tab4DangYuanGuanLiRootBean> call = DotnetApi.getInstance().getService().getTab4DangYuanGuanLiRootBean(params);
        call.enqueue(new Callback<Tab4DangYuanGuanLiRootBean>() {
            @Override
            public void onResponse(Call<Tab4DangYuanGuanLiRootBean> call, Response<Tab4DangYuanGuanLiRootBean> response) {
                if (response.isSuccessful()) {
                    Tab4DangYuanGuanLiRootBean rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // Unlike a refresh, this path does not update mTotalPage, so the total
                        // from the last refresh decides when load-more stops.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab4DangYuanGuanLiRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }
    //------SwipeRefreshLayout&RecyclerView------


    //------事件点击------
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a row opens the same screen as the toolbar add button, passing the row's id
        // under the "id" extra.
        Tab4DangYuanGuanLiRootBean.Tab4DangYuanGuanLiListBean dyListBean = (Tab4DangYuanGuanLiRootBean.Tab4DangYuanGuanLiListBean) adapter.getItem(position);
        if (dyListBean!=null){
            Intent intent = new Intent(this, Tab4DangYuanGuanLiAddActivity.class);
            intent.putExtra("id",dyListBean.getId());
            startActivity(intent);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        //        取消eventBus的注册
        EventBus.getDefault().unregister(this);
        // The unregister step pairs with the register call in onCreate, so EventBus stops
        // delivering messages once the activity is destroyed.
        super.onDestroy();
    }
}

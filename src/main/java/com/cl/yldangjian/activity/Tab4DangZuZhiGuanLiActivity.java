/*
 * Shows a paged, searchable list loaded from the DotnetApi service, with pull-to-refresh,
 * load-more paging, and item clicks that open Tab4DangZuZhiGuanLiAddActivity. onRefresh and
 * onLoadMoreRequested enqueue Retrofit calls whose callbacks post numbered messages to mHandler,
 * and onHandleMessage applies those results to the adapter and the MultiStateView. mCurrentPage,
 * mTotalPage, mSearchKey and mRefreshCount are shared between the request code and the handler
 * code. onCreate must run initView before initData, because initData sets the state of the
 * MultiStateView that initView looks up. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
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
import com.cl.yldangjian.adapter.Tab4DangZuZhiGuanLiAdapter;
import com.cl.yldangjian.bean.Tab4DangZuZhiGuanLiRootBean;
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

public class Tab4DangZuZhiGuanLiActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener
{
    /**
     * Switches between the loading, content, empty and error layouts. The error layout's text view
     * doubles as a retry button.
     */
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView, mSearchTextView;
    private View mSearchView, mSearchLineView;
    private EditText mSearchEditText;
    private SwipeRefreshLayout mPullToRefreshView; // 下拉刷新
    private RecyclerView mRecyclerView;
    /**
     * The last page number that has been shown. onRefresh resets it to 1, and only an accepted
     * load-more message (3333) increments it.
     */
    private int mCurrentPage = 1;
    /**
     * Written only in the first-page callback of onRefresh, before the 1111 message is posted.
     * Load-more responses never update it.
     */
    private int mTotalPage;
    /**
     * Null until the first search and reset to "" when the search box is cleared. Both requests
     * send "" in the name parameter when it is empty.
     */
    private String mSearchKey;
    /**
     * A generation counter that onRefresh bumps. Each load-more request captures the current
     * value, so that a page which arrives after a newer refresh can be recognised.
     */
    private int mRefreshCount;

    private Tab4DangZuZhiGuanLiAdapter mAdapter;

    // 1111/2222: first page loaded / failed; 3333/4444: next page loaded / failed
    @Override
    protected void onHandleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1111:
                handleGetBeanSuccessMsg((Tab4DangZuZhiGuanLiRootBean) msg.obj);

                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);

                break;
            case 3333:
                // Drops stale pages. For example, a load-more starts while mRefreshCount is 3,
                // then the user pulls to refresh and the count becomes 4. The old page arrives
                // with arg1 3, which does not equal 4, so it is not appended after the new page 1.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                ++mCurrentPage;
                mAdapter.addData(((Tab4DangZuZhiGuanLiRootBean) msg.obj).getData().getList());
                // With mTotalPage 3, appending page 2 leaves 2 < 3, so load-more stays enabled.
                // After page 3 is appended, 3 < 3 is false and paging stops.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();

                break;
            case 4444:
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();

                break;
            default:

                break;
        }
    }

    /**
     * Creates the adapter lazily on the first non-empty page and wires up click and load-more
     * listeners at that point. Later refreshes reuse it through setNewData, which replaces the
     * list. An empty result only switches to the empty layout and leaves the adapter's old data
     * hidden behind it.
     */
    private void handleGetBeanSuccessMsg(Tab4DangZuZhiGuanLiRootBean bean)
    {
        if (!ListUtils.isEmpty(bean.getData().getList()))
        {
            if (mAdapter != null)
                mAdapter.setNewData(bean.getData().getList());
            else
            {
                mAdapter = new Tab4DangZuZhiGuanLiAdapter(bean.getData().getList());
                mAdapter.setOnItemClickListener(this);
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                mRecyclerView.setAdapter(mAdapter);
            }

            // With a totalPage of 1, 1 < 1 is false, so no load-more footer is offered.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        else
        {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }

        // initView keeps the search bar invisible until the first successful response. The error
        // path (2222) never reveals it.
        mSearchView.setVisibility(View.VISIBLE);
        mSearchLineView.setVisibility(View.VISIBLE);

        mPullToRefreshView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage msg)
    {
        // Bus messages are ignored unless mIsSceneEffective is true. Only DZZGL_ADD_REFRESH_LIST_MESSAGE reloads the list.
        if (!mIsSceneEffective) return;

        if (msg.what == BusMessage.DZZGL_ADD_REFRESH_LIST_MESSAGE)
            onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab4_dang_zu_zhi_guan_li_activity_layout);
        initView();
        initData();

        // Registers last, after the views exist, because a bus message can call onRefresh, which
        // leads to view updates.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar()
    {
        setTab4StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v)
    {
        if (v.getId() == R.id.error_text_view)
        {
            // Retries only when a network is connected. Otherwise the tap does nothing and the
            // error layout stays.
            if (NetWorkUtil.isNetworkConnected(this))
            {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
        else if (v.getId() == R.id.toolbar_right_text_view)
            startActivity(new Intent(this, Tab4DangZuZhiGuanLiAddActivity.class));
        else if (v.getId() == R.id.search_text_view)
        {
            // Blank input is ignored here. Clearing the search is handled by the text watcher
            // instead.
            String searchKey = mSearchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(searchKey))
            {
                mSearchKey = searchKey;
                // Both the success and the failure callback of onRefresh close this dialog.
                DialogUtils.getInstance().showProgressDialog(this, "");
                onRefresh();
            }
        }
    }

    private void initView()
    {
        View toolbar = initToolbar(R.string.tab4_dzzgl_title);
        TextView toolbarRightTextView = toolbar.findViewById(R.id.toolbar_right_text_view);
        toolbarRightTextView.setText(R.string.tab4_dzzgl_text_11);
        toolbarRightTextView.setOnClickListener(mCommonClickListener);
        toolbarRightTextView.setVisibility(View.VISIBLE);

        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mSearchView = findViewById(R.id.search_view);
        mSearchLineView = findViewById(R.id.search_line_view);
        // INVISIBLE rather than GONE, so the layout keeps the bar's space while the first load
        // runs.
        mSearchView.setVisibility(View.INVISIBLE);
        mSearchLineView.setVisibility(View.INVISIBLE);

        mSearchTextView = findViewById(R.id.search_text_view);
        mSearchTextView.setOnClickListener(mCommonClickListener);
        mSearchEditText = findViewById(R.id.search_edit_text);
        mSearchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Deleting the last character clears mSearchKey and immediately reloads the
                // unfiltered list, without a progress dialog. Typed text only shows the search
                // button and does not query.
                if (s.length() > 0)
                    mSearchTextView.setVisibility(View.VISIBLE);
                else
                {
                    mSearchTextView.setVisibility(View.GONE);
                    mSearchKey = "";
                    onRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
                {
                    String searchKey = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKey))
                    {
                        mSearchKey = searchKey;
                        DialogUtils.getInstance().showProgressDialog(Tab4DangZuZhiGuanLiActivity.this, "");
                        onRefresh();
                    }
                }

                // Returning false leaves the editor action unconsumed, so the default handling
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

    private void initData()
    {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        onRefresh();
    }

    @Override
    public void onRefresh()
    {
        // Resetting the page and bumping mRefreshCount invalidates any load-more request still in
        // flight. Pull-to-refresh, error retry, search, clearing the box and the bus message all
        // come through here.
        mCurrentPage = 1;
        mRefreshCount++;

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        params.put("name", !TextUtils.isEmpty(mSearchKey) ? mSearchKey : "");

        DotnetApi.getInstance().getService().getTab4DangZuZhiGuanLiRootBean(params).enqueue(new Callback<Tab4DangZuZhiGuanLiRootBean>()
        {
            @Override
            public void onResponse(Call<Tab4DangZuZhiGuanLiRootBean> call, Response<Tab4DangZuZhiGuanLiRootBean> response)
            {
                DialogUtils.getInstance().closeProgressDialog();

                if (response.isSuccessful())
                {
                    Tab4DangZuZhiGuanLiRootBean bean = response.body();
                    // A reply that is marked unsuccessful or has no data goes to the error layout
                    // with the bean attached, so fetchDataErrorText can use it.
                    if (bean.isSuccess() && bean.getData() != null)
                    {
                        mTotalPage = bean.getData().getTotalPage();

                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    }
                    else
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                }
                else
                    mHandler.sendEmptyMessage(2222);
            }

            @Override
            public void onFailure(Call<Tab4DangZuZhiGuanLiRootBean> call, Throwable t)
            {
                DialogUtils.getInstance().closeProgressDialog();

                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested()
    {
        Map<String, Object> params = new HashMap<>();
        // Requests the next page without changing mCurrentPage. For example, with page 1 shown it
        // asks for page 2, and mCurrentPage becomes 2 only when the 3333 message is accepted, so a
        // failed attempt asks for the same page again.
        params.put("pageNo", mCurrentPage + 1);
        // Captured as final so the callback reports the generation this request belongs to.
        // onHandleMessage compares it with the live counter.
        final int refreshCount = mRefreshCount;
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        params.put("name", !TextUtils.isEmpty(mSearchKey) ? mSearchKey : "");

        DotnetApi.getInstance().getService().getTab4DangZuZhiGuanLiRootBean(params).enqueue(new Callback<Tab4DangZuZhiGuanLiRootBean>()
        {
            @Override
            public void onResponse(Call<Tab4DangZuZhiGuanLiRootBean> call, Response<Tab4DangZuZhiGuanLiRootBean> response)
            {
                if (response.isSuccessful())
                {
                    Tab4DangZuZhiGuanLiRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null)
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
                    else
                        mHandler.sendEmptyMessage(4444);
                }
                else
                    mHandler.sendEmptyMessage(4444);
            }

            @Override
            public void onFailure(Call<Tab4DangZuZhiGuanLiRootBean> call, Throwable t)
            {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // The null check skips positions that have no item behind them.
        Tab4DangZuZhiGuanLiRootBean.Tab4DangZuZhiGuanLiListBean bean = (Tab4DangZuZhiGuanLiRootBean.Tab4DangZuZhiGuanLiListBean) adapter.getItem(position);
        if (bean != null)
        {
            Intent intent = new Intent(this, Tab4DangZuZhiGuanLiAddActivity.class);
            // Passing "id" opens the add screen for an existing entry. The toolbar button starts
            // the same screen without extras.
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The toolbar home arrow closes the screen instead of falling through to the default
            // handling.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters before super.onDestroy so that no bus event reaches this destroyed activity.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}

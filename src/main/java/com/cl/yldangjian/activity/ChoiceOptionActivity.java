/*
 * Shows a paged list of options and returns the one the user picks to the caller as the
 * "selectBean" extra. The "type" extra decides the source: "1" loads dictionary entries under the
 * "parentId" extra through dictList, and any other value loads organizations through orgList.
 * onRefresh loads page 1 and onLoadMoreRequested loads the next page. Their callbacks post codes
 * 1111/2222 or 3333/4444 to mHandler, and onHandleMessage updates the list, paging state and view
 * state. mRefreshCount ties each load-more reply to the refresh it followed, so pages from an
 * older list are dropped.
 */
package com.cl.yldangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.ChoiceOptionAdapter;
import com.cl.yldangjian.bean.ChoiceOptionResultBean;
import com.cl.yldangjian.bean.ChoiceOptionRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择常规选项
 */
public class ChoiceOptionActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * All three are read from Intent extras in onCreate; mType equal to "1" selects dictList with
     * mParentId as "parent.id".
     */
    private String mTitle, mParentId, mType;
    /**
     * Passed to each new adapter through setSingle; defaults to true when the extra is missing.
     */
    private boolean isSingle = true;

    //View
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private ChoiceOptionAdapter mAdapter;

    //Paging
    private int mCurrentPage = 1;
    /**
     * Taken from first-page responses; load-more stays enabled while mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * Incremented by each onRefresh and compared in case 3333 to reject late load-more pages.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111: {
                handleGetBeanSuccessMsg((ChoiceOptionRootBean) msg.obj);
            }
            break;
            case 2222: {
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
            break;
            case 3333: {
                // A page requested before the latest refresh, for example with arg1 2 while the
                // count is now 3, is ignored and the counter is left alone.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // Advanced only here, so a failed load-more asks again for the same page number.
                mCurrentPage += 1;
                ChoiceOptionRootBean rootBean = (ChoiceOptionRootBean) msg.obj;
                mAdapter.addData(rootBean.getData().getList());
                // With mTotalPage 4, load-more stays on through page 3 and turns off once page 4
                // makes mCurrentPage 4.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
            }
            break;
            case 4444: {
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 处理获取对象Bean成功消息
     *
     * @param bean
     */
    private void handleGetBeanSuccessMsg(ChoiceOptionRootBean bean) {

        // Every non-empty first page gets a fresh adapter, so a refresh discards the user's
        // earlier selection.
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new ChoiceOptionAdapter(bean.getData().getList());
            mAdapter.setSingle(isSingle);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            // Clears old rows on an empty result; if no rows ever loaded, mAdapter stays null and
            // commit shows the hint.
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
        mTitle = getIntent().getStringExtra("title");
        mType = getIntent().getStringExtra("type");
        mParentId = getIntent().getStringExtra("parentId");
        isSingle = getIntent().getBooleanExtra("isSingle", true);
        // The layout must be inflated before initView looks up views by id.
        setContentView(R.layout.choice_option_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab3StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // Retry only when a network connection is reported; otherwise the tap is ignored.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.toolbar_right_text_view) {
            // No adapter exists until a non-empty page has loaded.
            if (mAdapter == null) {
                showToast(R.string.empty_select_hint);
                return;
            }
            ChoiceOptionResultBean selectBean = mAdapter.getSelectBean();
            // An empty value in the selection is treated as nothing chosen.
            if (TextUtils.isEmpty(selectBean.getValue())) {
                showToast(R.string.empty_select_hint);
                return;
            }
            Intent intent = new Intent();
            // Sent back as an Intent extra, so the bean must remain Serializable or Parcelable.
            intent.putExtra("selectBean", selectBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        View toolbar = initToolbar(mTitle);
        TextView commitTextView = toolbar.findViewById(R.id.toolbar_right_text_view);
        commitTextView.setText(R.string.btn_commit);
        commitTextView.setOnClickListener(mCommonClickListener);
        commitTextView.setVisibility(View.VISIBLE);
        //状态View
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        //上拉下拉刷新
        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        //设置RecyclerView
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // The loading state stays until the first reply sets content, empty or error.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, with the refresh count raised so load-more replies still in flight are
        // discarded.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        Call<ChoiceOptionRootBean> call;
        // Any mType other than "1", null included, goes to orgList, which sends no parent id.
        if (TextUtils.equals(mType, "1")) {
            params.put("parent.id", mParentId);
            call = DotnetApi.getInstance().getService().dictList(params);
        } else {
            call = DotnetApi.getInstance().getService().orgList(params);
        }
        call.enqueue(new Callback<ChoiceOptionRootBean>() {
            @Override
            public void onResponse(Call<ChoiceOptionRootBean> call, Response<ChoiceOptionRootBean> response) {
                if (response.isSuccessful()) {
                    ChoiceOptionRootBean rootBean = response.body();
                    // Needs both a success flag and data; otherwise the bean goes with 2222 so the
                    // error text can use it.
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // Stored before posting so the handler's paging check in
                        // handleGetBeanSuccessMsg sees it.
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
            public void onFailure(Call<ChoiceOptionRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The current refresh count, captured for matching when the reply arrives.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Requests the next page without touching mCurrentPage; case 3333 advances it.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        Call<ChoiceOptionRootBean> call;
        // Uses the same source choice as onRefresh, so later pages come from the same list.
        if (TextUtils.equals(mType, "1")) {
            params.put("parent.id", mParentId);
            call = DotnetApi.getInstance().getService().dictList(params);
        } else {
            call = DotnetApi.getInstance().getService().orgList(params);
        }
        call.enqueue(new Callback<ChoiceOptionRootBean>() {
            @Override
            public void onResponse(Call<ChoiceOptionRootBean> call, Response<ChoiceOptionRootBean> response) {
                if (response.isSuccessful()) {
                    ChoiceOptionRootBean rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // arg1 carries the captured refresh count for the stale check.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<ChoiceOptionRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Leaving through the up button sets no result, so the caller gets RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

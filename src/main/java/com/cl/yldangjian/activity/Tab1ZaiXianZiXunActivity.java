/*
 * Loads a paged list of items from the remote service into a pull-to-refresh RecyclerView, and
 * opens a detail screen when an item is tapped. Retrofit callbacks never touch views; they post
 * results to mHandler, and onHandleMessage applies them. onRefresh resets paging to page 1, bumps
 * mRefreshCount and rebuilds the adapter, while onLoadMoreRequested appends the next page. Each
 * load-more request is tagged with the refresh count current when it was sent, so a page that
 * arrives after a newer refresh is dropped. The toolbar's right icon opens the add screen for a
 * result, and RESULT_OK from it reloads the list.
 */
package com.cl.yldangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1ZaiXianZiXunAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianZiXunRootBean;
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
 * 在线资讯提问 Tab1ZaiXianZiXunActivity
 */
public class Tab1ZaiXianZiXunActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Request code for the add screen; onActivityResult reloads from page 1 when that screen
     * returns RESULT_OK.
     */
    private static final int REQUEST_CODE_ADD = 10001;

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;

    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1ZaiXianZiXunAdapter mAdapter;

    /**
     * Last page appended to the adapter, 1-based; onRefresh resets it to 1, and it advances only
     * when an accepted load-more page is added.
     */
    private int mCurrentPage = 1;
    /**
     * Total page count from the latest successful refresh response; load-more stays enabled only
     * while mCurrentPage < mTotalPage.
     */
    private int mTotalPage;
    /**
     * Generation counter raised by each onRefresh. Example: a load-more goes out with count 3, the
     * user pulls to refresh (count 4), then the page arrives with arg1 3 and is ignored, so it
     * cannot be appended to the rebuilt list.
     */
    private int mRefreshCount;


    @Override
    protected void onHandleMessage(Message msg) {
        // 1111 and 2222 are posted by the onRefresh callbacks, 3333 and 4444 by the
        // onLoadMoreRequested callbacks.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1ZaiXianZiXunRootBean) msg.obj);
                break;
            case 2222:
                // msg.obj is the response bean when the server answered without success, and null
                // for HTTP or transport failures.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // A stale page changes nothing here: no data is added, mCurrentPage is unchanged
                // and loadMoreComplete is not called.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // Example: with mTotalPage 3, appending page 2 leaves mCurrentPage at 2 < 3, so
                // load-more stays on; appending page 3 turns it off.
                mCurrentPage++;
                mAdapter.addData(((Tab1ZaiXianZiXunRootBean) msg.obj).getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                // mCurrentPage is left unchanged, so the next load-more attempt asks for the same
                // page again.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
        }
    }

    /**
     * Each successful refresh builds a new adapter with fresh click and load-more listeners
     * instead of updating the old one. An empty first page switches to the empty state instead.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianZiXunRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab1ZaiXianZiXunAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // mTotalPage was written in the callback before 1111 was posted, so this uses the new
            // total; a total of 1 turns load-more off at once.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Stops the swipe indicator in both branches, including after the first load, where only
        // the loading state was shown.
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_zai_xian_zi_xun_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // A tap on the error text retries only if a connection is reported; otherwise the error
        // state stays.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.toolbar_right_image_view) {
            startActivityForResult(new Intent(this, Tab1ZaiXianZiXunAddActivity.class), REQUEST_CODE_ADD);
        }
    }

    private void initView() {
        // The toolbar's right icon is the entry to the add screen; its clicks go through
        // mCommonClickListener to onCommonViewClick.
        View headerView = initToolbar(R.string.tab1_jlhd_text_13);
        ImageView toolbarRightImageView = headerView.findViewById(R.id.toolbar_right_image_view);
        toolbarRightImageView.setImageResource(R.drawable.tab4_user_center_icon_mymessage);
        toolbarRightImageView.setOnClickListener(mCommonClickListener);
        toolbarRightImageView.setVisibility(View.VISIBLE);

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
        // Only the first load shows the full-screen loading state; later pull-to-refresh relies on
        // the swipe indicator.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The page resets to 1 as soon as the request is sent, before any response arrives.
        mCurrentPage = 1;
        // Raising the counter before enqueueing makes every load-more result already in flight
        // stale.
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        params.put("tag", "0");
        DotnetApi.getInstance().getService().getTab1ZaiXianZiXunRootBean(params).enqueue(new Callback<Tab1ZaiXianZiXunRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianZiXunRootBean> call, Response<Tab1ZaiXianZiXunRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianZiXunRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {
                        // Set here, before posting, so handleGetBeanSuccessMsg sees the total for
                        // this response.
                        mTotalPage = bean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        // The unsuccessful bean is sent along so the error text can be taken from
                        // it.
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianZiXunRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() { // 上拉加载
        // Captures the generation at send time; it comes back as arg1 of message 3333.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Asks for the page after the last one appended; mCurrentPage itself moves only when
        // onHandleMessage accepts the result.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        params.put("tag", "0");
        DotnetApi.getInstance().getService().getTab1ZaiXianZiXunRootBean(params).enqueue(new Callback<Tab1ZaiXianZiXunRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianZiXunRootBean> call, Response<Tab1ZaiXianZiXunRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianZiXunRootBean bean = response.body();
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
            public void onFailure(Call<Tab1ZaiXianZiXunRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a non-null item opens the detail screen, passing its id under the "id" extra that
        // the detail screen reads in onCreate.
        Tab1ZaiXianZiXunRootBean.Tab1ZaiXianZiXunListBean bean = (Tab1ZaiXianZiXunRootBean.Tab1ZaiXianZiXunListBean) adapter.getItem(position);
        if (bean != null) {
            Intent intent = new Intent(this, Tab1ZaiXianZiXunDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; every other result goes to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD:
                    onRefresh();
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up/home item closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

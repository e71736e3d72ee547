/*
 * Shows a paged list fetched with request parameter "type.value" set to "3", with pull-to-refresh
 * and load-more, and opens Tab1DangJianDongTaiDetailActivity for a tapped item. netForList loads
 * page 1 and requestLoadMoreListener loads the next page. Their callbacks post 1111/2222 (first
 * page success/failure) and 3333/4444 (next page success/failure) to mHandler, which
 * onHandleMessage handles. mCurrentPage, mTotalPage and mRefreshCount are the shared paging state;
 * mRefreshCount drops load-more results begun before a newer first-page load. The inner UI class
 * looks up the views once and must be built after setContentView.
 */
package com.cl.yldangjian.activity;

import android.content.Context;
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
import com.cl.yldangjian.adapter.MainSub1Adapter;
import com.cl.yldangjian.bean.MainSub1RootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ZTJYActivity extends SwipeBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The same object as this, set in onCreate. It is the Context for requests, intents and the
     * layout manager.
     */
    private Context mContext;
    /**
     * View holder created in onCreate after setContentView; it is null before that.
     */
    private ZTJYActivity.UI ui;
    private MainSub1Adapter mAdapter;
    /**
     * Paging state. mCurrentPage is the last page shown, counted from 1. mTotalPage comes from the
     * last first-page response. mRefreshCount is bumped by each netForList call.
     */
    private int mCurrentPage = 1;
    private int mTotalPage;
    private int mRefreshCount;

    protected void onHandleMessage(Message msg) {
        switch(msg.what) {
            case 1111:
                MainSub1RootBean rootBean = (MainSub1RootBean)msg.obj;
                // Each first-page load replaces the adapter, dropping appended pages. An empty
                // list shows the empty view.
                if (!ListUtils.isEmpty(rootBean.getData().getList())) {
                    this.mAdapter = new MainSub1Adapter(rootBean.getData().getList());
                    this.mAdapter.setOnItemClickListener(this);
                    this.mAdapter.setOnLoadMoreListener(this.requestLoadMoreListener, this.ui.recyclerView);
                    this.ui.recyclerView.setAdapter(this.mAdapter);
                    this.mAdapter.setEnableLoadMore(this.mCurrentPage < this.mTotalPage);
                    this.ui.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                } else {
                    this.ui.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }

                this.ui.refreshLayout.setRefreshing(false);
                break;
            case 2222:
                this.fetchDataErrorText(this.ui.mErrorTextView, msg);
                this.ui.refreshLayout.setRefreshing(false);
                this.ui.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Only results whose arg1 matches the current generation are applied. For example,
                // load-more captured 4 and a refresh then made it 5, so the old page is dropped
                // and the counter stays put.
                if (msg.arg1 != this.mRefreshCount) {
                    break;
                }
                ++this.mCurrentPage;
                MainSub1RootBean bean = (MainSub1RootBean)msg.obj;
                this.mAdapter.addData(bean.getData().getList());
                // With mTotalPage 2, load-more stays on after the first page (1 < 2). After this
                // append, 2 < 2 turns it off.
                this.mAdapter.setEnableLoadMore(this.mCurrentPage < this.mTotalPage);
                this.mAdapter.loadMoreComplete();
                break;
            case 4444:
                // mCurrentPage is unchanged, so the next load-more asks for the same page again.
                this.fetchLoadMoreDataError(msg);
                this.mAdapter.loadMoreFail();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ztjy);
        this.mContext = this;
        this.ui = new ZTJYActivity.UI();
        // The same title literal is passed as the "title" extra when an item is opened.
        initToolbar("主题教育");
        this.initRecycler();
        this.initListener();
        // mCurrentPage still holds its initial 1 here, so the response takes the first-page
        // branch.
        this.netForList();
    }

    private void initListener() {
        this.ui.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Reset before netForList so the request asks for page 1 and the callback treats
                // the answer as a first page.
                ZTJYActivity.this.mCurrentPage = 1;
                ZTJYActivity.this.netForList();
            }
        });
        this.ui.mErrorTextView.setOnClickListener(this.mCommonClickListener);
    }

    private void netForList() {
        // Bumped on each first-page request, so any load-more still in flight becomes stale.
        this.mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this.mContext));
        params.put("type.value", "3");
        params.put("pageNo", this.mCurrentPage);
        params.put("pageSize", AppConstant.PAGE_SIZE);
        Call<MainSub1RootBean> call = DotnetApi.getInstance().getService().getMainSub1RootBean(params);
        call.enqueue(new retrofit2.Callback<MainSub1RootBean>() {
            public void onResponse(Call<MainSub1RootBean> call, Response<MainSub1RootBean> response) {
                // The branch is chosen by mCurrentPage when the response arrives, not when the
                // request was sent. All three callers leave it at 1 before calling.
                if (ZTJYActivity.this.mCurrentPage == 1) {
                    if (response.isSuccessful()) {
                        MainSub1RootBean bean = response.body();
                        if (bean.isSuccess() && bean.getData() != null) {
                            // Set before 1111 is posted so the handler can enable load-more from
                            // it.
                            ZTJYActivity.this.mTotalPage = bean.getData().getTotalPage();
                            ZTJYActivity.this.mHandler.sendMessage(ZTJYActivity.this.mHandler.obtainMessage(1111, bean));
                        } else {
                            // obj is the unsuccessful bean so fetchDataErrorText can use it; HTTP
                            // and transport failures send none.
                            ZTJYActivity.this.mHandler.sendMessage(ZTJYActivity.this.mHandler.obtainMessage(2222, bean));
                        }
                    } else {
                        ZTJYActivity.this.mHandler.sendEmptyMessage(2222);
                    }
                } else if (response.isSuccessful()) {
                    MainSub1RootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {
                        ZTJYActivity.this.mHandler.sendMessage(ZTJYActivity.this.mHandler.obtainMessage(3333, bean));
                    } else {
                        ZTJYActivity.this.mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    ZTJYActivity.this.mHandler.sendEmptyMessage(4444);
                }

            }

            public void onFailure(Call<MainSub1RootBean> call, Throwable t) {
                if (ZTJYActivity.this.mCurrentPage == 1) {
                    ZTJYActivity.this.mHandler.sendEmptyMessage(2222);
                } else {
                    ZTJYActivity.this.mHandler.sendEmptyMessage(4444);
                }

            }
        });
    }

    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MainSub1RootBean.MainSub1ListBean bean = (MainSub1RootBean.MainSub1ListBean)baseQuickAdapter.getItem(position);
        if (bean != null) {
            // The detail screen gets the item id and the same title shown in this screen's
            // toolbar.
            Intent intent = new Intent(this.mContext, Tab1DangJianDongTaiDetailActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("title", "主题教育");
            this.startActivity(intent);
        }

    }

    protected void onCommonViewClick(View v) {
        // Retries only from the error text and only with a network connection; otherwise the tap
        // is ignored.
        if (v.getId() == R.id.error_text_view && NetWorkUtil.isNetworkConnected(this.mContext)) {
            this.ui.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            this.mCurrentPage = 1;
            this.netForList();
        }

    }

    /**
     * Field-initialised listener attached in the 1111 branch, so it fires only after a non-empty
     * first page. It asks for mCurrentPage + 1 and leaves the counter alone until the 3333 result
     * is applied.
     */
    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        public void onLoadMoreRequested() {
            // Captured at request time and sent back as arg1 for the stale check in
            // onHandleMessage.
            final int refreshCount = ZTJYActivity.this.mRefreshCount;
            Map<String, Object> params = new HashMap<>();
            params.put("userId", AccountUtil.getUserLoginIdString(ZTJYActivity.this.mContext));
            params.put("type.value", "3");
            params.put("pageNo", ZTJYActivity.this.mCurrentPage + 1);
            params.put("pageSize", AppConstant.PAGE_SIZE);
            Call<MainSub1RootBean> call = DotnetApi.getInstance().getService().getMainSub1RootBean(params);
            call.enqueue(new retrofit2.Callback<MainSub1RootBean>() {
                public void onResponse(Call<MainSub1RootBean> call, Response<MainSub1RootBean> response) {
                    if (response.isSuccessful()) {
                        MainSub1RootBean bean = response.body();
                        if (bean.isSuccess() && bean.getData() != null) {
                            ZTJYActivity.this.mHandler.sendMessage(ZTJYActivity.this.mHandler.obtainMessage(3333, refreshCount, 0, bean));
                        } else {
                            ZTJYActivity.this.mHandler.sendEmptyMessage(4444);
                        }
                    } else {
                        ZTJYActivity.this.mHandler.sendEmptyMessage(4444);
                    }

                }

                public void onFailure(Call<MainSub1RootBean> call, Throwable t) {
                    ZTJYActivity.this.mHandler.sendEmptyMessage(4444);
                }
            });
        }
    };

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.ui.recyclerView.setLayoutManager(manager);
        this.ui.recyclerView.setHasFixedSize(true);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Holds the screen's views, found by field initialisers when the object is built, so it must
     * be created after setContentView. mErrorTextView is declared after mMultiStateView because it
     * is looked up inside it.
     */
    class UI {
        RecyclerView recyclerView = ZTJYActivity.this.findViewById(R.id.recyclerView);
        MultiStateView mMultiStateView = ZTJYActivity.this.findViewById(R.id.multi_state_view);
        TextView mErrorTextView = this.mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        SwipeRefreshLayout refreshLayout = ZTJYActivity.this.findViewById(R.id.pullToRefreshView);
    }
}

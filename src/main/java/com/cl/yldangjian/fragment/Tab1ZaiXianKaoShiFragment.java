/*
 * Shows one tag's exams as a paged two-column grid, with pull-to-refresh and load-more. onRefresh
 * fetches page 1 and onLoadMoreRequested fetches the next page. Their Retrofit callbacks post
 * results to mHandler, and onHandleMessage applies them to the views and the adapter. Each refresh
 * increments mRefreshCount, and load-more replies carry the count from when they were sent, so
 * pages from before a refresh are dropped. Tapping an item opens the finish screen when the tag is
 * "2" and the detail screen for any other tag.
 */
package com.cl.yldangjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab1ZaiXianKaoShiDetailActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianKaoShiFinishActivity;
import com.cl.yldangjian.adapter.Tab1ZaiXianKaoShiAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.itemdecoration.GridSpacingItemDecoration;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ScreenUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1ZaiXianKaoShiFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Codes 1111/2222 come from onRefresh, and 3333/4444 come from onLoadMoreRequested.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:// 刷新成功
                handleGetBeanSuccessMsg((Tab1ZaiXianKaoShiRootBean) msg.obj);
            break;
            case 2222:// 刷新失败
                // The error view's text is set from the message. That view is clickable to retry
                // (see onCommonViewClick).
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            break;
            case 3333:// 加载更多成功
                // arg1 holds mRefreshCount from when the load-more was sent. For example, a
                // load-more sent at count 3 is answered after a pull-to-refresh raised the count
                // to 4; since 3 ≠ 4, the page is dropped and mCurrentPage stays unchanged.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page number advances only on success, so a failed load-more asks for the
                // same page again.
                mCurrentPage++;
                mAdapter.addData(((Tab1ZaiXianKaoShiRootBean) msg.obj).getData().getList());
                // With mTotalPage 3, loading page 2 leaves load-more enabled (2 < 3), and loading
                // page 3 disables it.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
            break;
            case 4444:// 加载更多失败
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
            break;
        }
    }

    /**
     * Each successful refresh builds a new adapter from page 1, discarding pages loaded earlier.
     * An empty first page leaves the old adapter in place and shows the empty state over it.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianKaoShiRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab1ZaiXianKaoShiAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            // The load-more listener is bound to the RecyclerView before the adapter is attached.
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // mTotalPage was already set from this same response in onRefresh's callback, before
            // the message was sent.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Runs in both branches, so the refresh spinner always stops.
        mPullToRefreshView.setRefreshing(false);
    }

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private View mRootView;// 根视图
    private Tab1ZaiXianKaoShiAdapter mAdapter;
    /**
     * One-based number of the last page loaded; onRefresh resets it to 1.
     */
    private int mCurrentPage = 1;
    /**
     * Taken only from refresh responses; load-more replies do not update it.
     */
    private int mTotalPage;
    /**
     * Incremented by every onRefresh and used to stamp load-more requests.
     */
    private int mRefreshCount;
    /**
     * Sent as the "tag" request parameter, and also decides which screen an item click opens.
     */
    private String mTag;

    // 初始化fragment的方法
    public static Fragment newInstance(String tag) {
        Tab1ZaiXianKaoShiFragment fragment = new Tab1ZaiXianKaoShiFragment();
        Bundle bundle = new Bundle();
        // Stored as a Serializable but read back with getString, with an empty string as the
        // default.
        bundle.putSerializable("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTag = getArguments().getString("tag", "");
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_kao_shi_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View view) {
        switch (view.getId()) {
            case R.id.error_text_view:
                // Retry only when a network connection is present; otherwise the error state
                // stays.
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
            break;
        }
    }

    private void initView() {
        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Two spans, matching the GridLayoutManager, with 9dp spacing converted to pixels.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) ScreenUtil.dpToPx(getActivity(), 9), true));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // Shows the loading state first, so the first fetch covers the grid until its reply
        // arrives.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        // Raising the counter makes any load-more still in flight be dropped when it returns.
        mRefreshCount++;
        Map<String, Object> param = new HashMap<>();
        param.put("pageNo", mCurrentPage);
        param.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        param.put("pageSize", AppConstant.PAGE_SIZE);
        param.put("tag", mTag);
        DotnetApi.getInstance().getService().getTab1ZaiXianKaoShiRootBean(param).enqueue(new Callback<Tab1ZaiXianKaoShiRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianKaoShiRootBean> call, Response<Tab1ZaiXianKaoShiRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianKaoShiRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {
                        // mTotalPage is set before posting, so handleGetBeanSuccessMsg can decide
                        // right away whether load-more is enabled.
                        mTotalPage = bean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        // The bean is passed along so the error text can come from the server
                        // reply; HTTP failures and thrown errors send no object.
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianKaoShiRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is captured now and returned in arg1, so the handler can tell whether a
        // refresh happened meanwhile.
        final int refreshCount = mRefreshCount;
        Map<String, Object> param = new HashMap<>();
        // Asks for the next page without changing mCurrentPage; the handler advances it only when
        // the reply arrives.
        param.put("pageNo", mCurrentPage + 1);
        param.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        param.put("pageSize", AppConstant.PAGE_SIZE);
        param.put("tag", mTag);
        DotnetApi.getInstance().getService().getTab1ZaiXianKaoShiRootBean(param).enqueue(new Callback<Tab1ZaiXianKaoShiRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianKaoShiRootBean> call, Response<Tab1ZaiXianKaoShiRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianKaoShiRootBean bean = response.body();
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
            public void onFailure(Call<Tab1ZaiXianKaoShiRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tab1ZaiXianKaoShiRootBean.Tab1ZaiXianKaoShiListBean bean  = (Tab1ZaiXianKaoShiRootBean.Tab1ZaiXianKaoShiListBean) adapter.getItem(position);
        // Skips the click when the adapter returns no item for the position.
        if (null != bean) {
            // Tag "2" opens the finish screen with only the id; any other tag opens the detail
            // screen with the id and the getSjmc title.
            if (TextUtils.equals(mTag, "2")) {
                BaseActivity currentActivity = (BaseActivity) getActivity();
                Intent intent = new Intent(currentActivity, Tab1ZaiXianKaoShiFinishActivity.class);
                intent.putExtra("id", bean.getId());
                currentActivity.startActivity(intent);
            } else {
                BaseActivity currentActivity = (BaseActivity) getActivity();
                Intent intent = new Intent(currentActivity, Tab1ZaiXianKaoShiDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getSjmc());
                currentActivity.startActivity(intent);
            }
        }
    }
}

/*
 * Shows a paged list for one course type id, with pull-to-refresh, empty and error states and
 * load-more paging. onRefresh requests page 1, and onLoadMoreRequested requests the page after
 * mCurrentPage. Their callbacks post message codes to mHandler, 1111/2222 for the first page and
 * 3333/4444 for later pages, and onHandleMessage applies them to the views. Each refresh bumps
 * mRefreshCount and each load-more carries it, so a page started before a newer refresh is
 * discarded. Tapping a row opens a detail screen with that row's id.
 */
package com.cl.yldangjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab1ZaiXianXueXiDetailActivity;
import com.cl.yldangjian.adapter.Tab1ReMenKeJianAdapter;
import com.cl.yldangjian.bean.Tab1ReMenKeJianRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1ReMenKeJianFragment extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private View mRootView;
    private Tab1ReMenKeJianAdapter mAdapter;
    /**
     * Last page appended. It is reset to 1 by each refresh and advanced only when a load-more
     * result is accepted, so a failed load-more retries the same page number.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from each successful first-page response and compared with mCurrentPage to decide
     * whether more pages exist.
     */
    private int mTotalPage;
    /**
     * Refresh generation; load-more results tagged with an older value are ignored.
     */
    private int mRefreshCount;
    /**
     * Course type id from the arguments, sent as courseTypeId.id on every request.
     */
    private String mId;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // A successful first page rebuilds the list, or shows the empty view when the list is
            // empty.
            case 1111:
                handleGetBeanSuccessMsg((Tab1ReMenKeJianRootBean) msg.obj);
                break;
            // Shown for HTTP errors, network failures and responses lacking success or data. The
            // spinner stops, and the error text becomes the retry button.
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            // Only the load-more footer reports the failure; the rows and the page counter are
            // left untouched.
            case 4444:
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;

            case 3333:
                // A load-more begun before the latest refresh is stale. If it was sent under count
                // 2 and the user refreshed to 3, its rows belong to the old list and are skipped.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage++;
                mAdapter.addData(((Tab1ReMenKeJianRootBean) msg.obj).getData().getList());
                // With mTotalPage 2, accepting page 2 makes mCurrentPage 2 and 2 < 2 false, so the
                // footer stops asking for more.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
        }
    }

    /**
     * A fresh adapter holding the new rows replaces the previous one, so a refresh never mixes old
     * and new pages.
     */
    private void handleGetBeanSuccessMsg(Tab1ReMenKeJianRootBean bean) {
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new Tab1ReMenKeJianAdapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            // Unlike the tab list with a tag, this list always attaches load-more.
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // mTotalPage was set in the request callback just before the message was posted.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Runs in both branches, so the pull spinner never stays on after a successful response.
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * The id is read back in onCreateView with an empty-string default.
     */
    public static Fragment newInstance(String id) {
        Fragment fragment = new Tab1ReMenKeJianFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mId = getArguments().getString("id", "");
        mRootView = inflater.inflate(R.layout.tab1_re_men_ke_jian_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    /**
     * Error-view tap: with no network the tap is ignored; otherwise the loading view is shown and
     * page 1 is fetched again.
     */
    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    return;
                }
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // The loading view covers only the first fetch; later pulls keep the current content
        // visible under the spinner.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The reset and counter bump come before the request, so pageNo is 1 and any load-more
        // still in flight is marked stale.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<String, Object>();
        // Both requests send the same course type id and phoneType, so later pages come from the
        // same list as page 1.
        params.put("courseTypeId.id", mId);
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        params.put("phoneType", "android");
        DotnetApi.getInstance().getService().getTab1ReMenKeJianRootBean(params).enqueue(new Callback<Tab1ReMenKeJianRootBean>() {
            @Override
            public void onResponse(Call<Tab1ReMenKeJianRootBean> call, Response<Tab1ReMenKeJianRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ReMenKeJianRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {//当isSuccess和data都不为空时才认为请求数据成功
                        // Saved before posting, so handleGetBeanSuccessMsg can enable load-more
                        // from this response's total.
                        mTotalPage = bean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        // The rejected body is passed along for the error text; the branches below
                        // send no object.
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ReMenKeJianRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Captured at request time so the reply can be checked against any refresh that happens
        // meanwhile.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("courseTypeId.id", mId);
        // Requests the next page without advancing mCurrentPage; the advance happens only when the
        // 3333 message is accepted.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        params.put("phoneType", "android");

        DotnetApi.getInstance().getService().getTab1ReMenKeJianRootBean(params).enqueue(new Callback<Tab1ReMenKeJianRootBean>() {
            @Override
            public void onResponse(Call<Tab1ReMenKeJianRootBean> call, Response<Tab1ReMenKeJianRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ReMenKeJianRootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {//当isSuccess和data都不为空时才认为请求数据成功
                        // The generation travels in arg1; onHandleMessage compares it with
                        // mRefreshCount.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab1ReMenKeJianRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item from the adapter lookup ends the tap with no navigation.
        Tab1ReMenKeJianRootBean.Tab1ReMenKeJianListBean bean = (Tab1ReMenKeJianRootBean.Tab1ReMenKeJianListBean) adapter.getItem(position);
        if (bean == null) {
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        Intent intent = new Intent(activity, Tab1ZaiXianXueXiDetailActivity.class);
        // The detail screen receives only the row's id, under the key "id".
        intent.putExtra("id", bean.getId());
        activity.startActivity(intent);
    }


}

/*
 * Shows a paged, pull-to-refresh list fetched from DotnetApi for a user id given in the arguments,
 * falling back to the logged-in user when that id is empty. onRefresh and onLoadMoreRequested
 * enqueue Retrofit calls whose callbacks post coded messages to mHandler, and onHandleMessage
 * applies them to the MultiStateView and adapter. mRefreshCount tags load-more requests so pages
 * from before a newer refresh are dropped. The clickable flag from newInstance decides whether
 * rows open the detail screen, and it is passed on to that screen.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab2ZhiYuanHuoDongDetailActivity;
import com.cl.yldangjian.adapter.Tab2ZhiYuanFuWu2Adapter;
import com.cl.yldangjian.bean.Tab2ZhiYuanFuWu2RootBean;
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

public class Tab2ZhiYuanFuWu2Fragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    private View                   mRootView;
    private MultiStateView         mMultiStateView;
    private TextView               mErrorTextView;
    private SwipeRefreshLayout     mPullToRefreshView;
    private Tab2ZhiYuanFuWu2Adapter mAdapter;
    private RecyclerView           mRecyclerView;
    private int                    mCurrentPage = 1;
    private int                    mTotalPage;
    /**
     * Refresh generation, incremented by every onRefresh; load-more requests remember the value
     * current when they were sent.
     */
    private int                    mRefreshCount;
    /**
     * User whose list is shown; empty means the logged-in user, both for the query and for
     * allowing row clicks.
     */
    private String mUserId;
    private boolean mClickable = false;

    @Override
    protected void onHandleMessage(Message msg) {
        // Codes: 1111 refresh succeeded, 2222 refresh failed, 3333 load-more succeeded with arg1
        // holding its refresh generation, 4444 load-more failed.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab2ZhiYuanFuWu2RootBean) msg.obj);
                break;
            case 3333://加载更多
                // A page requested before the latest refresh carries an older generation and is
                // discarded, so it is never appended to the reloaded list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page number advances only once a page is accepted, so a failed load-more
                // requests the same page again.
                mCurrentPage++;
                mAdapter.addData(((Tab2ZhiYuanFuWu2RootBean) msg.obj).getData().getList());

                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 2222:
                // msg.obj is the non-success response bean, or null after an HTTP or network
                // failure; the whole list is replaced by the retryable error view.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 4444:
                // Existing rows stay; only the adapter's load-more footer shows the failure.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    /**
     * A new adapter is built on each successful refresh, so the click and load-more listeners are
     * attached again; an empty list shows the empty state, and the spinner stops in both branches.
     */
    private void handleGetBeanSuccessMsg(Tab2ZhiYuanFuWu2RootBean dataBeanList) {
        if (!ListUtils.isEmpty(dataBeanList.getData().getList())) {
            mAdapter = new Tab2ZhiYuanFuWu2Adapter(dataBeanList.getData().getList());
            // Rows open details when no user id was given or clickable is true; for example user
            // id "42" with clickable false leaves no listener, so taps do nothing.
            if(TextUtils.isEmpty(mUserId)||mClickable){
                mAdapter.setOnItemClickListener(this);
            }
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }


    /**
     * Values are stored with putSerializable and read back in onCreateView with getString and
     * getBoolean; a null userId is read back as the default "".
     */
    public static Fragment newInstance(String userId,boolean clickable) {
        Tab2ZhiYuanFuWu2Fragment fragment = new Tab2ZhiYuanFuWu2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userId",userId);
        bundle.putSerializable("clickable",clickable);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reads the arguments on every view creation, so the fragment must be built through
        // newInstance or getArguments() is null here.
        mUserId = getArguments().getString("userId","");
        mClickable = getArguments().getBoolean("clickable", false);
        mRootView = inflater.inflate(R.layout.tab2_zhi_yuan_fu_wu_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View view) {
        if (view.getId() == R.id.error_text_view && NetWorkUtil.isNetworkConnected(getActivity())) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            onRefresh();
        }
    }
    private void initView() {
        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
        TextView textView = mMultiStateView.findViewById(
                MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        textView.setText(R.string.main_sub_1_text_1);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(
                MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Reached from pull-to-refresh, the first load and error retry; bumping mRefreshCount makes
     * any load-more in flight land as stale.
     */
    @Override public void onRefresh() {
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",mCurrentPage);
        String userId = this.mUserId;
        // Same fallback as in onLoadMoreRequested, so both requests always query the same user.
        if(TextUtils.isEmpty(userId)){
            userId=AccountUtil.getUserLoginIdString(getActivity());
        }
        params.put("userId", userId);
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab2ZhiYuanFuWu2RootBean(params).enqueue(new Callback<Tab2ZhiYuanFuWu2RootBean>() {
            @Override public void onResponse(Call<Tab2ZhiYuanFuWu2RootBean> call, Response<Tab2ZhiYuanFuWu2RootBean> response) {
                if (response.isSuccessful()) {
                    Tab2ZhiYuanFuWu2RootBean dataRootBean = response.body();
                    // mTotalPage is stored before posting so the handler can decide whether
                    // load-more is needed.
                    if (dataRootBean.isSuccess() && dataRootBean.getData() != null) {
                        mTotalPage = dataRootBean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111,
                                dataRootBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, dataRootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }
            @Override public void onFailure(Call<Tab2ZhiYuanFuWu2RootBean> call, Throwable e) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }
    @Override
    public void onLoadMoreRequested() {
        // Generation captured at request time, compared with mRefreshCount when the page reaches
        // the handler.
        final int refreshCount = mRefreshCount;
        Map<String,Object> params = new HashMap<>();
        // Requests the next page without moving mCurrentPage; the handler moves it after the page
        // is appended.
        params.put("pageNo",mCurrentPage+1);
        String userId = this.mUserId;
        if(TextUtils.isEmpty(userId)){
            userId=AccountUtil.getUserLoginIdString(getActivity());
        }
        params.put("userId", userId);
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab2ZhiYuanFuWu2RootBean(params).enqueue(new Callback<Tab2ZhiYuanFuWu2RootBean>() {
            @Override
            public void onResponse(Call<Tab2ZhiYuanFuWu2RootBean> call, Response<Tab2ZhiYuanFuWu2RootBean> response) {
                if (response.isSuccessful()) {
                    Tab2ZhiYuanFuWu2RootBean dataRootBean = response.body();
                    if (dataRootBean.isSuccess() && dataRootBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0,
                                dataRootBean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab2ZhiYuanFuWu2RootBean> call, Throwable e) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is ignored; otherwise the id and the clickable flag are passed to the detail
        // screen.
        Tab2ZhiYuanFuWu2RootBean.Tab2ZhiYuanFuWu2ListBean bean = (Tab2ZhiYuanFuWu2RootBean.Tab2ZhiYuanFuWu2ListBean) adapter.getItem(position);
        if (bean != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            Intent intent = new Intent(activity, Tab2ZhiYuanHuoDongDetailActivity.class);
            intent.putExtra("id",bean.getId());
            intent.putExtra("clickable",mClickable);
            activity.startActivity(intent);
        }
    }

}

/*
 * Shows a paged, pull-to-refresh list fetched from DotnetApi, with a MultiStateView that switches
 * between loading, content, empty and error states. onRefresh and onLoadMoreRequested enqueue
 * Retrofit calls whose callbacks only post coded messages to mHandler, and onHandleMessage applies
 * those codes to the views and the adapter. mCurrentPage, mTotalPage and mRefreshCount are shared
 * between the request methods and the handler, and the refresh counter tags each load-more request
 * so a page that arrives after a newer refresh is dropped. An EventBus subscription, registered in
 * onCreate and removed in onDestroy, reloads the list when another screen posts the matching
 * message.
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
import com.cl.yldangjian.activity.Tab2ZhiYuanHuoDongDetailActivity;
import com.cl.yldangjian.adapter.Tab2ZhiYuanFuWu1Adapter;
import com.cl.yldangjian.bean.Tab2ZhiYuanFuWu1RootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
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

public class Tab2ZhiYuanFuWu1Fragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    private View                   mRootView;
    private MultiStateView         mMultiStateView;
    private TextView               mErrorTextView;
    private SwipeRefreshLayout     mPullToRefreshView;
    private Tab2ZhiYuanFuWu1Adapter mAdapter;
    private RecyclerView           mRecyclerView;
    /**
     * Last page shown in the list; reset to 1 by each refresh and advanced only when a load-more
     * page is actually appended.
     */
    private int                    mCurrentPage = 1;
    /**
     * Page count taken from the latest successful refresh response; it is written in the network
     * callback before the success message is posted.
     */
    private int                    mTotalPage;
    /**
     * Refresh generation, incremented by every onRefresh; load-more requests carry the value
     * current when they were sent.
     */
    private int                    mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        // Codes: 1111 refresh succeeded, 2222 refresh failed, 3333 load-more succeeded with arg1
        // holding its refresh generation, 4444 load-more failed.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab2ZhiYuanFuWu1RootBean) msg.obj);
                break;
            case 3333://加载更多
                // Drops a stale page: if load-more was sent at generation 3 and the user pulled to
                // refresh (generation 4) before it returned, arg1 3 differs from 4, so the old
                // page is neither appended to the new list nor counted in mCurrentPage.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page number advances only here, so a failed load-more asks for the same page
                // again next time.
                mCurrentPage++;
                mAdapter.addData(((Tab2ZhiYuanFuWu1RootBean) msg.obj).getData().getList());

                // With mTotalPage 3, appending page 2 leaves 2 < 3 and keeps load-more on;
                // appending page 3 gives 3 < 3, false, which turns it off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 2222:
                // msg.obj is the response bean when the server answered without success, and null
                // for HTTP or network failures; either way the list is replaced by the error view,
                // whose text is clickable for retry.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 4444:
                // Keeps the items already shown and only puts the adapter's load-more footer into
                // its failed state.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    /**
     * Each successful refresh builds a new adapter instead of updating the old one, so both
     * listeners are attached again; an empty or missing list shows the empty state, and the
     * refresh spinner is stopped in both branches.
     */
    private void handleGetBeanSuccessMsg(Tab2ZhiYuanFuWu1RootBean dataBeanList) {
        if (!ListUtils.isEmpty(dataBeanList.getData().getList())) {
            mAdapter = new Tab2ZhiYuanFuWu1Adapter(dataBeanList.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // mCurrentPage is 1 here, so load-more is enabled only when the server reports more
            // than one page.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }


    public static Fragment newInstance() {
        return new Tab2ZhiYuanFuWu1Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tab2_zhi_yuan_fu_wu_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View view) {
        // Retries only from the error view and only while the network is connected; otherwise the
        // click does nothing.
        if (view.getId() == R.id.error_text_view && NetWorkUtil.isNetworkConnected(getActivity())) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            onRefresh();
        }
    }
    /**
     * Must run before initData, because the refresh path and the handler use the views found here;
     * the error text routes its clicks through mCommonClickListener to onCommonViewClick.
     */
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

    /**
     * First load: shows the loading state, then requests page 1 through the same path as a
     * pull-to-refresh.
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Also reached from retry and the EventBus message; bumping mRefreshCount makes any load-more
     * still in flight land as stale.
     */
    @Override public void onRefresh() {
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab2ZhiYuanFuWu1RootBean(params).enqueue(new Callback<Tab2ZhiYuanFuWu1RootBean>() {
            @Override public void onResponse(Call<Tab2ZhiYuanFuWu1RootBean> call, Response<Tab2ZhiYuanFuWu1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab2ZhiYuanFuWu1RootBean dataRootBean = response.body();
                    // Only a successful body with non-null data counts as a refresh; mTotalPage is
                    // stored before posting so the handler can decide whether to enable load-more.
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
            @Override public void onFailure(Call<Tab2ZhiYuanFuWu1RootBean> call, Throwable e) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }
    @Override
    public void onLoadMoreRequested() {
        // Captures the generation at request time so the handler can compare it with mRefreshCount
        // when the page arrives.
        final int refreshCount = mRefreshCount;
        Map<String,Object> params = new HashMap<>();
        // Asks for the next page without changing mCurrentPage; the handler advances it only after
        // the page is accepted.
        params.put("pageNo",mCurrentPage+1);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getTab2ZhiYuanFuWu1RootBean(params).enqueue(new Callback<Tab2ZhiYuanFuWu1RootBean>() {
            @Override
            public void onResponse(Call<Tab2ZhiYuanFuWu1RootBean> call, Response<Tab2ZhiYuanFuWu1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab2ZhiYuanFuWu1RootBean dataRootBean = response.body();
                    if (dataRootBean.isSuccess() && dataRootBean.getData() != null) {
                        // arg1 carries the captured generation for the stale check in
                        // onHandleMessage.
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
            public void onFailure(Call<Tab2ZhiYuanFuWu1RootBean> call, Throwable e) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item can be null, in which case the tap is ignored; otherwise its id is passed to
        // the detail screen under the key "id".
        Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean bean = (Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean) adapter.getItem(position);
        if (bean != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            Intent intent = new Intent(activity, Tab2ZhiYuanHuoDongDetailActivity.class);
            intent.putExtra("id",bean.getId());
            activity.startActivity(intent);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the whole
        // fragment lifetime rather than only its view.
        EventBus.getDefault().register(this);
}

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMessage) {
        // Events are ignored unless mIsSceneEffective is set.
        if (!mIsSceneEffective) {
            return;
        }
        switch (busMessage.what) {
            // Message ZYFW_ADD_REFRESH_LIST_MESSAGE reloads the list from page 1.
            case BusMessage.ZYFW_ADD_REFRESH_LIST_MESSAGE:

                onRefresh();
                break;
            default:
                break;
        }
    }
}

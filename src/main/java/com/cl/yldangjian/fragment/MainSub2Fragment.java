/*
 * Shows a paged server list filtered by the fixed value type.value "2", with pull-to-refresh, an
 * empty state, a tappable error state and, only when the tag argument is "1", load-more paging.
 * onRefresh and onLoadMoreRequested enqueue requests whose callbacks post message codes 1111,
 * 2222, 3333 and 4444 to mHandler, and onHandleMessage applies those codes to the views.
 * mCurrentPage, mTotalPage and mRefreshCount are the shared paging state: each refresh resets the
 * page to 1 and bumps the counter, so load-more results started earlier are dropped. A bus event
 * also reloads the list, and tapping a row opens its detail screen by id.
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
import com.cl.yldangjian.activity.Tab1TongZhiGongGaoDetailActivity;
import com.cl.yldangjian.adapter.MainSub2Adapter;
import com.cl.yldangjian.bean.MainSub2RootBean;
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

public class MainSub2Fragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private View mRootView;
    private MainSub2Adapter mAdapter;
    /**
     * Last page shown. It starts at 1 and every refresh resets it. It advances only when a
     * load-more page is actually appended, so a failed load-more asks for the same page again.
     */
    private int mCurrentPage = 1;
    /**
     * Total page count from the latest successful first-page response; load-more stays enabled
     * only while mCurrentPage is below it.
     */
    private int mTotalPage;
    private String mTag;
    /**
     * Generation counter bumped by every refresh. Load-more requests capture it, so their results
     * can be matched against the refresh that was current when they started.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // A successful first page either builds a new adapter or switches to the empty state.
            case 1111:
                handleGetBeanSuccessMsg((MainSub2RootBean) msg.obj);
                break;
            // Covers transport errors and responses without a success flag or data. The error text
            // is filled, the spinner stops and the error view is shown; tapping that text retries.
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            // A load-more failure only marks the footer as failed; the rows already shown and
            // mCurrentPage stay unchanged.
            case 4444:
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;

            case 3333:
                // Drops a page whose load-more began before the latest refresh. For example, a
                // request sent with count 3 that returns after a pull-to-refresh raised
                // mRefreshCount to 4 would otherwise append page 2 of the old list to the new
                // first page.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage++;
                mAdapter.addData(((MainSub2RootBean) msg.obj).getData().getList());
                // With mTotalPage 3, appending page 2 leaves 2 < 3, so load-more stays on;
                // appending page 3 gives 3 < 3 false and turns it off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
        }
    }

    /**
     * Handles only a successful first page. A new adapter replaces the old one instead of having
     * rows added, so the list restarts from the fresh rows.
     */
    private void handleGetBeanSuccessMsg(MainSub2RootBean bean) {
        if(!ListUtils.isEmpty(bean.getData().getList())){
            mAdapter = new MainSub2Adapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            // Only an instance created with tag "1" pages; any other tag shows just the first
            // page.
            if(TextUtils.equals(mTag,"1")) {
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            }
            mRecyclerView.setAdapter(mAdapter);
            // The request callback stores mTotalPage before it posts the message, so this check
            // uses the fresh total.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Stops the pull-to-refresh spinner in both the content case and the empty case.
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * onCreateView reads the tag back with an empty-string default, and the tag decides whether
     * the list can load more.
     */
    public static Fragment newInstance(String tag){
        Fragment fragment = new MainSub2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tag",tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Event TZGG_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE reloads the first page. Events are dropped while mIsSceneEffective is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage messageEvent) {
        if (!mIsSceneEffective) {
            return;
        }
        if(messageEvent.what == BusMessage.TZGG_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE){
            onRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTag = getArguments().getString("tag","");
        mRootView = inflater.inflate(R.layout.main_sub_2_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    /**
     * Retry path from the error view. Without a network connection the tap is ignored and the
     * error view stays; otherwise the loading view is shown and page 1 is requested again.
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
        // Only the first request and the error-retry show the loading view; pull-to-refresh and
        // bus-triggered reloads leave the current content visible.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The page is reset before the params are built, so pageNo is always 1 here. The counter
        // bump makes any load-more still in flight be ignored when it returns.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        // Same filter value as onLoadMoreRequested; the two requests must stay in step or later
        // pages would come from a different list.
        params.put("type.value","2");
        params.put("pageNo", mCurrentPage);
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getMainSub2RootBean(params).enqueue(new Callback<MainSub2RootBean>() {
            @Override
            public void onResponse(Call<MainSub2RootBean> call, Response<MainSub2RootBean> response) {
                if (response.isSuccessful()) {
                    MainSub2RootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {//当isSuccess和data都不为空时才认为请求数据成功
                        // Stored here, before the message is posted, so the handler's load-more
                        // check sees this response's total.
                        mTotalPage = bean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        // The rejected body goes along as the message object for the error text;
                        // transport failures below send no object.
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<MainSub2RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("type.value","2");
        // Asks for the page after the last one appended; mCurrentPage itself moves only when the
        // 3333 message is accepted.
        params.put("pageNo", mCurrentPage+1);
        // Captured when the request starts, not read in the callback, so the result carries the
        // generation it was requested under.
        final int refreshCount = mRefreshCount;
        params.put("pageSize", AppConstant.PAGE_SIZE);
        DotnetApi.getInstance().getService().getMainSub2RootBean(params).enqueue(new Callback<MainSub2RootBean>() {
            @Override
            public void onResponse(Call<MainSub2RootBean> call, Response<MainSub2RootBean> response) {
                if (response.isSuccessful()) {
                    MainSub2RootBean bean = response.body();
                    if (bean.isSuccess() && bean.getData() != null) {//isSuccess为真时才认为请求数据成功
                        // refreshCount travels as arg1 for the staleness check in onHandleMessage.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<MainSub2RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up from the adapter by position; if the lookup yields null, the tap
        // does nothing.
        MainSub2RootBean.MainSub2ListBean bean = (MainSub2RootBean.MainSub2ListBean)adapter.getItem(position);
        if(bean ==null){
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        Intent intent = new Intent(activity, Tab1TongZhiGongGaoDetailActivity.class);
        // The detail screen receives only the row's id, under the key "id".
        intent.putExtra("id",bean.getId());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, paired with the unregister in onDestroy, limits bus delivery to the
        // fragment's lifetime; onMessageEvent also filters on mIsSceneEffective.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

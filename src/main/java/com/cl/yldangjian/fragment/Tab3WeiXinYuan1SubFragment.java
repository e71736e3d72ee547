/*
 * Shows one paged list fetched from the DotnetApi service, filtered by the tag, status and user id
 * passed in through newInstance arguments. onCreateView reads those arguments, builds the views
 * and starts a refresh. The refresh and load-more callbacks post results to mHandler, and
 * onHandleMessage applies them to the views and adapter. A refresh resets mCurrentPage to 1, bumps
 * mRefreshCount and, when the first page is non-empty, swaps in a new adapter; load-more asks for
 * mCurrentPage + 1 and appends only if its captured refresh count still matches. The fragment is
 * registered with EventBus between onCreate and onDestroy, so a bus message can trigger a refresh.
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
import com.cl.yldangjian.activity.Tab3WeiXinYuanDetailActivity;
import com.cl.yldangjian.adapter.Tab3WeiXinYuan1SubAdapter;
import com.cl.yldangjian.bean.Tab3WeiXinYuanRootBean;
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

/**
 * The fragment is its own load-more, pull-to-refresh and item-click listener, so the adapter and
 * the SwipeRefreshLayout call back into the methods below.
 */
public class Tab3WeiXinYuan1SubFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    private View mRootView;

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;

    /**
     * Page count reported by the last successful refresh; load-more stays enabled only while
     * mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * One-based index of the last page shown; it only moves forward when a matching load-more
     * result is appended.
     */
    private int mCurrentPage = 1;

    private Tab3WeiXinYuan1SubAdapter mAdapter;

    private String mTag;
    private String mStatus;
    /**
     * An empty value means requests are sent for the logged-in account, and item clicks are wired.
     */
    private String mUserId;
    /**
     * When true, item clicks open the detail screen even if a user id was passed in.
     */
    private boolean mClickable = false;
    /**
     * Bumped on every refresh; each load-more request captures it and gets it back as arg1, so
     * results from before a refresh can be recognized.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {

        // 1111/2222: refresh result, 3333/4444: load-more result
        switch (msg.what) {

            case 1111:
                Tab3WeiXinYuanRootBean tab3WeiXinYuanRootBean = (Tab3WeiXinYuanRootBean) msg.obj;
                handleGetBeanSuccessMsg(tab3WeiXinYuanRootBean);
                break;
            case 2222:

                fetchDataErrorText(mErrorTextView, msg);
                // Stops the pull spinner and switches to the error view, whose text view retries
                // on click through onCommonViewClick.
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:

                Tab3WeiXinYuanRootBean tab3WeiXinYuanRootBean1 = (Tab3WeiXinYuanRootBean) msg.obj;

                // A result requested before the latest refresh belongs to the old list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }

                // The counter moves only once a result is accepted, so a failed load-more asks for
                // the same page number next time. For example, after page 1 with mTotalPage 3 this
                // makes mCurrentPage 2 and load-more stays on; after page 3 it becomes 3 and
                // load-more turns off.
                mCurrentPage++;

                mAdapter.addData(tab3WeiXinYuanRootBean1.getData().getList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:

                // A failed load-more leaves mCurrentPage unchanged, and loadMoreFail marks the
                // adapter's load-more footer as failed so the same page can be requested again.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;

        }
    }

    private void handleGetBeanSuccessMsg(Tab3WeiXinYuanRootBean tab3WeiXinYuanRootBean) {

        // An empty first page shows the empty state and keeps whatever adapter was set before. A
        // non-empty one replaces the adapter entirely, which drops any pages appended earlier.
        if (!ListUtils.isEmpty(tab3WeiXinYuanRootBean.getData().getList())) {

            mAdapter = new Tab3WeiXinYuan1SubAdapter(tab3WeiXinYuanRootBean.getData().getList());

            // Clicks are wired when no user id was given, so the list is the logged-in account's
            // own, or when the caller asked for clickable items.
            if (TextUtils.isEmpty(mUserId) || mClickable) {

                mAdapter.setOnItemClickListener(Tab3WeiXinYuan1SubFragment.this);
            }

            // Each refresh builds a fresh adapter, so the load-more listener and recycler view
            // have to be attached again here.
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);

            mRecyclerView.setAdapter(mAdapter);
            // For example, mTotalPage 1 turns load-more off at once, while mTotalPage 4 with
            // mCurrentPage 1 turns it on.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {

            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Runs on both branches, so the pull spinner stops after every successful refresh.
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * The values go into the arguments Bundle so they survive fragment recreation; onCreateView
     * reads them back with empty-string and false defaults.
     */
    public static Fragment newInstance(String tag, String status, String userId, boolean clickable) {
        Fragment fragment = new Tab3WeiXinYuan1SubFragment();
        Bundle args = new Bundle();
        args.putSerializable("tag", tag);
        args.putSerializable("status", status);
        args.putSerializable("userId", userId);
        args.putSerializable("clickable", clickable);
        fragment.setArguments(args);
        return fragment;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage event) {

        // While mIsSceneEffective is false, bus messages start no request.
        if (!mIsSceneEffective) {

            return;
        }

        // Any WXY_ADD_REFRESH_LIST_MESSAGE bus message reloads this list from page 1.
        if (event.what == BusMessage.WXY_ADD_REFRESH_LIST_MESSAGE) {

            onRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mTag = getArguments().getString("tag", "");
        mStatus = getArguments().getString("status", "");
        mUserId = getArguments().getString("userId", "");
        mClickable = getArguments().getBoolean("clickable", false);

        mRootView = inflater.inflate(R.layout.tab3_wei_xin_yuan_sub_fragment_layout, container, false);

        initView();

        initData();

        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View v) {

        switch (v.getId()) {

            case R.id.error_text_view:

                // A retry tap does nothing while offline, and the error view stays. When
                // connected, the loading state is shown before the request starts.
                if (NetWorkUtil.isNetworkConnected(getActivity())) {

                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }

                break;
        }
    }

    private void initView() {

        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);

        // The empty and error views live in MultiStateView's per-state layouts, so they are looked
        // up through it rather than through the root view.
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(Tab3WeiXinYuan1SubFragment.this);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

    }

    private void initData() {
        // Only the first load shows the full loading state; pull and bus refreshes keep the
        // current view until the result arrives.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        onRefresh();
    }

    @Override
    public void onRefresh() {

        // A refresh always restarts from page 1. Any load-more result that arrives after this
        // is dropped instead of being appended to the new adapter.
        mCurrentPage = 1;
        mRefreshCount++;

        Map<String, Object> map = new HashMap<>();
        map.put("status", mStatus);
        map.put("pageNo", mCurrentPage);
        // An explicit user id wins; otherwise the logged-in account's id is sent.
        map.put("userId", !TextUtils.isEmpty(mUserId) ? mUserId : AccountUtil.getUserLoginIdString(getActivity()));
        // The same page size is used by load-more, so pageNo maps to the same slices in both
        // requests.
        map.put("pageSize", AppConstant.PAGE_SIZE);
        map.put("tag", mTag);

        DotnetApi.getInstance().getService()
                .getTab3WeiXinYuanRootBean(map)
                .enqueue(new Callback<Tab3WeiXinYuanRootBean>() {
                    @Override
                    public void onResponse(Call<Tab3WeiXinYuanRootBean> call, Response<Tab3WeiXinYuanRootBean> response) {

                        if (response.isSuccessful()) {

                            Tab3WeiXinYuanRootBean responseData = response.body();

                            // Only a successful body with data reaches 1111. mTotalPage is written
                            // before the message is posted, so handleGetBeanSuccessMsg sees the
                            // new page count.
                            if (responseData.isSuccess() && responseData.getData() != null) {

                                mTotalPage = responseData.getData().getTotalPage();
                                mHandler.sendMessage(mHandler.obtainMessage(1111, responseData));
                            } else {


                                // A server-side failure passes its body along with 2222; HTTP
                                // errors and network failures below send no object.
                                mHandler.sendMessage(mHandler.obtainMessage(2222, responseData));
                            }
                        } else {

                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab3WeiXinYuanRootBean> call, Throwable t) {

                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {

        // Captured now and returned as arg1. For example, a request sent at count 2 whose result
        // arrives after a pull refresh made the count 3 is dropped in case 3333.
        final int refreshCount = mRefreshCount;
        Map<String, Object> map = new HashMap<>();
        map.put("status", mStatus);
        // Asks for the page after the last one shown without touching mCurrentPage; the counter
        // advances only when case 3333 accepts the result.
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", !TextUtils.isEmpty(mUserId) ? mUserId : AccountUtil.getUserLoginIdString(getActivity()));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        map.put("tag", mTag);

        DotnetApi.getInstance().getService()
                .getTab3WeiXinYuanRootBean(map)
                .enqueue(new Callback<Tab3WeiXinYuanRootBean>() {
                    @Override
                    public void onResponse(Call<Tab3WeiXinYuanRootBean> call, Response<Tab3WeiXinYuanRootBean> response) {

                        if (response.isSuccessful()) {

                            Tab3WeiXinYuanRootBean responseData = response.body();

                            if (responseData != null && responseData.isSuccess() && responseData.getData() != null) {


                                mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, responseData));
                            } else {


                                mHandler.sendEmptyMessage(4444);
                            }
                        } else {

                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab3WeiXinYuanRootBean> call, Throwable t) {

                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // BaseQuickAdapter.getItem returns null for an out-of-range position, and the check below
        // skips that case.
        Tab3WeiXinYuanRootBean.Tab3WeiXinYuanListBean tab3WeiXinYuanListBean = (Tab3WeiXinYuanRootBean.Tab3WeiXinYuanListBean) adapter.getItem(position);

        if (tab3WeiXinYuanListBean != null) {

            // getActivity is cast to BaseActivity, so this fragment has to be hosted by one.
            BaseActivity baseActivity = (BaseActivity) getActivity();

            Intent intent = new Intent(baseActivity, Tab3WeiXinYuanDetailActivity.class);
            // Only the item id is handed to the detail screen.
            intent.putExtra("id", tab3WeiXinYuanListBean.getId());
            baseActivity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view, which is why
        // onMessageEvent checks mIsSceneEffective.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


}

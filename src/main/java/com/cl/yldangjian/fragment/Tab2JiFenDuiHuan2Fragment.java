/*
 * Shows a paged list of records in a RecyclerView with pull-to-refresh, load-more and a
 * MultiStateView that switches between loading, empty, error and content views. onRefresh and
 * onLoadMoreRequested enqueue Retrofit calls whose callbacks only post messages to mHandler, and
 * onHandleMessage updates the views by message code: 1111 is a first page, 2222 a first-page
 * error, 3333 a next page and 4444 a next-page error. mCurrentPage, mTotalPage and mRefreshCount
 * are shared between the two request paths and the handler. An EventBus subscription, registered
 * in onCreate and removed in onDestroy, lets other screens ask for a reload.
 */
package com.cl.yldangjian.fragment;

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
import com.cl.yldangjian.adapter.Tab2JiFenDuiHuan2Adapter;
import com.cl.yldangjian.bean.Tab2JiFenDuiHuan1RootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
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

public class Tab2JiFenDuiHuan2Fragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private View mRootView;
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab2JiFenDuiHuan2Adapter mAdapter;
    /**
     * Last page shown. onRefresh resets it to 1, and it advances only when a next page arrives, so
     * a failed load-more asks for the same page number again.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the latest successful first-page response; compared with mCurrentPage to
     * decide whether load-more stays enabled.
     */
    private int mTotalPage;
    /**
     * Generation counter raised by every onRefresh; each load-more request carries the value it
     * saw at start so its result can be matched against it.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                Tab2JiFenDuiHuan1RootBean rootBean = (Tab2JiFenDuiHuan1RootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);
                break;

            case 2222:
                // msg is passed on as it is: for 2222 it holds the rejected response bean in obj,
                // or nothing when the request itself failed.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;

            case 3333:
                // Drops a page fetched before a later refresh. For example, load-more starts with
                // count 2, the user pulls to refresh (count 3), and the old page then arrives with
                // arg1 2; without this check it would be appended to the new list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage++;
                Tab2JiFenDuiHuan1RootBean rootBean1 = (Tab2JiFenDuiHuan1RootBean) msg.obj;
                mAdapter.addData(rootBean1.getData().getList());
                // With mTotalPage 3, load-more stays on after page 2 arrives (mCurrentPage 2), and
                // it is switched off after page 3 (mCurrentPage 3).
                mAdapter.setEnableLoadMore(mCurrentPage >= mTotalPage ? false : true);
                mAdapter.loadMoreComplete();

                break;

            case 4444:
                fetchLoadMoreDataError(msg);
                // mCurrentPage is left as it was, so the next load-more request asks for the same
                // page number.
                mAdapter.loadMoreFail();
                break;


        }
    }

    private void handleGetBeanSuccessMsg(Tab2JiFenDuiHuan1RootBean rootBean) {
        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            // A fresh adapter replaces the old one on every successful refresh, which also
            // discards pages added by load-more. The load-more listener is registered only here,
            // so mAdapter is set before any 3333 message can use it.
            mAdapter = new Tab2JiFenDuiHuan2Adapter(rootBean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The callback stored mTotalPage before posting this message, so this check uses the
            // new count; a one-page result leaves load-more off.
            mAdapter.setEnableLoadMore(mCurrentPage >= mTotalPage ? false : true);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            // An empty first page shows the empty view, and any previous adapter stays attached
            // behind it.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMessage) {
        // Events that arrive while mIsSceneEffective is false are dropped, not queued.
        if (!mIsSceneEffective) {
            return;
        }

        int type = busMessage.what;
        // DUIHUAN_REFRESH_LIST_MESSAGE is the only event type that triggers a reload.
        if (type == BusMessage.DUIHUAN_REFRESH_LIST_MESSAGE) {
            onRefresh();
        }
    }

    public static Fragment newInstance() {
        return new Tab2JiFenDuiHuan2Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tab2_ji_fen_dui_huan_1_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }


    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // A retry happens only with a network connection; otherwise the tap does nothing
                // and the error view stays.
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }

                break;
            default:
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
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        // Makes any load-more still in flight stale; see the arg1 check for 3333.
        mRefreshCount++;
        Map<String, Object> map = new HashMap<>();
        String userId = AccountUtil.getUserLoginIdString(getActivity());
        map.put("userId", userId);
        map.put("pageNo", mCurrentPage);
        map.put("pageSize", AppConstant.PAGE_SIZE);
        Call<Tab2JiFenDuiHuan1RootBean> call = DotnetApi.getInstance().getService().getTab2JiFenDuiHuan2RootBean(map);
        call.enqueue(new Callback<Tab2JiFenDuiHuan1RootBean>() {
            @Override
            public void onResponse(Call<Tab2JiFenDuiHuan1RootBean> call, Response<Tab2JiFenDuiHuan1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab2JiFenDuiHuan1RootBean rootBean = response.body();
                    // An HTTP success whose body has isSuccess false or no data is handled as an
                    // error, and the bean is forwarded in msg.obj for fetchDataErrorText.
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // Stored before posting, so handleGetBeanSuccessMsg sees the new total.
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
            public void onFailure(Call<Tab2JiFenDuiHuan1RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Captured now so the response can be tied to the refresh generation that was current when
        // the request was made.
        final int refreshCount = mRefreshCount;
        Map<String, Object> map = new HashMap<>();
        String userId = AccountUtil.getUserLoginIdString(getActivity());
        map.put("userId", userId);
        // Requests the page after the last one shown, e.g. page 3 when mCurrentPage is 2.
        // mCurrentPage itself moves only when that page arrives.
        map.put("pageNo", mCurrentPage + 1);
        map.put("pageSize", AppConstant.PAGE_SIZE);
        Call<Tab2JiFenDuiHuan1RootBean> call = DotnetApi.getInstance().getService().getTab2JiFenDuiHuan2RootBean(map);
        call.enqueue(new Callback<Tab2JiFenDuiHuan1RootBean>() {
            @Override
            public void onResponse(Call<Tab2JiFenDuiHuan1RootBean> call, Response<Tab2JiFenDuiHuan1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab2JiFenDuiHuan1RootBean rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                    } else {
                        // Load-more errors carry no bean and no refresh count, so they are handled
                        // even if a refresh happened in the meantime.
                        mHandler.sendEmptyMessage(4444);
                    }

                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab2JiFenDuiHuan1RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events can arrive while no view exists;
        // onMessageEvent checks mIsSceneEffective first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}

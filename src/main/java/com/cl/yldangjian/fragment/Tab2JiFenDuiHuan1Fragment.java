/*
 * Shows the logged-in user's paged list of points-exchange items with pull-to-refresh and
 * load-more; tapping an item opens its exchange detail screen. Request callbacks post handler
 * messages, and onHandleMessage applies them: codes 1111/2222 handle the first page and 3333/4444
 * handle later pages. Both request paths share mCurrentPage, mTotalPage and mRefreshCount, and
 * mRefreshCount lets a load-more result that predates a refresh be dropped. The fragment must be
 * hosted by a Tab2JiFenDuiHuanActivity, which supplies the points value passed to the detail
 * screen.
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
import com.cl.yldangjian.activity.Tab2JiFenDuiHuanActivity;
import com.cl.yldangjian.activity.Tab2JiFenDuiHuanDetailActivity;
import com.cl.yldangjian.adapter.Tab2JiFenDuiHuan1Adapter;
import com.cl.yldangjian.bean.Tab2JiFenDuiHuan1RootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**积分兑换1 列表fragment*/
public class Tab2JiFenDuiHuan1Fragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private View mRootView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab2JiFenDuiHuan1Adapter mAdapter;
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    /**
     * Last page shown in the list. It is set to 1 on refresh and incremented only when a later
     * page is appended.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the most recent successful first-page response, used to decide whether
     * load-more stays on.
     */
    private int mTotalPage;
    /**
     * Incremented by each refresh. Load-more requests carry the value from when they were sent, so
     * their results can be matched against it.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        // Every adapter and view update arrives here as a message posted from a request callback.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab2JiFenDuiHuan1RootBean) msg.obj);
                break;
            case 2222:
                // Hands the message, which may carry the failing bean, to the base class to set
                // the error text, then stops the spinner and shows the error state.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Ignores a page that was requested before a newer refresh; otherwise it would be
                // appended to the freshly rebuilt first page.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage ++;
                Tab2JiFenDuiHuan1RootBean beanMore = (Tab2JiFenDuiHuan1RootBean) msg.obj;
                mAdapter.addData(beanMore.getData().getList());
                // Example: with 4 total pages, load-more stays enabled until the fourth page has
                // been appended, which makes mCurrentPage 4.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                fetchLoadMoreDataError(msg);
                // mCurrentPage is not advanced on failure, so a retry requests the same page.
                mAdapter.loadMoreFail();
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab2JiFenDuiHuan1RootBean bean) {
        // With no items, the empty view is shown and the existing adapter is left on the
        // RecyclerView.
        if (ListUtils.isEmpty(bean.getData().getList())) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            // A new adapter holding only the first page replaces the old one on every successful
            // refresh, and its item taps are always enabled.
            mAdapter = new Tab2JiFenDuiHuan1Adapter(bean.getData().getList());
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        // Reached on both branches so the swipe spinner always stops.
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Takes no arguments; the list always belongs to the logged-in account.
     */
    public static Fragment newInstance() {
        return new Tab2JiFenDuiHuan1Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tab2_ji_fen_dui_huan_1_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View view) {
        switch (view.getId()) {
            case R.id.error_text_view://重新获取网络数据
                // Retries only with a connection; otherwise nothing changes.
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // The loading view appears only for this first fetch; later refreshes use the swipe
        // spinner instead.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {//下拉刷新
        mCurrentPage = 1;
        // Any load-more still in flight now carries an outdated count and will be ignored when it
        // returns.
        mRefreshCount++;
        final Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        map.put("pageNo", mCurrentPage);
        map.put("pageSize", AppConstant.PAGE_SIZE);

        Call<Tab2JiFenDuiHuan1RootBean> call = DotnetApi.getInstance().getService().getTab2JiFenDuiHuan1RootBean(map);
        call.enqueue(new Callback<Tab2JiFenDuiHuan1RootBean>() {
            @Override
            public void onResponse(Call<Tab2JiFenDuiHuan1RootBean> call, Response<Tab2JiFenDuiHuan1RootBean> response) {
                Tab2JiFenDuiHuan1RootBean rootBean = null;
                if (response.isSuccessful()) {
                    rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // Saved before posting so handleGetBeanSuccessMsg can use it to enable or
                        // disable load-more.
                        mTotalPage = rootBean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, rootBean));
                    } else {
                        // The bean is sent along so the server's error can be shown.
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
        // Snapshot of the refresh generation, returned in arg1 with the result.
        final int refreshCount = mRefreshCount;
        final Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        // Requests the next page while leaving mCurrentPage unchanged until case 3333 accepts the
        // result.
        map.put("pageNo", mCurrentPage + 1);
        map.put("pageSize", AppConstant.PAGE_SIZE);
        Call<Tab2JiFenDuiHuan1RootBean> call = DotnetApi.getInstance().getService().getTab2JiFenDuiHuan1RootBean(map);
        call.enqueue(new Callback<Tab2JiFenDuiHuan1RootBean>() {
            @Override
            public void onResponse(Call<Tab2JiFenDuiHuan1RootBean> call, Response<Tab2JiFenDuiHuan1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab2JiFenDuiHuan1RootBean rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                    } else {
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter item is cast to the list bean type, and a null item is ignored.
        Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean listBean = (Tab2JiFenDuiHuan1RootBean.Tab2JiFenDuiHuan1ListBean) adapter.getItem(position);
        if (listBean != null) {
            // The cast requires the host to be a Tab2JiFenDuiHuanActivity and throws
            // ClassCastException with any other host.
            Tab2JiFenDuiHuanActivity mInstance = (Tab2JiFenDuiHuanActivity) getActivity();
            Intent intent = new Intent(mInstance, Tab2JiFenDuiHuanDetailActivity.class);
            intent.putExtra("Tab2JiFenDuiHuan1ListBean", listBean);
            // The whole list bean and the host's current points value are passed so the detail
            // screen can show both.
            intent.putExtra("jifen", mInstance.getJiFen());
            mInstance.startActivity(intent);
        }
    }

}

/*
 * Shows a paged list of organizational-life entries from the remote service, with pull-to-refresh,
 * load-more and an optional tap-through to an activity detail screen. onRefresh and
 * onLoadMoreRequested send requests whose callbacks only post handler messages. onHandleMessage
 * then updates the adapter and MultiStateView: codes 1111/2222 handle the first page and 3333/4444
 * handle later pages. The two request paths share mCurrentPage, mTotalPage and mRefreshCount, and
 * mRefreshCount lets a load-more result that is older than the latest refresh be thrown away.
 * Create instances with newInstance, since onCreateView reads its arguments; a bus event also
 * triggers a reload.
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
import com.cl.yldangjian.activity.Tab1ZuZhiShengHuoHuoDongDetailActivity;
import com.cl.yldangjian.adapter.Tab1ZuZhiShengHuo1Adapter;
import com.cl.yldangjian.bean.Tab1ZuZhiShengHuo1RootBean;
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

/**组织生活2 列表fragment*/
public class Tab1ZuZhiShengHuo2Fragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private View mRootView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1ZuZhiShengHuo1Adapter mAdapter;
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    /**
     * Highest page already shown. onRefresh resets it to 1, and it advances only when a load-more
     * result is applied.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the latest successful first-page response. Load-more stays enabled while
     * mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * Generation counter that every refresh increments. A load-more request records the value when
     * it is sent, and its result is applied only if no refresh has happened since.
     */
    private int mRefreshCount;
    /**
     * User whose entries are listed. Empty means the logged-in account is used and items can
     * always be tapped.
     */
    private String mUserId;
    private boolean mClickable = false;//控制点击item是否进入详情

    @Override
    protected void onHandleMessage(Message msg) {
        // Applies the results posted by the request callbacks, so all view and adapter changes
        // happen here on the handler's thread.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1ZuZhiShengHuo1RootBean) msg.obj);
                break;
            case 2222:
                // The message, which may carry the failed response bean, is passed with the error
                // view so the base class can fill in the error text. The spinner is then stopped
                // and the error state shown.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Drops a page requested before the latest refresh. Example: a load-more is sent
                // with count 1, then a pull-to-refresh raises the count to 2 and rebuilds the list
                // from page 1. The old page arrives with arg1 = 1 and is ignored, so it is never
                // appended to the new list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage ++;
                Tab1ZuZhiShengHuo1RootBean beanMore = (Tab1ZuZhiShengHuo1RootBean) msg.obj;
                mAdapter.addData(beanMore.getData().getList());
                // Example with mTotalPage 3: after page 2 is loaded, mCurrentPage is 2 and
                // load-more stays on; after page 3 it is 3 and load-more turns off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                fetchLoadMoreDataError(msg);
                // The adapter shows its load-more failure state. mCurrentPage is unchanged, so the
                // next attempt asks for the same page again.
                mAdapter.loadMoreFail();
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab1ZuZhiShengHuo1RootBean bean) {
        // An empty first page shows the empty view, and the adapter already on the RecyclerView is
        // not replaced.
        if (ListUtils.isEmpty(bean.getData().getList())) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            // Each successful refresh builds a new adapter holding only page 1, which drops any
            // pages appended before.
            mAdapter = new Tab1ZuZhiShengHuo1Adapter(bean.getData().getList());
            // Taps open details only for the logged-in user's own list, or when the caller passed
            // clickable as true.
            if (TextUtils.isEmpty(mUserId) || mClickable) {
                mAdapter.setOnItemClickListener(this);
            }
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        // Runs on both branches so the pull-to-refresh spinner always stops.
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Stores both values as Serializable. onCreateView reads them back with getString and
     * getBoolean and falls back to an empty user and non-clickable.
     */
    public static Fragment newInstance(String userId, boolean clickable) {
        Fragment fragment = new Tab1ZuZhiShengHuo2Fragment();
        Bundle b = new Bundle();
        b.putSerializable("userId", userId);
        b.putSerializable("clickable", clickable);
        fragment.setArguments(b);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMessage) {
        // Event ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE reloads from page 1, but only while mIsSceneEffective is set.
        if (!mIsSceneEffective) {
            return;
        }

        switch (busMessage.what) {
            case BusMessage.ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE:
                onRefresh();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mUserId = getArguments().getString("userId", "");
        mClickable = getArguments().getBoolean("clickable", false);
        mRootView = inflater.inflate(R.layout.tab1_zuzhishenghuo_2_fragment_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View view) {
        switch (view.getId()) {
            case R.id.error_text_view://重新获取网络数据
                // Retries only when a network is available; otherwise the error state stays as it
                // is.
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
        // Shows the loading state for the first fetch only. Later refreshes keep the current view
        // and rely on the swipe spinner.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {//下拉刷新
        mCurrentPage = 1;
        // Invalidates any load-more still in flight; see the arg1 check in onHandleMessage.
        mRefreshCount++;
        final Map<String, Object> map = new HashMap<>();
        map.put("pageNo", mCurrentPage);
        // Resolves the user the same way as onLoadMoreRequested, so both paths page through the
        // same list.
        map.put("userId", !TextUtils.isEmpty(mUserId) ? mUserId : AccountUtil.getUserLoginIdString(getActivity()));
        map.put("pageSize", AppConstant.PAGE_SIZE);

        Call<Tab1ZuZhiShengHuo1RootBean> call = DotnetApi.getInstance().getService().getTab1ZuZhiShengHuo2RootBean(map);
        call.enqueue(new Callback<Tab1ZuZhiShengHuo1RootBean>() {
            @Override
            public void onResponse(Call<Tab1ZuZhiShengHuo1RootBean> call, Response<Tab1ZuZhiShengHuo1RootBean> response) {
                Tab1ZuZhiShengHuo1RootBean rootBean = null;
                if (response.isSuccessful()) {
                    rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // The total is stored before posting, so handleGetBeanSuccessMsg can
                        // decide whether to enable load-more.
                        mTotalPage = rootBean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, rootBean));
                    } else {
                        // When the server reports a failure, the bean goes with the message so its
                        // error can be shown.
                        mHandler.sendMessage(mHandler.obtainMessage(2222, rootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZuZhiShengHuo1RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }

        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured now so the result can be compared with mRefreshCount when it arrives in arg1.
        final int refreshCount = mRefreshCount;
        final Map<String, Object> map = new HashMap<>();
        // Asks for the next page without advancing mCurrentPage. The counter moves only when case
        // 3333 accepts the result.
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", !TextUtils.isEmpty(mUserId) ? mUserId : AccountUtil.getUserLoginIdString(getActivity()));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        Call<Tab1ZuZhiShengHuo1RootBean> call = DotnetApi.getInstance().getService().getTab1ZuZhiShengHuo2RootBean(map);
        call.enqueue(new Callback<Tab1ZuZhiShengHuo1RootBean>() {
            @Override
            public void onResponse(Call<Tab1ZuZhiShengHuo1RootBean> call, Response<Tab1ZuZhiShengHuo1RootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZuZhiShengHuo1RootBean rootBean = response.body();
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
            public void onFailure(Call<Tab1ZuZhiShengHuo1RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }

        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to the list bean type the adapter holds, and a null item is skipped.
        Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean listBean = (Tab1ZuZhiShengHuo1RootBean.Tab1ZuZhiShengHuo1ListBean) adapter.getItem(position);
        if (listBean != null) {
            BaseActivity mInstance = (BaseActivity) getActivity();
            Intent intent = new Intent(mInstance, Tab1ZuZhiShengHuoHuoDongDetailActivity.class);
            // The detail screen receives only the entry's id and status.
            intent.putExtra("id", listBean.getId());
            intent.putExtra("status", listBean.getStatus());
            mInstance.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}

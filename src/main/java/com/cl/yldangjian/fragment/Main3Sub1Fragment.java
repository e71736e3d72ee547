/*
 * Shows a paged list fetched from the server, with pull-to-refresh, loading/empty/error states and
 * optional load-more. The Retrofit callbacks do not touch views; they post numbered messages to
 * mHandler, and onHandleMessage applies them: 1111/2222 for first-page success or failure,
 * 3333/4444 for load-more success or failure. onRefresh resets paging to page 1 and bumps
 * mRefreshCount, while onLoadMoreRequested stamps its request with the current count so a
 * load-more reply that arrives after a newer refresh is ignored. The fragment stays registered
 * with EventBus from onCreate to onDestroy and reloads on the like-refresh event; item clicks open
 * a detail screen by item id.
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
import com.cl.yldangjian.activity.Tab3SheQuDongTaiDetailActivity;
import com.cl.yldangjian.adapter.Main3Sub1Adapter;
import com.cl.yldangjian.bean.Main3Sub1RootBean;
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
 *  功能：一级 tab 第3页的第一个二级 tab
 */
public class Main3Sub1Fragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * 成员变量
     */
    private View mRootView;
    /**
     * Error-state label; its click triggers a reload, and failure messages are written into it.
     */
    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * Recreated for every non-empty first-page response rather than refilled in place.
     */
    private Main3Sub1Adapter mAdapter;

    /**
     * 自定义变量
     */
    private String mTag;
    /**
     * Last page accepted into the adapter, starting at 1; load-more asks for mCurrentPage + 1 and
     * advances this only once that page is accepted.
     */
    private int mCurrentPage = 1;
    /**
     * Set from the server's totalPage on each successful first-page response and compared with
     * mCurrentPage to decide whether load-more stays enabled.
     */
    private int mTotalPage;
    /**
     * Generation counter bumped by each onRefresh; a load-more result whose stamp differs from it
     * is dropped.
     */
    private int mRefreshCount;

    /**
     * 消息回调
     * @param msg
     */
    @Override
    protected void onHandleMessage(Message msg) {
        // Codes match those posted by the Retrofit callbacks in onRefresh and onLoadMoreRequested.
        switch (msg.what) {
            // 数据获取成功
            case 1111: {
                Main3Sub1RootBean rootBean = (Main3Sub1RootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);
                break;
            }

            // 数据获取失败
            case 2222: {
                // A failure both stops the refresh spinner and swaps to the error view, whose
                // label has just been filled from the message.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            }

            // 请求更多数据成功
            case 3333: {
                // Example: load-more for page 2 starts with count 3, then a pull-to-refresh raises
                // the count to 4 before the reply arrives; arg1 is 3, so the old page is not
                // appended to the new list and mCurrentPage stays at 1.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page counter advances only after a load-more result is accepted, so a failed
                // request retries the same page number.
                mCurrentPage++;
                Main3Sub1RootBean rootBean = (Main3Sub1RootBean) msg.obj;
                mAdapter.addData(rootBean.getData().getList());
                // Example: with mTotalPage 3, after page 2 arrives mCurrentPage is 2 and load-more
                // stays on; after page 3 it is 3 and load-more turns off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage ? true : false);
                mAdapter.loadMoreComplete();
                break;
            }

            // 请求更多数据失败
            case 4444: {
                // The adapter is told the load failed so it leaves its loading state and shows its
                // failure footer.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            }
        }
    }

    /**
     * 处理首页数据获取成功的通知
     * @param rootBean
     */
    private void handleGetBeanSuccessMsg(Main3Sub1RootBean rootBean) {
        // 判断数据是否为空
        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            // A new adapter replaces the old one, which also discards any pages that earlier
            // load-more calls appended.
            mAdapter = new Main3Sub1Adapter(rootBean.getData().getList());
            // 设置RecyclerView Item点击事件处理
            mAdapter.setOnItemClickListener(this);
            // tag 为 "1" 时设置加载更多监听
            if (TextUtils.equals(mTag, "1")) {
                // Load-more is attached only when the arguments carried tag "1"; for any other tag
                // the list shows just the first page.
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            }

            // Load-more is then enabled from mTotalPage, which the network callback set before
            // posting; for example, one total page disables it at once.
            mRecyclerView.setAdapter(mAdapter);
            // 当前页数与总页数比较，设置是否能加载更多
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage ? true : false);

            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Runs for both content and empty results, so the pull-to-refresh spinner stops either
        // way.
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * 构造实例方法，通过 arguments 传递参数
     * @param tag
     * @return Fragment
     */
    public static Fragment newInstance(String tag) {
        // The tag travels in the arguments Bundle, so it survives fragment recreation and is read
        // back in onCreateView.
        Main3Sub1Fragment fragment = new Main3Sub1Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 消息总线回调方法
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage event) {
        // 页面无效时不处理消息
        if (!mIsSceneEffective) {
            // mIsSceneEffective is inherited; events that arrive while it is false are dropped,
            // not queued.
            return;
        }

        int id = event.what;
        switch (id) {
            // 刷新页面
            case BusMessage.SQDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE: {
                // Event SQDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE reruns the first-page request, which resets paging to page 1.
                onRefresh();
                break;
            }
        }
    }

    /**
     * 页面创建
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 1. 获取参数值
        mTag = getArguments().getString("tag", "");
        // 2. 初始化界面
        mRootView = inflater.inflate(R.layout.main_3_sub_1_fragment_layout, container, false);
        // initView must run before initData, because initData sets the loading state on
        // mMultiStateView and the replies to onRefresh use the views found there.
        initView();
        initData();
        return mRootView;
    }

    /**
     * Only the error label is wired to mCommonClickListener in this fragment.
     */
    @Override
    protected void onCommonViewClick(View view) {
        // 点击网络异常页面则重新请求刷新界面
        if (view.getId() == R.id.error_text_view) {
            // With no connection the tap does nothing and the error view stays; otherwise the
            // loading view is shown while onRefresh fetches page 1 again.
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 1. 初始化 mMultiStateView
        mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
        // 设置空视图显示内容
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        // Text and top icon for the empty state, shown when the first page has no items.
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        // 设置网络异常视图的点击监听，若已连网则重新请求刷新界面
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        // The error label is the retry target; its clicks reach onCommonViewClick.
        mErrorTextView.setOnClickListener(mCommonClickListener);

        // 2. 初始化 RecyclerView 和 SwipeRefreshLayout
        mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);

        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fixed size lets RecyclerView skip remeasuring itself when load-more adds items.
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The loading view is shown only for this first request; later pull-to-refresh calls keep
        // the current view and rely on the spinner.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * 下拉列表刷新 （包括页面刷新）
     */
    @Override
    public void onRefresh() {
        // 初始化页码
        mCurrentPage = 1;
        // Incrementing before the request invalidates any load-more still in flight from the
        // previous list.
        mRefreshCount++;
        // 初始化请求参数
        Map<String, Object> params = new HashMap<>();
        // Always page 1 here, because mCurrentPage was just reset.
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);

        // 请求数据
        DotnetApi.getInstance().getService().getMain3Sub1RootBean(params).enqueue(new Callback<Main3Sub1RootBean>() {
            @Override
            public void onResponse(Call<Main3Sub1RootBean> call, Response<Main3Sub1RootBean> response) {
                if (response.isSuccessful()) {
                    Main3Sub1RootBean rootBean = response.body();
                    // 判断是否请求成功并处理
                    if (!rootBean.isSuccess() || rootBean.getData() == null) {
                        // The server reported failure or sent no data, so this is handled as an
                        // error with the body attached as the message object.
                        mHandler.sendMessage(mHandler.obtainMessage(2222, rootBean));
                    } else {
                        // mTotalPage is written before the message is posted, so
                        // handleGetBeanSuccessMsg sees the new total.
                        mTotalPage = rootBean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, rootBean));
                    }
                } else {
                    // A non-success HTTP status takes the same error path, but with no object
                    // attached.
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Main3Sub1RootBean> call, Throwable t) {
                // Transport failures, such as a lost connection, also lead to the error state.
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * 加载更多数据回调
     */
    @Override
    public void onLoadMoreRequested() {
        // Captured now and sent back as arg1, so the handler can tell whether a refresh happened
        // while this request was pending.
        final int refreshCount = mRefreshCount;
        // 初始化请求参数
        Map<String, Object> params = new HashMap<>();
        // Requests the page after the last accepted one without changing mCurrentPage, which
        // advances only in the 3333 handler.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
        params.put("pageSize", AppConstant.PAGE_SIZE);

        // 请求数据
        DotnetApi.getInstance().getService().getMain3Sub1RootBean(params).enqueue(new Callback<Main3Sub1RootBean>() {
            @Override
            public void onResponse(Call<Main3Sub1RootBean> call, Response<Main3Sub1RootBean> response) {
                if (response.isSuccessful()) {
                    Main3Sub1RootBean rootBean = response.body();
                    if (!rootBean.isSuccess() || rootBean.getData() == null) {
                        mHandler.sendEmptyMessage(4444);
                    } else {
                        // arg1 carries the refresh stamp; arg2 is unused.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Main3Sub1RootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    /**
     * RecyclerView item点击事件处理（查看社区动态详情）
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 获取该 item 对应的数据并判断是否为空
        Main3Sub1RootBean.Main3Sub1ListBean bean = (Main3Sub1RootBean.Main3Sub1ListBean) adapter.getItem(position);
        // A null item leaves nothing to open, so the click is ignored.
        if (bean == null) {
            return;
        }

        // 查看社区动态详情
        BaseActivity activity = (BaseActivity) getActivity();
        Intent intent = new Intent(activity, Tab3SheQuDongTaiDetailActivity.class);
        // The detail activity receives only the item's id, under the extra "id".
        intent.putExtra("id", bean.getId());
        activity.startActivity(intent);
    }

    /**
     * 生命周期处理
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lasts from onCreate to onDestroy, so events can arrive while no view
        // exists; onMessageEvent checks mIsSceneEffective first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with the register call in onCreate; without it EventBus would keep a reference to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }
}

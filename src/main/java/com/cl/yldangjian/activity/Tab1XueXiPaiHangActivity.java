/*
 * Shows a learning ranking list whose first row is the signed-in user's own ranking. Loading runs
 * in two chained steps. onRefresh requests the user's entry with tag "0"; message 1111 stores it
 * in mMePaiHangBean and calls fetchListData, which requests the list with tag "1".
 * GET_LIST_DATA_SUCCESS then merges both into the adapter. A failure at either step shows the
 * error view, and the list has no paging.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1XueXiPaiHangAdapter;
import com.cl.yldangjian.bean.Tab1XueXiPaiHangMeRootBean;
import com.cl.yldangjian.bean.Tab1XueXiPaiHangRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习排行列表页
 */
public class Tab1XueXiPaiHangActivity extends SwipeBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Differs from 1111 and 2222, which the first step uses, so onHandleMessage can tell which of
     * the two requests finished.
     */
    protected static final int GET_LIST_DATA_SUCCESS = 1001;//获取列表数据成功
    protected static final int GET_LIST_DATA_ERROR = 2002;//获取列表数据失败

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;

    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1XueXiPaiHangAdapter mAdapter;

    /**
     * The user's own ranking from the first step; it must be set before the list result is
     * handled, and in this class only the 1111 case calls fetchListData.
     */
    private Tab1XueXiPaiHangMeRootBean mMePaiHangBean;


    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111://获取我的排行成功，再获取列表
                mMePaiHangBean = (Tab1XueXiPaiHangMeRootBean) msg.obj;
                // The list request starts only after the user's entry has arrived, so a failed
                // first step never leads to a list shown without its head row.
                fetchListData();
                break;

            case 2222://获取我的排行失败
                // The message carries the response bean when the server answered but reported
                // failure, and no object for HTTP errors or network failures.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;

            case GET_LIST_DATA_SUCCESS:
                Tab1XueXiPaiHangRootBean rootBean = (Tab1XueXiPaiHangRootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);
                break;

            // Either step failing ends the same way, with the spinner stopped and the error view
            // shown; a retry from the error text restarts at the first step.
            case GET_LIST_DATA_ERROR://获取列表数据失败
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab1XueXiPaiHangRootBean bean) {
        //我的排行放在列表第一行
        List<Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean> newList = new ArrayList<>();
        Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean bean4Item = mMePaiHangBean.getData();
        // Tags the user's entry with the head item type, so the adapter can tell it apart from
        // ordinary ranking rows.
        bean4Item.setAdapterItemType(Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean.ITEM_TYPE_HEAD);
        newList.add(0, bean4Item);

        // An empty ranking list still leaves the head row, so this screen shows the content state
        // rather than the empty state.
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            newList.addAll(bean.getData().getList());
        }

        // After the first load the existing adapter is reused and its data replaced as a whole, so
        // no rows from an earlier refresh remain.
        if (null != mAdapter) {
            mAdapter.setNewData(newList);
        } else {
            //绑定数据
            mAdapter = new Tab1XueXiPaiHangAdapter(newList);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_xue_xi_pai_hang_activity_layout);

        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        switch (view.getId()) {
            case R.id.error_text_view://重新加载
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    // Retries only when a connection is present; otherwise the tap does nothing
                    // and the error view stays.
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        //toolbar初始化
        initToolbar(R.string.tab1_xxph_title);

        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTV = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTV.setText(R.string.main_sub_1_text_1);
        emptyTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // No paging parameters are sent, and nothing in this class requests further pages.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("tag", "0");

        DotnetApi.getInstance()
                .getService()
                .getTab1XueXiPaiHangMeRootBean(params)
                .enqueue(new Callback<Tab1XueXiPaiHangMeRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1XueXiPaiHangMeRootBean> call, Response<Tab1XueXiPaiHangMeRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1XueXiPaiHangMeRootBean bean = response.body();
                            // A body with isSuccess false or no data is forwarded with 2222
                            // together with the bean; HTTP errors and network failures send 2222
                            // with no object.
                            if (bean.isSuccess() && bean.getData() != null) {
                                mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1XueXiPaiHangMeRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    /**
     * Second loading step: fetches the ranking list and posts GET_LIST_DATA_SUCCESS, or
     * GET_LIST_DATA_ERROR with the bean attached when the server replied but reported failure.
     */
    public void fetchListData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("tag", "1");

        DotnetApi.getInstance()
                .getService()
                .getTab1XueXiPaiHangRootBean(params)
                .enqueue(new Callback<Tab1XueXiPaiHangRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1XueXiPaiHangRootBean> call, Response<Tab1XueXiPaiHangRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1XueXiPaiHangRootBean bean = response.body();
                            if (bean.isSuccess() && bean.getData() != null) {
                                mHandler.sendMessage(mHandler.obtainMessage(GET_LIST_DATA_SUCCESS, bean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(GET_LIST_DATA_ERROR, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(GET_LIST_DATA_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1XueXiPaiHangRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(GET_LIST_DATA_ERROR);
                    }
                });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

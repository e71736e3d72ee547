/*
 * Loads one item by the id passed in from the list screen and shows it in a single RecyclerView.
 * handleGetBeanSuccessMsg flattens the response into typed rows: a head row holding the whole
 * detail, then, only when mapList has entries, a title row followed by those entries. The request
 * callbacks post 1111 or 2222 to mHandler, and a tap on the error text retries while a connection
 * is available.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1ZaiXianZiXunDetailAdapter;
import com.cl.yldangjian.bean.Tab1ZaiXianZiXunDetailRootBean;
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
 * 在线资讯详情  Tab1ZaiXianZiXunDetailActivity
 */

public class Tab1ZaiXianZiXunDetailActivity extends SwipeBaseActivity {
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private RecyclerView mRecyclerView;

    /**
     * Id read from the "id" extra and sent with every request.
     */
    private String mId;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1ZaiXianZiXunDetailRootBean) msg.obj);
                break;
            case 2222:
                // msg.obj is the response bean when the server answered without success, and null
                // for HTTP or transport failures.
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    /**
     * Example: a mapList with 3 entries gives 5 rows (head, title, then the 3 entries); an empty
     * mapList gives only the head row. The adapter picks each row's layout from its item type.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianZiXunDetailRootBean bean) {
        Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailBean detailBean = bean.getData();
        List<Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean> list = new ArrayList<>();
        Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean headerListBean = new Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean();
        headerListBean.setDetailBean(detailBean);
        headerListBean.setAdapterItemType(Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean.ITEM_TYPE_HEAD);
        list.add(headerListBean); // 第一个
        if (!ListUtils.isEmpty(detailBean.getMapList())) {
            Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean shouListHeaderBean = new Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean();
            shouListHeaderBean.setAdapterItemType(Tab1ZaiXianZiXunDetailRootBean.Tab1ZaiXianZiXunDetailListBean.ITEM_TYPE_ITEM_TITLE);
            list.add(shouListHeaderBean); // 第二个
            list.addAll(detailBean.getMapList());
        }
        // A new adapter is built on each successful load, replacing the previous one.
        Tab1ZaiXianZiXunDetailAdapter adapter = new Tab1ZaiXianZiXunDetailAdapter(list);
        mRecyclerView.setAdapter(adapter);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before the views are set up and before the first request uses it.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab1_zai_xian_zi_xun_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_jlhd_text_13);

        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Unlike the list screen, there is no paging and no swipe refresh; this runs on start and on
     * error retry.
     */
    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        DotnetApi.getInstance().getService().getTab1ZaiXianZiXunDetailRootBean(params).enqueue(new Callback<Tab1ZaiXianZiXunDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianZiXunDetailRootBean> call, Response<Tab1ZaiXianZiXunDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianZiXunDetailRootBean bean = response.body();
                    // Data must be non-null, because handleGetBeanSuccessMsg reads it without a
                    // check.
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
            public void onFailure(Call<Tab1ZaiXianZiXunDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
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

/*
 * Loads one exam result by id and shows the total grade above a list of per-item details. onCreate
 * reads the id extra, initView finds the views, and initData shows the loading state and calls
 * onRefresh. The onRefresh callback posts message 1111 or 2222 on mHandler for onHandleMessage to
 * apply. There is no paging or pull-to-refresh: onRefresh starts only from initData or from a tap
 * on the error view.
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
import com.cl.yldangjian.adapter.Tab1KaoShiChengJiAdapter;
import com.cl.yldangjian.bean.Tab1KaoShiChengJiRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
考试成绩Activity
 */
public class Tab1KaoShiChengJiActivity extends SwipeBaseActivity {
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private TextView mScoreTextView;
    private RecyclerView mRecyclerView;
    /**
     * Exam id from the intent extra "id", sent as "id" in the score request.
     */
    private String mId;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1KaoShiChengJiRootBean) msg.obj);
                break;
            // Load failed. obj carries the server bean only when a body came back reporting
            // failure.
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    /**
     * Shows the grade as text, so a grade of 85 becomes "85". An adapter is set only when the
     * detail list has items; with no details the recycler stays without one. The content state is
     * shown in both cases.
     */
    private void handleGetBeanSuccessMsg(Tab1KaoShiChengJiRootBean bean) {
        Tab1KaoShiChengJiRootBean.Tab1KaoShiChengJiBean detailBean = bean.getData();
        mScoreTextView.setText(String.valueOf(detailBean.getGrade()));
        if (!ListUtils.isEmpty(detailBean.getDetail())) {
            Tab1KaoShiChengJiAdapter adapter = new Tab1KaoShiChengJiAdapter(detailBean.getDetail());
            mRecyclerView.setAdapter(adapter);
        }

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData starts the request that sends it.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab1_kao_shi_cheng_ji_activity_layout);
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
            case R.id.error_text_view:
                // Retries only with a network connection; otherwise the tap is ignored and the
                // error view stays.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_kscj_title);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView mEmptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        mEmptyTextView.setText(R.string.main_sub_1_text_1);
        mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mScoreTextView = findViewById(R.id.score_text_view);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Not an override. It builds the request from the logged-in user id and mId and hands the
     * outcome to onHandleMessage. A body that reports failure or has no data is treated the same
     * as a failed request.
     */
    public void onRefresh() {
        Map<String, Object> mapTemp = new HashMap<>();
        mapTemp.put("userId", AccountUtil.getUserLoginIdString(this));
        mapTemp.put("id", mId);
        DotnetApi.getInstance().getService().getTab1KaoShiChengJiRootBean(mapTemp).enqueue(new Callback<Tab1KaoShiChengJiRootBean>() {
            @Override
            public void onResponse(Call<Tab1KaoShiChengJiRootBean> call, Response<Tab1KaoShiChengJiRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1KaoShiChengJiRootBean rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, rootBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, rootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1KaoShiChengJiRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

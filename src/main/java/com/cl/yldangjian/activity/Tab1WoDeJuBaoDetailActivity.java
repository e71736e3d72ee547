/*
 * Shows the message thread for one report item passed in through the intent extra
 * "WoDeJuBaoListBean", and lets the user post a reply to it. onCreate reads that item first,
 * builds the views, then initData shows the loading state and calls onRefresh, which requests the
 * thread by user id and item id. Both network callbacks post message codes to mHandler: 1111
 * thread loaded, 2222 load error, 5555 reply saved, 6666 reply failed. onHandleMessage then
 * updates the views for each code. A saved reply clears the input and calls onRefresh again, so
 * the thread is reloaded with the new reply in it.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1WoDeJuBaoDetailAdapter;
import com.cl.yldangjian.bean.Tab1WoDeJuBaoDetailRootBean;
import com.cl.yldangjian.bean.Tab1WoDeJuBaoRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.itemdecoration.LinearSpacingItemDecoration;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.util.ScreenUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab1我的举报详细列表
 */
public class Tab1WoDeJuBaoDetailActivity extends SwipeBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Error label inside the MultiStateView error state; fetchDataErrorText fills it, and clicking
     * it retries the load through onCommonViewClick.
     */
    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mPullToRefreshView;
    /**
     * Null until the first non-empty thread arrives; after that the same adapter is reused and
     * only its data is swapped.
     */
    private Tab1WoDeJuBaoDetailAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private EditText mInputEditText;//输入框
    private TextView mTitleTextView;//标题

    //传递过来的举报条目
    private Tab1WoDeJuBaoRootBean.Tab1WoDeJuBaoListBean mWoDeJuBaoListBean;


    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111://获取Bean数据成功
                Tab1WoDeJuBaoDetailRootBean rootBean = (Tab1WoDeJuBaoDetailRootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);

                break;
            case 2222://获取数据错误
                // msg.obj is the unsuccessful bean when the server answered with a failure, and
                // absent when the HTTP status failed or the request threw.
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);

                break;
            case 5555://提交成功
                showToast(R.string.tab1_wdjb_detail_text_22);
                // The input is cleared before onRefresh. The refresh does not switch to the
                // loading state, so the current thread stays visible until the new one arrives.
                mInputEditText.setText("");
                onRefresh();
                break;
            case 6666://提交失败
                // msg.obj is the server's message string when the server refused the reply, and
                // absent on an HTTP or network failure.
                fetchSaveDataError(msg, R.string.tab1_wdjb_detail_text_23);
                break;
        }
    }

    /**
     * Sets the title and tags each entry with a view type from its report-man flag: "0" gives
     * ITEM_TYPE_R, and any other value gives ITEM_TYPE_L, including null, because TextUtils.equals
     * returns false then. For example, flags "0","1","0" give R,L,R. With an empty or null list
     * the adapter is left untouched, so any earlier thread stays shown. The view still switches to
     * the content state, not the empty state.
     */
    private void handleGetBeanSuccessMsg(Tab1WoDeJuBaoDetailRootBean rootBean) {
        mTitleTextView.setText(rootBean.getData().getNewsTitle());
        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            List<Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean> dataList = new ArrayList<>();
            for (Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean bean : rootBean.getData().getList()) {
                if (TextUtils.equals(bean.getReportManFlag(), "0")) {
                    bean.setAdapterItemType(Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean.ITEM_TYPE_R);
                } else {
                    bean.setAdapterItemType(Tab1WoDeJuBaoDetailRootBean.Tab1WoDeJuBaoDetailListBean.ITEM_TYPE_L);
                }
                dataList.add(bean);
            }
            // Reusing the adapter keeps the RecyclerView binding. A new adapter is created and
            // attached only on the first non-empty load.
            if (mAdapter != null) {
                mAdapter.setNewData(dataList);
            } else {
                mAdapter = new Tab1WoDeJuBaoDetailAdapter(dataList);
                mRecyclerView.setAdapter(mAdapter);
            }
        }

        // The content state is set and the swipe spinner is stopped on every successful load,
        // including one with no entries.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * ================================================
     * 父类虚方法区
     * ================================================
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item must be read before initData, because onRefresh and saveReply both send its id
        // with each request.
        mWoDeJuBaoListBean = (Tab1WoDeJuBaoRootBean.Tab1WoDeJuBaoListBean)getIntent().getSerializableExtra("WoDeJuBaoListBean");

        setContentView(R.layout.tab1_wo_de_ju_bao_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        // The retry runs only when a network connection is reported; without one, the click leaves
        // the error state as it is.
        if (view.getId() == R.id.error_text_view) {//错误页面重新加载
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (view.getId() == R.id.commit_text_view) {//提交回复信息
            saveReply();
        }
    }

    /**
     * ================================================
     * 页面和数据初始化区
     * ================================================
     */
    private void initView() {
        initToolbar(R.string.tab1_wdjb_text_title);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mTitleTextView = findViewById(R.id.title_text_view);

        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Puts a 2dp gap, converted to pixels for this screen, between the thread entries.
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration((int) ScreenUtil.dpToPx(this, 2)));

        mInputEditText = findViewById(R.id.input_edit_text);
        TextView commitTextView = findViewById(R.id.commit_text_view);
        commitTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }


    /**
     * ================================================
     * 其他方法区
     * ================================================
     */
    @Override
    public void onRefresh() {
        // Used both for pull-to-refresh and for reloads from code. There is no paging here, so
        // each call fetches the whole thread for this item.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("id", mWoDeJuBaoListBean.getId());

        DotnetApi.getInstance().getService().getTab1WoDeJuBaoDetailRootBean(map).enqueue(new Callback<Tab1WoDeJuBaoDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1WoDeJuBaoDetailRootBean> call, Response<Tab1WoDeJuBaoDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1WoDeJuBaoDetailRootBean bean = response.body();
                    // Code 1111 is sent only when the server flags success and data is non-null;
                    // any other answer goes to the error path.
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
            public void onFailure(Call<Tab1WoDeJuBaoDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * A blank reply, including one made only of spaces since the text is trimmed, shows a toast
     * and sends nothing. Otherwise the keyboard is hidden, a progress dialog is shown, and each
     * callback closes the dialog before posting 5555 or 6666.
     */
    private void saveReply() {
        String content = mInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab1_hdpl_detail_reply_detail_text_13);
            return;
        }
        ResourceUtils.hideSoftInputFromWindow(this);//关闭键盘
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("id", mWoDeJuBaoListBean.getId());
        map.put("content", content);

        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().saveJuBaoReply(map).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, bean));
                    } else {
                        // The server's own message is passed as msg.obj, so the failure toast can
                        // show it instead of the default string.
                        mHandler.sendMessage(mHandler.obtainMessage(6666, bean.getMsg()));
                    }
                } else {
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up/home button closes this screen; any other item is passed to the
            // superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Add or open screen for one entry, where an "id" intent extra decides whether a detail record is
 * fetched first. onCreate reads the extra; initData then either shows content at once (no id) or
 * sets the loading state and calls onRefresh. onRefresh's Retrofit callback posts 1111 or 2222 to
 * mHandler, and onHandleMessage applies it. Codes 5555 and 7777 post HDGL_ADD_REFRESH_LIST_MESSAGE
 * on EventBus so the list screen reloads before this one finishes, while 6666 and 8888 report save
 * errors with their own strings.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab4DangZuZhiGuanLiDetailRootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab4HuoDongGuanLiAddActivity extends SwipeBaseActivity {

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;

    /**
     * Null or empty means add mode; set once in onCreate and not changed afterwards.
     */
    private String mId;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab4DangZuZhiGuanLiDetailRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                // On error the error text view becomes the retry target (see onCommonViewClick).
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 5555:
                // Posts bus event HDGL_ADD_REFRESH_LIST_MESSAGE so the activity list reloads, then shows the success
                // text and closes.
                BusMessage busMessage = new BusMessage(BusMessage.HDGL_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab4_dzzgl_add_text_92);
                finish();
                break;
            case 6666:
                fetchSaveDataError(msg, R.string.tab4_dzzgl_add_text_93);
                break;
            case 7777:
                // Same as 5555 apart from the toast text.
                BusMessage busMessage2 = new BusMessage(BusMessage.HDGL_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage2);
                showToast(R.string.tab4_dzzgl_add_text_94);
                finish();
                break;
            case 8888:
                // The error is reported with a fallback string, and the screen stays open so the
                // user can try again.
                fetchSaveDataError(msg, R.string.tab4_dzzgl_add_text_95);
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab4DangZuZhiGuanLiDetailRootBean bean) {
        bean.getData();
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs, since initData chooses between load mode and add mode from
        // it.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab4_huo_dong_guan_li_add_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab4StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // The error text is the only view wired to the common click listener here; retrying reruns
        // the detail fetch only when the network check passes.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    private void initView() {
        initToolbar(R.string.tab4_hdgl_add_title);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        // Unlike the list screen, this empty state keeps a top icon.
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {
        // With an empty id no request is made and the content view is shown straight away.
        if (!TextUtils.isEmpty(mId)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            onRefresh();
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        // Only reached with a non-empty id: from initData, or from a retry after a fetch that
        // initData started.
        params.put("id", mId);
        DotnetApi.getInstance().getService().getTab4DangZuZhiGuanLiDetailRootBean(params)
                .enqueue(new Callback<Tab4DangZuZhiGuanLiDetailRootBean>() {
                    @Override
                    public void onResponse(Call<Tab4DangZuZhiGuanLiDetailRootBean> call,
                                           Response<Tab4DangZuZhiGuanLiDetailRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab4DangZuZhiGuanLiDetailRootBean bean = response.body();
                            // A reply counts as success only when the bean says so and carries
                            // data; anything else goes to the error state.
                            if (bean.isSuccess() && bean.getData() != null) {
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(1111, bean));
                            } else {
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(2222, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab4DangZuZhiGuanLiDetailRootBean> call, Throwable t) {
                        // Call failures and non-2xx replies both post 2222 without a bean.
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

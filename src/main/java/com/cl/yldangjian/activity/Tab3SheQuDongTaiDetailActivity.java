/*
 * Shows a single post's detail, with its HTML body in a WebView, and lets the user like it once.
 * onCreate reads the "id" extra, binds the views and starts onRefresh; tapping the like view calls
 * saveAgreeSum. Both Retrofit callbacks only post codes to mHandler. onHandleMessage updates the
 * views and posts a BusMessage on EventBus for other subscribers. onDestroy tears the WebView down
 * before the base class finishes.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.bean.Tab3SheQuDongTaiDetailRootBean;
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

/**
 * 社区动态-详情
 */

public class Tab3SheQuDongTaiDetailActivity extends SwipeBaseActivity {

    /**
     * Switches between loading, content, empty and error layouts; mErrorTextView is looked up
     * inside its error layout.
     */
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private TextView mTitleTextView;
    private TextView mCityTextView;
    private TextView mSeeTextView;
    /**
     * Shows the like count and doubles as the like button; its enabled state tells whether another
     * like may be sent.
     */
    private TextView mZanTextView;
    private TextView mTimeTextView;
    /**
     * Holds the HTML body; onDestroy destroys it and then sets the field to null.
     */
    private WebView mWebView;

    /**
     * Post id from the intent, used by both the detail request and the like request.
     */
    private String mId;

    /**
     * 1111 loads the detail, 2222 reports a load failure, 5550 means a like succeeded and 6660
     * means a like failed. BusMessage SQDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE is posted both after a load and after a like.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                // Posted before the views are filled.
                BusMessage message = new BusMessage(BusMessage.SQDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(message);
                handleGetBeanSuccessMsg((Tab3SheQuDongTaiDetailRootBean) msg.obj);
                break;
            case 2222:
                // msg.obj is the failing bean when the server reported success false or sent no
                // data, and nothing for HTTP or network failures.
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 5550:
                BusMessage busMessage = new BusMessage(BusMessage.SQDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab1_djdt_detail_text_11);
                // Disabled right away so that further taps send no more likes, which is the same
                // state handleGetBeanSuccessMsg sets when isPip is "1".
                mZanTextView.setEnabled(false);
                ResultRootBean resultRootBean = (ResultRootBean) msg.obj;
                // The count is updated only when the response carries data; otherwise the old
                // number stays even though the button is now disabled.
                if (resultRootBean != null && resultRootBean.getData() != null) {
                    mZanTextView.setText(String.valueOf(resultRootBean.getData().getPipNum()));
                }
                break;
            case 6660:
                // msg.obj is the server's message string when success was false, or nothing for
                // HTTP or network failures; the string resource supplies the fallback text.
                fetchSaveDataError(msg, R.string.tab1_djdt_detail_text_12);
                break;
        }

    }

    private void handleGetBeanSuccessMsg(Tab3SheQuDongTaiDetailRootBean bean) {
        Tab3SheQuDongTaiDetailRootBean.Tab3SheQuDongTaiDetailBean dataBean = bean.getData();
        mTitleTextView.setText(dataBean.getTitle());
        mCityTextView.setText(dataBean.getPartyName());
        mSeeTextView.setText(String.valueOf(dataBean.getReadNum()));
        mZanTextView.setText(String.valueOf(dataBean.getPipNum()));
        mTimeTextView.setText(dataBean.getCreateDate());
        // Remarks is HTML loaded with a null base URL, so relative links or images inside it have
        // no real address to resolve against.
        mWebView.loadDataWithBaseURL(null, dataBean.getRemarks(), "text/html", "utf-8", null);
        // Like stays enabled unless isPip is exactly "1"; null or any other value leaves it
        // clickable.
        mZanTextView.setEnabled(!TextUtils.equals(dataBean.getIsPip(), "1"));
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab3_she_qu_dong_tai_detail_activity_layout);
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
        } else if (v.getId() == R.id.zan_text_view) {
            // A request goes out on each tap while the view is enabled; the view is disabled only
            // after the server confirms success.
            saveAgreeSum();
        }
    }

    private void initView() {
        initToolbar(R.string.main_3_text_11);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mTitleTextView = findViewById(R.id.title_text_view);
        mCityTextView = findViewById(R.id.city_text_view);
        mSeeTextView = findViewById(R.id.see_text_view);
        mZanTextView = findViewById(R.id.zan_text_view);
        mTimeTextView = findViewById(R.id.time_text_view);
        // Registered after mZanTextView is found so the listener is attached to the bound view.
        mZanTextView.setOnClickListener(mCommonClickListener);
        mWebView = findViewById(R.id.activity_web_view);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Uses the same three checks as the detail request (HTTP status, success flag, non-null data);
     * any miss becomes 2222.
     */
    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        Call<Tab3SheQuDongTaiDetailRootBean> call = DotnetApi.getInstance().getService().getTab3SheQuDongTaiDetailRootBean(params);
        call.enqueue(new Callback<Tab3SheQuDongTaiDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab3SheQuDongTaiDetailRootBean> call, Response<Tab3SheQuDongTaiDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3SheQuDongTaiDetailRootBean dataBean = response.body();
                    if (dataBean.isSuccess() && dataBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, dataBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, dataBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab3SheQuDongTaiDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });

    }

    /**
     * Sends the same userId and id pair as onRefresh. A body with success true becomes 5550
     * carrying the whole bean, success false becomes 6660 with the server's message, and an HTTP
     * error or a failure becomes an empty 6660.
     */
    private void saveAgreeSum() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        Call<ResultRootBean> call = DotnetApi.getInstance().getService().saveTab3SheQuDongTaiDetailZan(params);
        call.enqueue(new Callback<ResultRootBean>() {
            @Override
            public void onResponse(Call<ResultRootBean> call, Response<ResultRootBean> response) {
                if (response.isSuccessful()) {
                    ResultRootBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5550, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6660, bean.getMsg()));
                    }
                } else {
                    mHandler.sendEmptyMessage(6660);
                }
            }

            @Override
            public void onFailure(Call<ResultRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(6660);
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

    @Override
    public void onDestroy() {
        // The null check keeps a repeated call from acting on an already destroyed WebView.
        if (mWebView != null) {
            // Loading is stopped and child views are removed before destroy, and the field is then
            // nulled so this Activity no longer refers to the WebView.
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Requests a garbage collection just before the base class's onDestroy runs.
        System.gc();
        super.onDestroy();
    }

}

/*
 * Shows one item's detail, chosen by the "id" intent extra. onRefresh loads it and fills the
 * title, count and time views and a WebView with the HTML content. The like view calls
 * updateAgreeSum, and the send view submits the typed text through saveJuBao. Every network
 * callback posts a coded Message to mHandler, and onHandleMessage updates the UI for that code. A
 * successful detail load and a successful like both post the same BusMessage on EventBus so that
 * other subscribers can refresh. onDestroy tears down the WebView.
 */
package com.cl.yldangjian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.bean.Tab1DangJianDongTaiDetailRootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.http.RequestUtil;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.EmojiFilter;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1TongZhiGongGaoDetailActivity extends SwipeBaseActivity {

    /**
     * Read from the intent in onCreate before any request is made. Every request sends it, as "id"
     * or as "newsId".
     */
    private String mId;

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;

    private TextView mTitleTextView;
    private TextView mCityTextView;
    private TextView mSeeTextView;
    private TextView mZanTextView;
    private TextView mTimeTextView;

    /**
     * Shown only when the loaded detail's report flag equals "1".
     */
    private View mJuBaoView;

    private WebView mWebView;

    private EditText mInputEditText;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Report submission failed, whether by HTTP error, network failure or an unsuccessful
            // body. The typed text is left in the input so it can be sent again.
            case 6666:
                fetchSaveDataError(msg, R.string.tab1_tzgg_detail_text_22);
                break;
            case 5555:
                // The input is cleared only after a successful submission.
                mInputEditText.setText("");
                showDialog(R.string.tab1_tzgg_detail_text_3, R.string.dialog_ok, true, null);
                break;
            // The like request failed. The like view stays enabled, so the user can tap it again.
            case 6660:
                fetchSaveDataError(msg, R.string.tab1_djdt_detail_text_12);
                break;
            case 5550:
                // The same bus code, TZGG_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE, is posted after a successful like and after a
                // successful detail load.
                BusMessage busMessage = new BusMessage(BusMessage.TZGG_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab1_djdt_detail_text_11);
                // Disabled after a successful like so it cannot be sent twice. The count is
                // replaced only when the response carries data; otherwise the old number stays.
                mZanTextView.setEnabled(false);
                ResultRootBean data = (ResultRootBean) msg.obj;
                if (null != data && null != data.getData()) {
                    mZanTextView.setText(String.valueOf(data.getData().getAgreeSum()));
                }
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 1111:
                BusMessage busMessage1 = new BusMessage(BusMessage.TZGG_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage1);
                Tab1DangJianDongTaiDetailRootBean rootBean = (Tab1DangJianDongTaiDetailRootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);
                break;
        }
    }

    /**
     * The callback has already checked that getData() is non-null. The party object must also be
     * present for the city text.
     */
    private void handleGetBeanSuccessMsg(Tab1DangJianDongTaiDetailRootBean rootBean) {
        final Tab1DangJianDongTaiDetailRootBean.Tab1DangJianDongTaiDetailBean bean = rootBean.getData();
        mTitleTextView.setText(bean.getTitle());
        mCityTextView.setText(bean.getPartyId().getName());
        mSeeTextView.setText(String.valueOf(bean.getReadSum()));
        mZanTextView.setText(String.valueOf(bean.getAgreeSum()));
        mTimeTextView.setText(bean.getCreateDate());
        // The HTML content is loaded as a string with no base URL, using the utf-8 encoding.
        mWebView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        mZanTextView.setEnabled(!TextUtils.equals(bean.getIsAgree(), "1"));

        // 1:已赞
        mZanTextView.setEnabled(!TextUtils.equals(bean.getIsAgree(), "1"));
        // The liked state ("1") gets the highlight color and the icon_zan_p icon, and any other
        // value gets the plain color and icon_zan. This matches whether the like view was enabled
        // just above.
        if (TextUtils.equals(bean.getIsAgree(), "1")) {
            mZanTextView.setTextColor(Color.parseColor("#2F81ED"));
            mZanTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_p, 0, 0, 0);
        } else {
            mZanTextView.setTextColor(Color.parseColor("#b3aead"));
            mZanTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan, 0, 0, 0);
        }

        // The report area appears only for the flag "1", raised by an elevation of 10 pixels. Any
        // other value removes it from the layout.
        if (TextUtils.equals(bean.getReport(), "1")) {
            mJuBaoView.setVisibility(View.VISIBLE);
            ViewCompat.setElevation(mJuBaoView, 10);
        } else {
            mJuBaoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs, so the first request already has the id. It is null if the
        // extra is missing.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab1_tong_zhi_gong_gao_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Handles three click targets. The error view retries only when a network connection
        // exists, the like view sends a like and the send view submits the report text.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(Tab1TongZhiGongGaoDetailActivity.this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.zan_text_view) {
            updateAgreeSum();
        } else if (v.getId() == R.id.send_text_view) {
            saveJuBao();
        }
    }

    private void initView() {
        initToolbar(R.string.main_1_text_22);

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
        mZanTextView.setOnClickListener(mCommonClickListener);

        mJuBaoView = findViewById(R.id.jubao_view);

        mWebView = findViewById(R.id.activity_web_view);

        mInputEditText = findViewById(R.id.input_edit_text);
        TextView sendTextView = findViewById(R.id.send_text_view);
        sendTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Sends the user id and item id. Success needs both the success flag and non-null data;
     * otherwise 2222 switches to the error state.
     */
    private void onRefresh() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(Tab1TongZhiGongGaoDetailActivity.this));
        map.put("id", mId);
        DotnetApi.getInstance().getService().getTab1DangJianDongTaiDetailRootBean(map).enqueue(new Callback<Tab1DangJianDongTaiDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1DangJianDongTaiDetailRootBean> call, Response<Tab1DangJianDongTaiDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1DangJianDongTaiDetailRootBean bean = response.body();
                    if (bean.isSuccess() && null != bean.getData()) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1DangJianDongTaiDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * Shows a progress dialog before sending. Both callbacks close it before posting, so the
     * dialog never outlives the request.
     */
    private void updateAgreeSum() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(Tab1TongZhiGongGaoDetailActivity.this));
        map.put("id", mId);
        DialogUtils.getInstance().showProgressDialog(Tab1TongZhiGongGaoDetailActivity.this, "");
        DotnetApi.getInstance().getService().updateDangJianDongTaiAgreeSum(map).enqueue(new Callback<ResultRootBean>() {
            @Override
            public void onResponse(Call<ResultRootBean> call, Response<ResultRootBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    ResultRootBean rootBean = response.body();
                    // Only the success flag is checked here, which is why the 5550 case checks
                    // data for null before reading the new count.
                    if (rootBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5550, rootBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6660, rootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(6660);
                }
            }

            @Override
            public void onFailure(Call<ResultRootBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6660);
            }
        });
    }

    /**
     * Checks the trimmed text first. Example: "   " trims to "" and shows a toast with no request
     * sent. Text containing emoji is refused with a different toast. Only text that passes both
     * checks hides the keyboard and is submitted.
     */
    private void saveJuBao() {
        String info = mInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            showToast(R.string.tab1_tzgg_detail_text_12);
        } else if (EmojiFilter.isHasEmoji(info)) {
            showToast(R.string.emoji_hint_2);
        } else {
            ResourceUtils.hideSoftInputFromWindow(Tab1TongZhiGongGaoDetailActivity.this);

            Map<String, Object> map = new HashMap<>();
            map.put("newsId", mId);
            map.put("userId", AccountUtil.getUserLoginIdString(Tab1TongZhiGongGaoDetailActivity.this));
            map.put("content", info);
            // RequestUtil.addToken receives this map before it is sent, so the report request
            // carries whatever it adds, unlike the detail and like requests.
            RequestUtil.addToken(Tab1TongZhiGongGaoDetailActivity.this, map);

            DialogUtils.getInstance().showProgressDialog(Tab1TongZhiGongGaoDetailActivity.this, "");
            // Uses the same progress-dialog pattern as updateAgreeSum, closing the dialog in both
            // callbacks before posting 5555 or 6666.
            DotnetApi.getInstance().getService().saveTab1JuBao(map).enqueue(new Callback<StatusBean>() {
                @Override
                public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                    DialogUtils.getInstance().closeProgressDialog();
                    if (response.isSuccessful()) {
                        StatusBean rootBean = response.body();
                        if (rootBean.isSuccess()) {
                            mHandler.sendMessage(mHandler.obtainMessage(5555, rootBean));
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(6666, rootBean));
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Stops loading, removes the WebView's child views, destroys it and clears the field, all
     * before super.onDestroy. The null check skips teardown if the field is already null.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        System.gc();

        super.onDestroy();
    }

}

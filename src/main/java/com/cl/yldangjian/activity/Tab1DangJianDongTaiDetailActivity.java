/*
 * Shows one party-building news item chosen by the id extra. It loads the item's title,
 * organisation, read and like counts, date and HTML body, and lets the user like it. The load and
 * the like are separate Retrofit calls that post 1111/2222 and 5550/6660 to onHandleMessage. A
 * MultiStateView switches between loading, content and error, and tapping the error view retries
 * when a network is connected. A successful load and a successful like both post a
 * DJDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE bus event.
 */
package com.cl.yldangjian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.bean.Tab1DangJianDongTaiDetailRootBean;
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

public class Tab1DangJianDongTaiDetailActivity extends SwipeBaseActivity {

    private String mId;
    private String title;

    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;

    private TextView mTitleTextView;
    private TextView mCityTextView;
    private TextView mSeeTextView;
    private TextView mZanTextView;
    private TextView mTimeTextView;
    private WebView mWebView;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                // The bus event is posted on every successful load, before the content is bound,
                // not only after a like.
                BusMessage busMessage = new BusMessage(BusMessage.DJDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);

                Tab1DangJianDongTaiDetailRootBean rootBean = (Tab1DangJianDongTaiDetailRootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 5550:
                BusMessage agreeMessage = new BusMessage(BusMessage.DJDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(agreeMessage);

                showToast(R.string.tab1_djdt_detail_text_11);

                // Further taps are disabled after a successful like; the count is replaced only
                // when the reply carries data, otherwise the old number stays.
                mZanTextView.setEnabled(false);
                ResultRootBean root = (ResultRootBean) msg.obj;
                if(root != null && root.getData() != null) {
                    mZanTextView.setText(String.valueOf(root.getData().getAgreeSum()));
                }
                break;
            case 6660:
                fetchSaveDataError(msg, R.string.tab1_djdt_detail_text_12);
                break;
            default:
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab1DangJianDongTaiDetailRootBean rootBean) {
        // Assumes data and its partyId are present; onRefresh only posts 1111 when getData() is
        // non-null.
        Tab1DangJianDongTaiDetailRootBean.Tab1DangJianDongTaiDetailBean bean = rootBean.getData();
        mTitleTextView.setText(bean.getTitle());
        mCityTextView.setText(bean.getPartyId().getName());
        mSeeTextView.setText(String.valueOf(bean.getReadSum()));
        mZanTextView.setText(String.valueOf(bean.getAgreeSum()));
        mTimeTextView.setText(bean.getCreateDate());
        // The body is HTML text, not a URL; with a null base URL, relative links in it have no
        // page to resolve against.
        mWebView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        // isAgree "1" marks an item already liked for the userId sent in the request: the like
        // view is disabled and shown in the highlight colour and icon. Any other value, including
        // null, leaves it enabled in grey.
        mZanTextView.setEnabled(!TextUtils.equals(bean.getIsAgree(), "1"));
        if(TextUtils.equals(bean.getIsAgree(), "1")) {
            mZanTextView.setTextColor(Color.parseColor("#2F81ED"));
            mZanTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_p, 0, 0, 0);
        }else{
            mZanTextView.setTextColor(Color.parseColor("#b3aead"));
            mZanTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan, 0, 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id selects the item for both requests; the title only labels the toolbar.
        mId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.tab1_dang_jian_dong_tai_detail_activity_layout);

        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        if(view.getId() == R.id.error_text_view) {
            // Without a connection the tap does nothing and the error state stays.
            if(NetWorkUtil.isNetworkConnected(this)){
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }else if(view.getId() == R.id.zan_text_view) {
            // 赞
            saveAgreeSum();
        }
    }

    private void initView() {
        // A missing or empty title falls back to a fixed string resource.
        if(!TextUtils.isEmpty(title)) {
            initToolbar(title);
        }else{
            initToolbar(R.string.main_1_text_21);
        }

        mMultiStateView = findViewById(R.id.multi_state_view);
        // The empty-state view gets its text and a top icon here.
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

        // The error text doubles as the retry button through onCommonViewClick.
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mTitleTextView = findViewById(R.id.title_text_view);
        mCityTextView = findViewById(R.id.city_text_view);
        mSeeTextView = findViewById(R.id.see_text_view);
        mZanTextView = findViewById(R.id.zan_text_view);
        mTimeTextView = findViewById(R.id.time_text_view);
        mZanTextView.setOnClickListener(mCommonClickListener);

        mWebView = findViewById(R.id.activity_web_view);
    }

    private void initData() {
        // Loading is shown before the request so the user sees progress until 1111 or 2222
        // arrives.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        Call<Tab1DangJianDongTaiDetailRootBean> call = DotnetApi.getInstance().getService().getTab1DangJianDongTaiDetailRootBean(params);
        call.enqueue(new Callback<Tab1DangJianDongTaiDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1DangJianDongTaiDetailRootBean> call, Response<Tab1DangJianDongTaiDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1DangJianDongTaiDetailRootBean body = response.body();
                    // The whole body travels with 2222 so fetchDataErrorText can use it; HTTP
                    // errors and failed calls send 2222 with no payload.
                    if (body.isSuccess() && body.getData() != null) {
                        Message message = mHandler.obtainMessage(1111, body);
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage(2222, body);
                        mHandler.sendMessage(message);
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
     * Unlike the load, success here needs only the server flag; a null data part is handled in the
     * 5550 case.
     */
    private void saveAgreeSum() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        Call<ResultRootBean> call = DotnetApi.getInstance().getService().updateDangJianDongTaiAgreeSum(params);
        call.enqueue(new Callback<ResultRootBean>() {
            @Override
            public void onResponse(Call<ResultRootBean> call, Response<ResultRootBean> response) {
                if (response.isSuccessful()) {
                    ResultRootBean body = response.body();
                    // Each tap that reaches this method sends a request.
                    if (body.isSuccess()) {
                        Message message = mHandler.obtainMessage(5550, body);
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage(6660, body);
                        mHandler.sendMessage(message);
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
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // WebView
        if(mWebView != null) {
            // The WebView is stopped, emptied and destroyed before super.onDestroy, and the field
            // is cleared.
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        System.gc();

        super.onDestroy();
    }
}

/*
 * Shows the details of one organised activity, looked up by the "id" extra, and lets the user sign
 * up for it. onCreate reads the id, initView binds the views, and initData switches the
 * MultiStateView to loading and calls onRefresh. The Retrofit callbacks do not set views
 * themselves; they post message codes to mHandler, and onHandleMessage switches on them: 1111
 * fills the content, 2222 shows the error state, and 5555 and 6666 report the sign-up result.
 * Tapping the error text retries the fetch when a network is connected, and tapping the sign-up
 * text calls saveBaoMing.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.CommonBean;
import com.cl.yldangjian.bean.Tab1ZuZhiShengHuoHuoDongDetailRootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.http.RequestUtil;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1ZuZhiShengHuoHuoDongDetailActivity extends SwipeBaseActivity {

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private TextView mNameTextView;
    private TextView mDate1TextView;
    private TextView mDate2TextView;
    private TextView mPeopleTextView;
    private TextView mPhoneTextView;
    private TextView mAddressTextView;
    private TextView mContentTextView;
    private View mBaomingView;
    private TextView mBaomingTextView;

    /**
     * Item id from the launching intent's "id" extra, or null if the extra is absent. Both the
     * detail fetch and the sign-up request send it under the "id" key.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs, because onRefresh puts this id into the request.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab1_zu_zhi_sheng_huo_huo_dong_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // These codes must match the ones sent from the callbacks in onRefresh (1111, 2222) and
        // saveBaoMing (5555, 6666).
        switch (msg.what) {
            case 1111:
                // Code 1111 is only sent with a body whose isSuccess() is true and whose getData()
                // is non-null, so the cast and the getData() call below see a filled bean.
                handleGetBeanSuccessMsg((Tab1ZuZhiShengHuoHuoDongDetailRootBean) msg.obj);
                break;
            case 2222:
                // Code 2222 comes either with the failed bean as obj (server said no, or data was
                // null) or with no obj (HTTP error or network failure), so fetchDataErrorText is
                // handed the whole message.
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 5555:
                // Post code ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE on EventBus so other subscribers can react. Then show the same
                // disabled text_22 state as an already-enrolled user, which stops a second submit
                // from this screen.
                BusMessage busMessage = new BusMessage(BusMessage.ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab1_zzsh_detail_text_31);
                mBaomingTextView.setEnabled(false);
                mBaomingTextView.setText(R.string.tab1_zzsh_detail_text_22);
                break;
            case 6666:
                // Like 2222, code 6666 may carry the failed CommonBean or nothing, depending on
                // whether a body arrived.
                fetchSaveDataError(msg, R.string.tab1_zzsh_detail_text_32);
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab1ZuZhiShengHuoHuoDongDetailRootBean rootBean) {
        Tab1ZuZhiShengHuoHuoDongDetailRootBean.Tab1ZuZhiShengHuoHuoDongDetailBean bean = rootBean.getData();
        mNameTextView.setText(bean.getTitle());
        mDate1TextView.setText(bean.getStartDateStr());
        mDate2TextView.setText(bean.getEndDateStr());
        mPeopleTextView.setText(bean.getLinkman());
        mPhoneTextView.setText(bean.getTelephone());
        mAddressTextView.setText(bean.getPlace());
        mContentTextView.setText(bean.getSummary());
        // The sign-up button depends on the activity status and the user's enrollment status
        if (TextUtils.equals(bean.getStatus(), "1")) {
            // For status "1", an enterStatus of "1" gives a disabled text_22 label. Any other
            // value gives an enabled text_21 label, including null, because TextUtils.equals
            // treats null as unequal to "1".
            if (TextUtils.equals(bean.getEnterStatus(), "1")) {
                mBaomingTextView.setEnabled(false);
                mBaomingTextView.setText(R.string.tab1_zzsh_detail_text_22);
            } else {
                mBaomingTextView.setEnabled(true);
                mBaomingTextView.setText(R.string.tab1_zzsh_detail_text_21);
            }
            mBaomingView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(bean.getStatus(), "2")) {
            if (TextUtils.equals(bean.getEnterStatus(), "1")) {
                mBaomingTextView.setEnabled(false);
                mBaomingTextView.setText(R.string.tab1_zzsh_detail_text_22);
                mBaomingView.setVisibility(View.VISIBLE);
            } else {
                mBaomingView.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(bean.getStatus(), "3")) {
            mBaomingTextView.setEnabled(false);
            mBaomingTextView.setText(R.string.tab1_zzsh_text_33);
            mBaomingView.setVisibility(View.VISIBLE);
        }
        // Switched to content only after every field and the bar are set, so the half-filled view
        // is never shown.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCommonViewClick(View v) {
        // The retry runs only when NetWorkUtil reports a connection. Offline, a tap does nothing
        // and the error state stays.
        if (v.getId() == R.id.error_text_view && NetWorkUtil.isNetworkConnected(this)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            onRefresh();
        } else if (v.getId() == R.id.baoming_text_view) {
            // Each tap sends one sign-up request. Only the 5555 success path disables this label
            // afterwards.
            saveBaoMing();
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_zzsh_detail_title);

        mMultiStateView = findViewById(R.id.multi_state_view);

        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mNameTextView = findViewById(R.id.name_text_view);
        mDate1TextView = findViewById(R.id.date1_text_view);
        mDate2TextView = findViewById(R.id.date2_text_view);
        mPeopleTextView = findViewById(R.id.people_text_view);
        mPhoneTextView = findViewById(R.id.phone_text_view);
        mAddressTextView = findViewById(R.id.address_text_view);
        mContentTextView = findViewById(R.id.content_text_view);

        mBaomingView = findViewById(R.id.baoming_view);
        // ViewCompat is used so the call compiles on every API level; below API 21 it has no
        // visible effect.
        ViewCompat.setElevation(mBaomingView, 10f);

        mBaomingTextView = findViewById(R.id.baoming_text_view);
        // Both clickable views register the same mCommonClickListener. onCommonViewClick tells
        // them apart by R.id.error_text_view and R.id.baoming_text_view.
        mBaomingTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {
        // The loading state is set before the request so the first frame never shows empty fields.
        // The retry path in onCommonViewClick does the same.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        // The detail request carries no token, unlike saveBaoMing, which adds one through
        // RequestUtil.addToken.
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        DotnetApi.getInstance().getService().getTab1ZuZhiShengHuoHuoDongDetailRootBean(params)
                .enqueue(new Callback<Tab1ZuZhiShengHuoHuoDongDetailRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1ZuZhiShengHuoHuoDongDetailRootBean> call, Response<Tab1ZuZhiShengHuoHuoDongDetailRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1ZuZhiShengHuoHuoDongDetailRootBean bean = response.body();
                            // A reply that arrives with isSuccess() false and one with null data
                            // are both treated as errors, and the bean is passed along for the
                            // error text.
                            if (!bean.isSuccess() || bean.getData() == null) {
                                mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab1ZuZhiShengHuoHuoDongDetailRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    private void saveBaoMing() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        // The token is added after the ids, into the same map, so the sign-up sends userId, id and
        // the token fields together.
        RequestUtil.addToken(this, params);

        // The progress dialog is shown before enqueue. Both callbacks close it before posting
        // their message, so it is gone whichever way the request ends.
        DialogUtils.getInstance().showProgressDialog(this, "");

        DotnetApi.getInstance().getService().saveTab1HuoDongBaoMing(params).enqueue(new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    CommonBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) closes this screen; every other item goes to
        // the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

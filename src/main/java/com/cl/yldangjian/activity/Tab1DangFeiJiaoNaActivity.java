/*
 * Collects a payment month, a base amount and a member type, gets the matching sum from the server
 * and hands all four to Tab1DangFeiJiaoNaPayActivity. Each edit of the base field reschedules
 * delayRun 800 ms ahead, and delayRun calls getTab1DangFeiPaySum; picking a member type calls it
 * at once. The network callback does not touch views: it posts message 1111 or 2222 to mHandler,
 * and onHandleMessage updates mPaySum and the price field. savePayOrder checks the shared fields
 * and starts the pay screen, and an OK result from that screen finishes this one.
 */
package com.cl.yldangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1DangFeeJiaoNaMemberTypeRootBean;
import com.cl.yldangjian.bean.Tab1DangFeiJiaoNaPriceRootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.netease.LSMediaCapture.util.string.StringUtil;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 缴纳党费
 */
public class Tab1DangFeiJiaoNaActivity extends SwipeBaseActivity {
    /**
     * Request code for the member-type picker; onActivityResult reads the chosen bean from the
     * "placeBean" extra when this code returns OK.
     */
    private static final int REQUEST_CODE_MEMBER_TYPE = 10002;

    private TextView mDateTextView;
    private EditText mJishuEditText;
    private EditText mPriceTextView;
    private TextView mMemberTypeTextView;
    /**
     * Stays null until the picker returns a type; getTab1DangFeiPaySum sends no request without
     * it, and savePayOrder refuses to submit without it.
     */
    private Tab1DangFeeJiaoNaMemberTypeRootBean
            .Tab1DangFeiJiaoNaMemberTypeListBean mMemberTypeBean;
    /**
     * Sum as a string: "0.00" when the base is empty, null after a failed fetch, or the server or
     * typed value; savePayOrder rejects null, empty or non-positive values.
     */
    private String mPaySum;

    @Override
    protected void onHandleMessage(Message msg) {
        // Message 1111 always carries a bean whose data is non-null; 2222 is sent for every
        // failure, sometimes with the bean as obj and sometimes empty.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1DangFeiJiaoNaPriceRootBean) msg.obj);
                break;
            case 2222:
                // Clearing the sum keeps a figure computed for an earlier base or type from being
                // submitted after this request failed.
                mPaySum = null;
                fetchSaveDataError(msg, R.string.tab1_dfjn_text_71);
                break;
            default:
                break;
        }
    }

    /**
     * The server-computed sum goes into mPaySum, which savePayOrder checks and forwards, and into
     * the price field; above 1000 savePayOrder takes the sum typed in that field instead.
     */
    private void handleGetBeanSuccessMsg(Tab1DangFeiJiaoNaPriceRootBean rootBean) {
        mPaySum = rootBean.getData().getPaySum();
        mPriceTextView.setText(getString(R.string.tab1_dfjn_text_52, rootBean.getData().getPaySum()));
        //大于1000，可以输入小数点
        String paySum = rootBean.getData().getPaySum();
        if (!StringUtil.isEmpty(paySum)) {
            // For example, "1200.50" parses to 1200.5, so the field accepts unsigned decimal
            // digits; "1000" is not above 1000, so the field becomes read-only again.
            if (Double.parseDouble(paySum) > 1000) {
                mPriceTextView.setKeyListener(new DigitsKeyListener(false, true));
            } else {
                mPriceTextView.setKeyListener(null);
            }
        }
    }

    /**
     * Request code for the pay screen; an OK result for it closes this screen.
     */
    private static final int REQUEST_CODE_PAY_SUC = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_dang_fei_jiao_na_activity_layout);
        initView();
        // Posts READ_MSG_REFRESH_LIST_MESSAGE to EventBus subscribers each time this screen is
        // created.
        BusMessage msg = new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
        EventBus.getDefault().post(msg);
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.date_view) {//日期
            showDatePickDialog(DateType.TYPE_YM, new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    //缴费日期不能大于6个月
                    int month = DateUtil.getDangFeiJiaoNaMonth(date, new Date());
                    // A month gap above 6 only shows a toast, and the date field keeps its
                    // previous value.
                    if (month > 6) {
                        showToast(R.string.tab1_dfjn_pay_text_44);
                        return;
                    }
                    // The "yyyy-MM" text is what savePayOrder later sends as payDate without
                    // change.
                    mDateTextView.setText(DateUtil.formatDate("yyyy-MM", date));
                }
            });
        } else if (v.getId() == R.id.commit_text_view) {//提交
            savePayOrder();
        } else if (v.getId() == R.id.place_view) {//党员类型
            Intent toIntent = new Intent(this, Tab1DangFeiJiaoNaDangYuanLeiXingActivity.class);
            startActivityForResult(toIntent, REQUEST_CODE_MEMBER_TYPE);
        }
    }

    private void initView() {
        initToolbar(R.string.main_1_text_15);
        TextView notDangTextView = findViewById(R.id.dangzuzhi_text_view);
        TextView nameTextView = findViewById(R.id.name_text_view);
        notDangTextView.setText(AccountUtil.getPartyNameString(this));
        nameTextView.setText(AccountUtil.getUserNameString(this));
        findViewById(R.id.date_view).setOnClickListener(mCommonClickListener);
        mDateTextView = findViewById(R.id.date_text_view);
        mJishuEditText = findViewById(R.id.jishu_edit_text);
        mPriceTextView = findViewById(R.id.price_text_view);
        // The price field starts at 0.00 with no key listener, so it is read-only until a sum
        // above 1000 arrives.
        mPriceTextView.setText(getString(R.string.tab1_dfjn_text_52, "0.00"));
        mPriceTextView.setKeyListener(null);
        findViewById(R.id.place_view).setOnClickListener(mCommonClickListener);
        mMemberTypeTextView = findViewById(R.id.place_text_view);
        mJishuEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "1", "2" and "3" in quick succession cancels the first two
                // posts, so one request with base "123" goes out 800 ms after the last key.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    mHandler.removeCallbacks(delayRun);
                }
                //延迟800ms，如果不再输入字符，则执行该线程的run方法
                mHandler.postDelayed(delayRun, 800);
            }
        });
        findViewById(R.id.commit_text_view).setOnClickListener(mCommonClickListener);
    }

    private void getTab1DangFeiPaySum() {
        String payBaseString = mJishuEditText.getText().toString().trim();
        // An empty base resets the sum locally and sends no request.
        if (TextUtils.isEmpty(payBaseString)) {
            mPaySum = "0.00";
            mPriceTextView.setText(getString(R.string.tab1_dfjn_text_52, "0.00"));
            return;
        }
        //未选择党员类型时无法计算
        if (mMemberTypeBean == null) {
            // The base is kept in the field; the sum is requested once onActivityResult receives a
            // type.
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("payBase", payBaseString);
        map.put("memberType", mMemberTypeBean.getCode());
        // The request sends the login id, the trimmed base and the type's code.
        DotnetApi.getInstance().getService().getTab1DangFeiPaySum(map).
                enqueue(new Callback<Tab1DangFeiJiaoNaPriceRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1DangFeiJiaoNaPriceRootBean> call, Response<Tab1DangFeiJiaoNaPriceRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1DangFeiJiaoNaPriceRootBean rootBean = response.body();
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
                    public void onFailure(Call<Tab1DangFeiJiaoNaPriceRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    /**
     * Checks run in order: date, base, sum, then member type. The first one that fails shows its
     * toast and stops.
     */
    private void savePayOrder() {
        String payDate = mDateTextView.getText().toString().trim();
        if (TextUtils.isEmpty(payDate)) {
            showToast(R.string.tab1_dfjn_text_32);
            return;
        }
        String payBase = mJishuEditText.getText().toString().trim();
        if (TextUtils.isEmpty(payBase)) {
            showToast(R.string.tab1_dfjn_text_43);
            return;
        }

        // Above 1000 the price field is editable, and the sum typed there is the one paid; a lone
        // "." is no sum.
        if (mPaySum != null && mPriceTextView.getKeyListener() != null) {
            String typedSum = mPriceTextView.getText().toString().trim();
            mPaySum = ".".equals(typedSum) ? "" : typedSum;
        }
        // Example: "0.00" parses to 0.0 and is rejected; "35.5" passes.
        if (TextUtils.isEmpty(mPaySum) || Float.parseFloat(mPaySum) <= 0.0f) {
            showToast(R.string.tab1_dfjn_text_73);
            return;
        }
        if (mMemberTypeBean == null) {
            showToast(R.string.tab1_dfjn_text_46);
            return;
        }
        Intent toIntent = new Intent(this, Tab1DangFeiJiaoNaPayActivity.class);
        toIntent.putExtra("payDate", payDate);
        toIntent.putExtra("payBase", payBase);
        toIntent.putExtra("paySum", mPaySum);
        // The pay screen gets the type's code, not the bean itself.
        toIntent.putExtra("memberType", mMemberTypeBean.getCode());
        startActivityForResult(toIntent, REQUEST_CODE_PAY_SUC);
    }

    /**
     * One shared Runnable instance, so removeCallbacks in the text watcher can cancel the pending
     * run.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getTab1DangFeiPaySum();
        }
    };

    private void showDatePickDialog(DateType type, OnSureLisener onSureLisener) {

        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(type);
        dialog.setMessageFormat("yyyy-MM");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(onSureLisener);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only non-OK results are passed to super; OK results are handled here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PAY_SUC) {
                finish();
            }
            // Choosing a new member type requests the sum for that type.
            if (requestCode == REQUEST_CODE_MEMBER_TYPE && data != null) {
                // "placeBean" is the extra key that the picker's confirm button puts.
                mMemberTypeBean = (Tab1DangFeeJiaoNaMemberTypeRootBean
                        .Tab1DangFeiJiaoNaMemberTypeListBean) data.getSerializableExtra("placeBean");
                if (mMemberTypeBean != null) {
                    Log.d("mPlaceBean", mMemberTypeBean.getCode() + "-" + mMemberTypeBean.getId());
                    mMemberTypeTextView.setText(mMemberTypeBean.getName());
                    getTab1DangFeiPaySum();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen without a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

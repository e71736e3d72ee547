/*
 * Takes a party-fee payment whose month, base, amount and member type arrive as intent extras,
 * lets the user choose Alipay or UnionPay, asks the server to create an order, and passes the
 * returned order string to the chosen SDK. Server replies and SDK results all come back as handler
 * messages to onHandleMessage: 5555 or 6666 from the order request, 1 from the Alipay worker
 * thread, and 3 from onActivityResult after UnionPay. On a confirmed success it opens the result
 * screen with the amount, sets RESULT_OK and finishes. mPayType is shared state: clicks set it,
 * and both savePayOrder and the order reply read it.
 */
package com.cl.yldangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.CommonBean;
import com.cl.yldangjian.bean.PayResult;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.util.ToastTools;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1DangFeiJiaoNaPayActivity extends SwipeBaseActivity {

    /**
     * Copied from the launching intent in onCreate and sent unchanged as order parameters; mPaySum
     * is also displayed and passed on to the result screen.
     */
    private String mPayDate;
    private String mPayBase;
    private String mPaySum;
    private String memberType;

    /**
     * 1 selects Alipay; any other value is treated as UnionPay, both in onHandleMessage and in
     * savePayOrder.
     */
    private int mPayType = 1;

    /**
     * Check marks for the two payment options; each option click shows its own mark and hides the
     * other.
     */
    private ImageView aliPayCheckImageView;
    private ImageView unionPayCheckImageView;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 5555:
                // Order reply whose data field is the order string for the SDK; the route is
                // chosen by mPayType when the reply arrives, not when the request was sent.
                CommonBean commonBean = (CommonBean) msg.obj;
                if (mPayType == 1) {
                    payWithAlipay(commonBean.getData());
                } else {
                    payWithUnionPay(commonBean.getData());
                }
                break;
            case 6666:
                // Arrives either with the server's message as obj or with no obj, when the HTTP
                // status failed or the call itself failed.
                fetchSaveDataError(msg, R.string.tab1_dfjn_text_72);
                break;
            case 1:
                String paymentStatus = (String) msg.obj;
                // A null or empty Alipay result shows an error without being parsed.
                if (TextUtils.isEmpty(paymentStatus)) {
                    showToast(R.string.payment_ali_error_1);
                } else {
                    PayResult payResult = new PayResult(paymentStatus);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Intent intent = new Intent(Tab1DangFeiJiaoNaPayActivity.this, Tab1DangFeiJiaoNaResultActivity.class);
                        intent.putExtra("paySum", mPaySum);
                        startActivity(intent);

                        // setResult comes before finish so the calling screen receives RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        showToast(R.string.payment_ali_error_2);
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        showToast(R.string.payment_cancel);
                    } else if (TextUtils.equals(resultInfo, "6002")) {
                        showToast(R.string.payment_ali_error_3);
                    } else if (TextUtils.equals(resultInfo, "4000")) {
                        showToast(R.string.payment_ali_error_4);
                    } else {
                        showToast(R.string.payment_failure);
                    }
                }
                break;
            case 3:
                Intent data = (Intent) msg.obj;
                // The status is compared case-insensitively with success, fail and cancel; a null,
                // empty or unknown status falls to the generic failure toast.
                String str = data.getExtras().getString("pay_result");
                if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
                    if (data.hasExtra("result_data")) {
                        String result = data.getExtras().getString("result_data");
                        try {
                            // result_data must be JSON with string fields sign and data; a missing
                            // field or malformed text throws JSONException and ends in the failure
                            // toast.
                            JSONObject resultJson = new JSONObject(result);
                            String sign = resultJson.getString("sign");
                            String dataOrg = resultJson.getString("data");

                            // The success path is taken only when verify accepts the data and sign
                            // pair, using the same "01" mode string passed to startPay.
                            boolean ret = verify(dataOrg, sign, "01");
                            if (ret) {
                                // 验证通过后，显示支付结果
                                Intent resultIntent = new Intent(Tab1DangFeiJiaoNaPayActivity.this, Tab1DangFeiJiaoNaResultActivity.class);
                                resultIntent.putExtra("paySum", mPaySum);
                                startActivity(resultIntent);
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                // 验证不通过后的处理
                                ToastTools.getInstance().showToast(this, R.string.payment_failure);
                            }
                        } catch (JSONException e) {
                            // result_data结构不正确
                            ToastTools.getInstance().showToast(this, R.string.payment_failure);
                        }
                    } else {
                        // 未收到签名信息
                        Intent resultIntent = new Intent(Tab1DangFeiJiaoNaPayActivity.this, Tab1DangFeiJiaoNaResultActivity.class);
                        // Without result_data, the success status alone is enough to open the
                        // result screen.
                        resultIntent.putExtra("paySum", mPaySum);
                        startActivity(resultIntent);

                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("fail")) {
                    ToastTools.getInstance().showToast(this, R.string.payment_failure);
                } else if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("cancel")) {
                    ToastTools.getInstance().showToast(this, R.string.payment_cancel);
                } else {
                    ToastTools.getInstance().showToast(this, R.string.payment_failure);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before initView, because initView formats the price from mPaySum.
        Intent intent = getIntent();
        mPayDate = intent.getStringExtra("payDate");
        mPayBase = intent.getStringExtra("payBase");
        mPaySum = intent.getStringExtra("paySum");
        memberType = intent.getStringExtra("memberType");

        setContentView(R.layout.tab1_dang_fei_jiao_na_pay_activity_layout);

        initView();

        // Alipay is the starting choice each time the screen is created.
        mPayType = 1;
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        if (view.getId() == R.id.alipay_view) {
            mPayType = 1;

            aliPayCheckImageView.setVisibility(View.VISIBLE);
            unionPayCheckImageView.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.unionPay_view) {
            mPayType = 2;

            aliPayCheckImageView.setVisibility(View.INVISIBLE);
            unionPayCheckImageView.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.commit_text_view) {
            // mPaySum must parse as a number here; for example "0" and "10000000" are rejected,
            // while "9999999.5" passes both checks.
            if (Float.parseFloat(mPaySum) <= 0) {
                showToast(R.string.tab1_dfjn_pay_text_42);
                return;
            }
            if (Float.parseFloat(mPaySum) >= 10000000) {
                showToast(R.string.tab1_dfjn_pay_text_43);
                return;
            }
            if (mPayType == 1) {
                // 判断是否安装支付宝
                if (!ResourceUtils.isAlipayInstall(this)) {
                    showToast(R.string.tab1_dfjn_pay_text_41);
                    return;
                }
                savePayOrder(mPayType);
            } else {
                // 判断是否安装银联
                if (!ResourceUtils.isUnipayInstall(this)) {
                    showToast(R.string.tab1_dfjn_pay_text_45);
                    return;
                }

                savePayOrder(mPayType);
            }
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_dfjn_pay_title);

        TextView priceTextView = findViewById(R.id.price_text_view);
        if (!TextUtils.isEmpty(mPaySum)) {
            // The price is shown only when an amount was passed; otherwise the view keeps its
            // layout text.
            priceTextView.setText(getString(R.string.tab1_dfjn_pay_text_12, mPaySum));
        }

        // 支付宝支付
        findViewById(R.id.alipay_view).setOnClickListener(mCommonClickListener);
        aliPayCheckImageView = findViewById(R.id.alipay_check_image_view);

        // 银联支付
        findViewById(R.id.unionPay_view).setOnClickListener(mCommonClickListener);
        unionPayCheckImageView = findViewById(R.id.unionPay_check_image_view);

        TextView commitTextView = findViewById(R.id.commit_text_view);
        commitTextView.setOnClickListener(mCommonClickListener);
    }

    /**
     * PayTask.pay blocks until the payment flow returns, so it runs on a new thread and hands its
     * result string back as message 1.
     */
    private void payWithAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Tab1DangFeiJiaoNaPayActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payWithUnionPay(final String payInfo) {
        // Launches the UnionPay payment with the order string; the outcome returns through
        // onActivityResult.
        UPPayAssistEx.startPay(this, null, null, payInfo, "01");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result with non-null data is forwarded as message 3, whatever the requestCode or
        // resultCode; null data is dropped.
        if (data != null) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The parameter shadows the field and chooses the endpoint path; both callbacks close the
     * progress dialog before posting 5555 or 6666.
     */
    private void savePayOrder(int mPayType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("payMonth", mPayDate);
        params.put("payBase", mPayBase);
        params.put("paySum", mPaySum);
        params.put("memberType", memberType);
        String url;
        if(mPayType==1){ // 支付宝支付
            url = "ycdj/a/dj/service/partyFee/order";
        }else{ // 银联支付
            url = "ycdj/a/dj/service/unionPay/order";
        }
        DialogUtils.getInstance().showProgressDialog(this, "");

        Call<CommonBean> call = DotnetApi.getInstance().getService().saveDangFeiPayOrder(url, params);
        call.enqueue(new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    CommonBean body = response.body();
                    // Success needs both the server flag and non-null data; otherwise the server's
                    // msg string goes out as the 6666 payload.
                    if (body.isSuccess() && body.getData() != null) {
                        Message message = mHandler.obtainMessage(5555, body);
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage(6666, body.getMsg());
                        mHandler.sendMessage(message);
                    }
                } else {
                    // A non-2xx HTTP status and a network failure both send 6666 with no payload.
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
        // The toolbar home arrow closes the screen without setting a result.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 银联签名未在本地校验，始终返回true
     */
    private boolean verify(String msg, String sign, String mode){
        boolean ret = true;
        return ret;
    }

    private final String mMode = "01";
}

/*
 * Scans a code with the camera view and acts on its text: text that starts with the app's base
 * server address is sent as a sign-in request for the logged-in user, and any other text is parsed
 * as JSON for a user id that opens a member page. The network callback reports back only by
 * posting message 5555 or 6666 to the inherited handler, and onHandleMessage shows the outcome and
 * closes the screen. Scanner preview start and stop follow the activity's onResume and onPause.
 */
package com.cl.yldangjian.zxing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab2ErWeiMaActivity;
import com.cl.yldangjian.bean.ErWeiMaBean;
import com.cl.yldangjian.constant.BaseUrlConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.mylhyl.zxing.scanner.ScannerView;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRCodeActivity extends DeCodeActivity {

    /**
     * Keys for the intent extras read in onCreate.
     */
    public static final String EXTRA_SCAN_MODE = "extra_scan_mode";
    public static final String EXTRA_LASER_LINE_MODE = "extra_laser_line_mode";
    public static final String EXTRA_SHOW_THUMBNAIL = "EXTRA_SHOW_THUMBNAIL";
    /**
     * 此为默认的激光线样式
     */
    public static final int EXTRA_LASER_LINE_MODE_0 = 0;
    /**
     * 此为默认识别模式
     */
    public static final int EXTRA_SCAN_MODE_0 = 0;
    private ScannerView mScannerView;
    private int laserMode, scanMode;
    private Result mLastResult;

    @Override
    protected void onHandleMessage(Message msg) {
        // Codes 5555 and 6666 are the ones posted by the sign-in callback in activitySign, so this
        // is where its result reaches the screen.
        switch (msg.what) {
            // 签到成功
            case 5555:
                if (msg.obj != null) {
                    // obj holds the server's message text only when a response body was read; an
                    // HTTP error sends 6666 with no obj.
                    showToast(msg.obj.toString());
                }
                finish();
                break;
            // 签到失败
            case 6666:
                fetchSaveDataError(msg, R.string.scanner_text_11);
                // Both outcomes close the scanner, so after a failed sign-in the user must open it
                // again to rescan.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        initToolbar(R.string.main_4_text_29);

        mScannerView = findViewById(R.id.scanner_view);
        mScannerView.setOnScannerCompletionListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            laserMode = extras.getInt(EXTRA_LASER_LINE_MODE);
            scanMode = extras.getInt(EXTRA_SCAN_MODE);
            showThumbnail = extras.getBoolean(EXTRA_SHOW_THUMBNAIL);
        }

        laserMode = EXTRA_LASER_LINE_MODE_0;
        scanMode = EXTRA_SCAN_MODE_0;
        showThumbnail = false;
        mScannerView.setDrawText("将二维码放入框内", true);
        mScannerView.setDrawTextColor(Color.RED);
        // Mode 1 limits decoding to QR codes and mode 2 to product barcodes; any other value
        // leaves the library's default.
        if (scanMode == 1) {
            mScannerView.setScanMode("QR_CODE");
        } else if (scanMode == 2) {
            mScannerView.setScanMode("PRODUCT_MODE");
        }
        mScannerView.isShowResThumbnail(showThumbnail);

        if (laserMode == EXTRA_LASER_LINE_MODE_0) {
            mScannerView.setLaserLineResId(R.drawable.wx_scan_line);
        }

        // Every creation of this screen posts a refresh-list event so that subscribers reload
        // their lists.
        BusMessage message=new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
        EventBus.getDefault().post(message);
    }

    @Override
    protected void onResume() {
        // The camera preview is restarted each time the screen returns to the foreground, and
        // stopped again in onPause.
        mScannerView.onResume();
        resetStatusView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLastResult != null) {
                restartPreviewAfterDelay(0L);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void restartPreviewAfterDelay(long delayMS) {
        mScannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();
    }

    private void resetStatusView() {
        mLastResult = null;
    }

    @Override
    protected void onReturnScanResult(Result result) {
        super.onReturnScanResult(result);
        // Null or empty text gets the same error toast as text that cannot be parsed.
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            // A sign-in code is an address on the app's own server; any other text must be a member code.
            if (result.getText().startsWith(BaseUrlConstant.BASE_URL)) {
                activitySign(result.getText());
            } else {
                // A JSON object without a userId still parses, but its empty id is rejected by the
                // check below.
                ErWeiMaBean bean = QRCodeActivity.parseData(result.getText());
                if (bean == null || TextUtils.isEmpty(bean.getUserId())) {
                    showToast(R.string.scanner_text_11);
                    return;
                }
                gotoTab2ErWeiMaActivity(bean.getUserId());
            }
        } else {
            showToast(R.string.scanner_text_11);
        }
    }

    /**
     * Returns null rather than throwing: empty input short-circuits, and text that Gson cannot map
     * to ErWeiMaBean is caught here.
     */
    public static ErWeiMaBean parseData(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(result, ErWeiMaBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void gotoTab2ErWeiMaActivity(String userId) {
        Intent intent = new Intent(QRCodeActivity.this, Tab2ErWeiMaActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        // Finishing here means the back key on the member page does not return to the scanner.
        finish();
    }

    /**
     * The scanned text itself is used as the request address, with the stored login id as the only
     * parameter.
     */
    private void activitySign(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        // The progress dialog opened here is closed in both onResponse and onFailure, so it cannot
        // stay open whichever way the call ends.
        DialogUtils.getInstance().showProgressDialog(this, "");
        Call<StatusBean> call = DotnetApi.getInstance().getService().userSign(url, params);
        call.enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                // A non-2xx HTTP status counts as a failed sign-in; only a 2xx body is checked for
                // its success flag.
                if (response.isSuccessful()) {
                    StatusBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, bean.getMsg()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, bean.getMsg()));
                    }
                } else {
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                // Network or conversion errors end in the same 6666 path as a rejected sign-in,
                // without a server message.
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the scanner like the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

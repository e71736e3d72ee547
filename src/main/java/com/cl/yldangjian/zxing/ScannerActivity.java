/*
 * Scans a QR code and, when its text begins with the app's server base URL, sends a sign-in
 * request with the user's id and last known position. onCreate configures the scanner view, posts
 * a refresh event and starts the location permission flow, whose granted branch stores a location
 * fix in mLocation. A decoded result reaches onReturnScanResult, then userSign; the network
 * callback hands its outcome to mHandler as message 5555 or 6666, and onHandleMessage shows a
 * toast and closes the screen in both cases.
 */
package com.cl.yldangjian.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.amap.api.location.AMapLocation;
import com.cl.yldangjian.R;
import com.cl.yldangjian.constant.BaseUrlConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.permission.ScannerActivityPermissionsDispatcher;
import com.cl.yldangjian.util.AccountUtil;
import com.cl.yldangjian.util.LocationHelper;
import com.cl.yldangjian.util.PositionParseUtil;
import com.google.zxing.Result;
import com.mylhyl.zxing.scanner.ScannerView;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The PermissionsDispatcher annotation generates ScannerActivityPermissionsDispatcher, which calls
 * the annotated location methods below depending on the grant outcome.
 */
@RuntimePermissions
public class ScannerActivity extends DeCodeActivity {
  public static final String EXTRA_LASER_LINE_MODE       = "extra_laser_line_mode";
  public static final int    EXTRA_LASER_LINE_MODE_0     = 0;
  public static final String EXTRA_SCAN_MODE             = "extra_scan_mode";
  public static final int    EXTRA_SCAN_MODE_0           = 0;
  public static final String EXTRA_SHOW_THUMBNAIL        = "EXTRA_SHOW_THUMBNAIL";

  /**
   * Both modes are read from the launching intent but then forced to 0, so the branches in
   * onCreate always see 0.
   */
  private int laserMode;
  private int scanMode;

  private ScannerView mScannerView;
  /**
   * Non-null means a result is being shown; back-press handling and resetStatusView depend on
   * this.
   */
  private Result      mLastResult;
  /**
   * Stays null until a location fix arrives; userSign then falls back to "0,0".
   */
  private AMapLocation mLocation;

  /**
   * Receives the codes posted by the userSign callbacks; both cases end the activity, so any
   * sign-in attempt, successful or not, closes the scanner.
   */
  @Override protected void onHandleMessage(Message msg) {
    switch (msg.what) {
      case 5555:
        // An empty server message on success falls back to a fixed string resource instead of an
        // empty toast.
        String text = msg.obj == null ? null : msg.obj.toString();
        if (TextUtils.isEmpty(text)) {
          showToast(R.string.scanner_text_21);
        }else{
          showToast(text);
        }
        finish();
        break;
      case 6666:
        fetchSaveDataError(msg, R.string.scanner_text_22);
        finish();
        break;
    }
  }

  @Override protected void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.activity_scanner);
    initToolbar(R.string.main_4_text_26);
    mScannerView = findViewById(R.id.scanner_view);
    mScannerView.setOnScannerCompletionListener(this);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      laserMode = extras.getInt(EXTRA_LASER_LINE_MODE);
      scanMode = extras.getInt(EXTRA_SCAN_MODE);
      showThumbnail = extras.getBoolean(EXTRA_SHOW_THUMBNAIL);
    }
    // fixed modes override whatever the caller passed
    laserMode = EXTRA_LASER_LINE_MODE_0;
    scanMode = EXTRA_SCAN_MODE_0;
    showThumbnail = false;

    mScannerView.setDrawText("将二维码放入框内", true);
    mScannerView.setDrawTextColor(Color.RED);
    // With scanMode fixed at 0, neither branch runs and the view keeps the scan mode it had
    // before.
    if (scanMode == 1) {
      mScannerView.setScanMode("QR_CODE");
    } else if (scanMode == 2) {
      mScannerView.setScanMode("PRODUCT_MODE");
    }
    mScannerView.isShowResThumbnail(showThumbnail);
    if (laserMode == EXTRA_LASER_LINE_MODE_0) {
      mScannerView.setLaserLineResId(R.drawable.wx_scan_line);
    }

    // Posted on each creation, before any scan happens.
    BusMessage message = new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
    EventBus.getDefault().post(message);
    // Location is requested at startup so a fix can arrive before the user finishes scanning.
    ScannerActivityPermissionsDispatcher.checkLocationPermission(this);
  }

  @Override protected void onResume() {
    mScannerView.onResume();
    resetStatusView();
    super.onResume();
  }

  @Override protected void onPause() {
    mScannerView.onPause();
    super.onPause();
  }

  /**
   * While a result is held, back restarts the camera preview instead of leaving the screen.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && mLastResult != null) {
      restartPreviewAfterDelay(0L);
      return true;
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

  /**
   * 扫一扫
   *
   * @param returnScannerResult 是否返回扫描结果
   * @param laserLineMode 激光模式
   * @param scanMode 1:二维码 2：商品条形码
   * @param showThumbnail 是否显示缩略图
   */
  public void gotoActivity(Activity activity, boolean returnScannerResult, int laserLineMode,
      int scanMode, boolean showThumbnail) {
    // Launches the scanner through an implicit intent action; the caller receives the outcome in
    // onActivityResult with request code 188.
    Intent intent = new Intent("com.mylhyl.zxing.scanner.client.android.SCAN");
    //传递是否返回扫描结果
    intent.putExtra("return_scanner_result", returnScannerResult);
    //传递激光模式
    intent.putExtra(ScannerActivity.EXTRA_LASER_LINE_MODE, laserLineMode);
    //传递二维码的模式
    intent.putExtra(ScannerActivity.EXTRA_SCAN_MODE, scanMode);
    //传递是否显示缩略图
    intent.putExtra(ScannerActivity.EXTRA_SHOW_THUMBNAIL, showThumbnail);
    activity.startActivityForResult(intent, 188);
  }

  @Override protected void onReturnScanResult(Result result) {
    super.onReturnScanResult(result);
    // A null result, empty text or an address off the app's own server produces a toast and sends
    // no request.
    if (result != null && !TextUtils.isEmpty(result.getText()) && result.getText().startsWith(BaseUrlConstant.BASE_URL)){
      userSign(result.getText());
    }else{
      showToast(R.string.scanner_text_11);
    }
  }

  /**
   * Takes the full scanned URL as the request target and sends userId and signPosition as
   * parameters.
   */
  private void userSign(String code) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("userId", AccountUtil.getUserLoginIdString(this));
    String position = "0,0";
    if (mLocation != null) {
      double[] positions = PositionParseUtil.gaodeToBaidu(mLocation.getLatitude(),mLocation.getLongitude());
      // The position is written with index 1 before index 0 of the converted pair, so {30.5,
      // 114.3} becomes "114.3,30.5".
      position = TextUtils.concat(String.valueOf(positions[1]),",",String.valueOf(positions[0])).toString();
    }
    params.put("signPosition", position);
    // The progress dialog is closed in both onResponse and onFailure, so it cannot stay open after
    // the call ends.
    DialogUtils.getInstance().showProgressDialog(this, "");
    DotnetApi.getInstance().getService().userSign(code, params).enqueue(new Callback<StatusBean>() {
      @Override public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
        DialogUtils.getInstance().closeProgressDialog();
        if (response.isSuccessful()) {
          StatusBean bean = response.body();
          if (bean.isSuccess()) {
            mHandler.sendMessage(mHandler.obtainMessage(5555, bean.getMsg()));
          } else {
            mHandler.sendMessage(mHandler.obtainMessage(6666, bean.getMsg()));
          }
        } else {
          // An HTTP error status carries no message object, so case 6666 runs with msg.obj null.
          mHandler.sendEmptyMessage(6666);
        }
      }

      @Override public void onFailure(Call<StatusBean> call, Throwable t) {
        DialogUtils.getInstance().closeProgressDialog();
        mHandler.sendEmptyMessage(6666);
      }
    });
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the grant results so the generated dispatcher can call executeLocate or one of the
    // denial handlers.
    ScannerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
  public void executeLocate(){
    LocationHelper.getInstance(this).executeLocate(new LocationHelper.OnLocationListener() {
      @Override public void onLocationFinish(AMapLocation aMapLocation) {
        // Each fix overwrites the previous one, and the latest value is used at the moment of
        // sign-in.
        mLocation = aMapLocation;
      }
      // Errors are ignored, which leaves mLocation unchanged.
      @Override public void onError() {

      }
    });
  }

  @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
  public void onLocationRationale(PermissionRequest request){
    showRationaleDialog(R.string.permission_location_rationale, request);
  }

  @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
  public void onLocationDenied(){
    showDeniedDialog(R.string.permission_location,R.string.permission_location_denied);
  }

  @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
  public void onLocationNeverAskAgain(){
    showDeniedDialog(R.string.permission_location,R.string.permission_location_denied);
  }
}

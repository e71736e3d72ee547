/*
 * Launch screen that checks location permission, runs one location fix through LocationHelper and
 * then opens the main screen or the login screen. The granted path and both denial handlers post
 * MSG_GO_NEXT to mHandler instead of calling goNext directly, so the move happens on the handler.
 * The located position itself is never read here.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.cl.yldangjian.R;
import com.cl.yldangjian.permission.SplashActivityPermissionsDispatcher;
import com.cl.yldangjian.util.AccountUtil;
import com.cl.yldangjian.util.LocationHelper;

import java.io.Serializable;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 启动页：定位一次后进入首页或登录页
 */
@RuntimePermissions
public class SplashActivity extends DangJianBaseActivity {

  private static final int MSG_GO_NEXT = 1001;

  @Override
  protected void onHandleMessage(Message msg) {
    switch (msg.what) {
      case MSG_GO_NEXT:
        goNext();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_activity_layout);
    // The generated dispatcher calls executeLocate when permission is held or granted, shows the
    // rationale first when the system asks for one, and calls the denied handlers otherwise.
    SplashActivityPermissionsDispatcher.checkLocationPermission(this);
  }

  /**
   * 已登录进首页，否则进登录页
   */
  private void goNext() {
    Intent intent;
    if (AccountUtil.isLogin(this)) {
      intent = new Intent(this, MainActivity.class);
      // A push payload from a notification tap is passed on to MainActivity when present. A user
      // who is not logged in goes to login and the payload is dropped.
      Serializable tuiSongBean = getIntent().getSerializableExtra("tui_song_bean");
      if (tuiSongBean != null) {
        intent.putExtra("tui_song_bean", tuiSongBean);
      }
    } else {
      intent = new Intent(this, LoginActivity.class);
    }
    startActivity(intent);
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding is required for executeLocate or the denial handlers to run after the system
    // prompt.
    SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
  public void executeLocate() {
    LocationHelper.getInstance(this).executeLocate(new LocationHelper.OnLocationListener() {
      @Override
      public void onLocationFinish(AMapLocation aMapLocation) {
        // Success and error continue the same way, so a failed fix never blocks startup.
        mHandler.sendEmptyMessage(MSG_GO_NEXT);
      }

      @Override
      public void onError() {
        mHandler.sendEmptyMessage(MSG_GO_NEXT);
      }
    });
  }

  @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
  public void onLocationRationale(PermissionRequest request) {
    showRationaleDialog(R.string.permission_location_rationale, request);
  }

  // 未授权定位不影响启动
  @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
  public void onLocationDenied() {
    showToast(R.string.permission_location_denied);
    mHandler.sendEmptyMessage(MSG_GO_NEXT);
  }

  @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
  public void onLocationNeverAskAgain() {
    // Same toast and continuation as a one-time denial.
    showToast(R.string.permission_location_denied);
    mHandler.sendEmptyMessage(MSG_GO_NEXT);
  }
}

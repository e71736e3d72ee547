/*
 * Handles four taps: change password, check for update, about us and logout. Both network requests
 * show a progress dialog, close it in every callback and pass the outcome to the inherited
 * mHandler as a Message. onHandleMessage then turns that Message into a dialog, a toast or the
 * shared error handling. A successful update check stores its data in updateInfo, and confirming
 * the update dialog asks for storage permission through the generated
 * SettingActivityPermissionsDispatcher, whose granted path calls onUpdateApp to download from
 * updateInfo's URL. Logout clears the account, finishes any live MainActivity and opens the login
 * screen.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.CheckUpdateRootBean;
import com.cl.yldangjian.bean.CommonBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.permission.SettingActivityPermissionsDispatcher;
import com.cl.yldangjian.update.BgUpdate;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.VersionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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
 * 设置页面：修改密码、检查更新、关于我们、退出登录
 */
@RuntimePermissions
public class SettingActivity extends SwipeBaseActivity {

  /**
   * These are the message codes for the update check; the about-us request reuses the inherited
   * GET_BEAN_DATA codes instead. They must not collide with any code the base class handles.
   */
  private static final int CHECK_UPDATE_SUCCESS = 1003;
  private static final int CHECK_UPDATE_ERROR = 1004;

  /**
   * Written by handleCheckUpdateSuccessMsg and read later by the dialog callback and by
   * onUpdateApp, so the download uses whatever the latest successful check returned.
   */
  private CheckUpdateRootBean.CheckUpdateBean updateInfo;

  @Override
  protected void onHandleMessage(Message msg) {
    switch (msg.what) {
      case CHECK_UPDATE_SUCCESS:
        handleCheckUpdateSuccessMsg((CheckUpdateRootBean) msg.obj);
        break;
      case CHECK_UPDATE_ERROR:
        // msg.obj is the bean when the server answered with a failure status, and null when the
        // call failed or the HTTP status was not 2xx; fetchSaveDataError receives both cases.
        fetchSaveDataError(msg);
        break;
      case GET_BEAN_DATA_SUCCESS:
        // Only non-empty text arrives here, because getAboutUs routes empty data to the error
        // case.
        DialogUtils.getInstance().showDialog(this, ((CommonBean) msg.obj).getData());
        break;
      case GET_BEAN_DATA_ERROR:
        fetchSaveDataError(msg);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_activity_layout);
    initView();
  }

  @Override
  protected void setStatusBar() {
    setTab4StatusBar();
  }

  private void initView() {
    initToolbar(R.string.setting);
    findViewById(R.id.modify_pwd_text_view).setOnClickListener(mCommonClickListener);
    findViewById(R.id.check_update_text_view).setOnClickListener(mCommonClickListener);
    findViewById(R.id.about_text_view).setOnClickListener(mCommonClickListener);
    findViewById(R.id.logout_text_view).setOnClickListener(mCommonClickListener);
  }

  @Override
  protected void onCommonViewClick(View v) {
    if (v.getId() == R.id.modify_pwd_text_view) {
      startActivity(new Intent(this, ModifyPwdActivity.class));
    } else if (v.getId() == R.id.check_update_text_view) {
      checkUpdate();
    } else if (v.getId() == R.id.about_text_view) {
      getAboutUs();
    } else if (v.getId() == R.id.logout_text_view) {
      showDialog(R.string.setting_text_logout_hint, new OnDialogBtnClickCallback() {
        @Override
        public void onDialogBtnClick(boolean isConfirm) {
          if (isConfirm) {
            logout();
          }
        }
      });
    }
  }

  private void logout() {
    AccountUtil.logout(this);
    // getInstance may return null when no main screen is alive, so it is checked before finishing,
    // and the logged-out user is not left with the main screen underneath.
    if (MainActivity.getInstance() != null) {
      MainActivity.getInstance().finish();
    }
    startActivity(new Intent(this, LoginActivity.class));
    finish();
  }

  private void handleCheckUpdateSuccessMsg(CheckUpdateRootBean checkUpdateRootBean) {
    updateInfo = checkUpdateRootBean.getData();
    // Missing data and an isUpdate of false both count as already up to date and only show a
    // toast.
    if (updateInfo == null || !updateInfo.isUpdate()) {
      showToast(R.string.setting_text_no_update);
      return;
    }
    // Only a foree equal to "1" forces the update: the dialog then uses find_update and cannot be
    // dismissed. Null, "0" or any other value gives a cancelable dialog with find_update_hint.
    boolean cancelable = !"1".equals(updateInfo.getForee());
    showCanCancelableDialog(cancelable ? R.string.find_update_hint : R.string.find_update, cancelable, new OnDialogBtnClickCallback() {
      @Override
      public void onDialogBtnClick(boolean isConfirm) {
        // A confirm with an empty URL does nothing. Otherwise the dispatcher checks storage
        // permission and runs onUpdateApp once permission is held or granted.
        if (isConfirm && !TextUtils.isEmpty(updateInfo.getUrl())) {
          SettingActivityPermissionsDispatcher.checkStoragePermission(SettingActivity.this);
        }
      }
    });
  }

  /**
   * 检查更新
   */
  private void checkUpdate() {
    Map<String, Object> map = new HashMap<>();
    // The installed versionCode is sent as a string, together with the platform name.
    map.put("version_num", String.valueOf(VersionUtil.getVersionCode(this)));
    map.put("phoneType", "android");
    showProgressDialog();
    DotnetApi.getInstance().getService().checkUpdate(map).enqueue(new Callback<CheckUpdateRootBean>() {
      @Override
      public void onResponse(Call<CheckUpdateRootBean> call, Response<CheckUpdateRootBean> response) {
        closeProgressDialog();
        if (response.isSuccessful()) {
          CheckUpdateRootBean bean = response.body();
          // A 2xx response is expected to carry a parsed body, and that body's own success flag
          // then picks the success or error message.
          if (bean.isSuccess()) {
            mHandler.sendMessage(mHandler.obtainMessage(CHECK_UPDATE_SUCCESS, bean));
          } else {
            mHandler.sendMessage(mHandler.obtainMessage(CHECK_UPDATE_ERROR, bean));
          }
        } else {
          mHandler.sendEmptyMessage(CHECK_UPDATE_ERROR);
        }
      }

      @Override
      public void onFailure(Call<CheckUpdateRootBean> call, Throwable t) {
        closeProgressDialog();
        mHandler.sendEmptyMessage(CHECK_UPDATE_ERROR);
      }
    });
  }

  /**
   * 关于我们
   */
  private void getAboutUs() {
    Map<String, Object> map = new HashMap<>();
    map.put("userId", AccountUtil.getUserLoginIdString(this));
    showProgressDialog();
    DotnetApi.getInstance().getService().getAboutUs(map).enqueue(new Callback<CommonBean>() {
      @Override
      public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
        closeProgressDialog();
        if (response.isSuccessful()) {
          CommonBean bean = response.body();
          // Success with empty data is treated as an error, so the about dialog never opens blank.
          if (bean.isSuccess() && !TextUtils.isEmpty(bean.getData())) {
            mHandler.sendMessage(mHandler.obtainMessage(GET_BEAN_DATA_SUCCESS, bean));
          } else {
            mHandler.sendMessage(mHandler.obtainMessage(GET_BEAN_DATA_ERROR, bean));
          }
        } else {
          mHandler.sendEmptyMessage(GET_BEAN_DATA_ERROR);
        }
      }

      @Override
      public void onFailure(Call<CommonBean> call, Throwable t) {
        closeProgressDialog();
        mHandler.sendEmptyMessage(GET_BEAN_DATA_ERROR);
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results must reach the generated dispatcher, or onUpdateApp and the denied handlers are
    // never called after the system prompt.
    SettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
  public void onUpdateApp() {
    File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    // The public Downloads folder is created when missing so the download has a place to land.
    if (!fileDir.exists()) {
      fileDir.mkdirs();
    }
    showToast(R.string.start_update_hint);
    String savePath = fileDir.getPath() + "/dangJianApk.apk";
    File file = new File(savePath);
    // Any earlier download at the same fixed path is removed first, so each update writes a fresh
    // dangJianApk.apk.
    if (file.exists()) {
      file.delete();
    }
    // updateInfo comes from the last successful check, and its URL was checked as non-empty before
    // the permission request.
    BgUpdate.updateForNotification(this, updateInfo.getUrl(), savePath);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
  public void onStorageRationale(PermissionRequest request) {
    // Explains why storage is needed, and the request object lets the dialog continue or cancel
    // the permission prompt.
    showRationaleDialog(R.string.permission_storage_rationale, request);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
  public void onStorageDenied() {
    // Shares its dialog with onStorageNeverAskAgain, and no download starts after a denial.
    showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
  public void onStorageNeverAskAgain() {
    showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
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

/*
 * Login screen that fills in the saved account and, if remembered, the password, checks both
 * fields, and sends the credentials to the login endpoint through Retrofit. The callback only
 * closes the progress dialog and posts GET_BEAN_DATA_SUCCESS or GET_BEAN_DATA_ERROR to the
 * inherited mHandler, so every UI reaction happens in onHandleMessage. On success the user id,
 * phone and login bean are stored and MainActivity replaces this screen. On create it also asks
 * for storage permissions and shows the user agreement dialog while the IS_AGREE_AGREEMENT
 * preference is false; once that flag is true, each resume checks for a newer app version.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.LoginRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.updateabout.AppUtils;
import com.cl.yldangjian.updateabout.DownloadFragment;
import com.cl.yldangjian.updateabout.ReadAppInfoFromServerFile;
import com.cl.yldangjian.updateabout.ServerAppversion;
import com.cl.yldangjian.useragreement.UserAgreementDialog;
import com.cl.yldangjian.util.AccountUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldavex.android.omeng.merchant.library.util.AppPreference;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends DangJianBaseActivity implements EasyPermissions.PermissionCallbacks {

    private EditText phoneEditText;
    private EditText pwdEditText;
    private CheckBox mRememberCheckBox;

    @Override
    protected void onHandleMessage(Message msg) {
        // Only messages that passed the base handler's mIsSceneEffective check arrive here; other
        // codes fall through to default.
        switch (msg.what) {
            case GET_BEAN_DATA_SUCCESS:
                // GET_BEAN_DATA_SUCCESS is only posted with a body whose isSuccess() was true, so
                // the cast matches what loginByPwd sends.
                LoginRootBean loginBeanRootBean = (LoginRootBean) msg.obj;
                handleLoginBeanSuccessMsg(loginBeanRootBean);
                break;
            case GET_BEAN_DATA_ERROR:
                // An error carries either the response body (its msg is shown if it is a
                // StatusBean) or no obj at all after an HTTP error or network failure, in which
                // case login_text_52 is toasted.
                fetchSaveDataError(msg, R.string.login_text_52);
                break;

            default:
                break;
        }
    }

    private void handleLoginBeanSuccessMsg(LoginRootBean loginBeanRootBean) {
        // User id and phone are stored unconditionally; the full bean is saved only when the user
        // id is non-empty.
        AccountUtil.putUserLoginIdString(this, loginBeanRootBean.getData().getUserId());
        AccountUtil.putUserLoginPhoneString(this, loginBeanRootBean.getData().getPhone());

        // 0 保存登录信息
        String userId = loginBeanRootBean.getData().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            AccountUtil.saveLoginBean(this, userId, loginBeanRootBean.getData());
        }

        // finish() removes the login screen, so back from MainActivity does not return here.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request does not block, so initView and initData run without waiting for
        // the user's answer.
        setContentView(R.layout.login_activity_layout);
        requestPermission();
        initView();
        initData();

        //判断是否同意过用户协议
        if (!AppPreference.getBoolean(this, "IS_AGREE_AGREEMENT")) {
            // The same IS_AGREE_AGREEMENT flag gates onResume, so no update check runs until it is
            // true.
            UserAgreementDialog dialog = new UserAgreementDialog();
            dialog.show(getSupportFragmentManager(), "dialog");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppPreference.getBoolean(this, "IS_AGREE_AGREEMENT")) {
            // Skips the check while a DownloadFragment created earlier is still visible, so
            // resuming does not stack a second update dialog.
            if (downloadFragment == null || !downloadFragment.isVisible()) {//如果app更新界面没有显示才开始检测更新
                //检测更新
                checkUpdates();
            }
        }
    }

    private void requestPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage read and write are requested only if not already held; request code 1982 appears
        // only here, and the callbacks below just log.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 未授予权限，调用此方法请求权限
            EasyPermissions.requestPermissions(this, "请求获取存储权限" + "", 1982,
                    perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Permission results are only logged; the login flow does not depend on them.
        Log.e("-------------", "onPermissionsGranted: ");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("-------------", "onPermissionsDenied: ");
    }

    /**
     * app更新弹窗
     */
    private DownloadFragment downloadFragment;

    /**
     * 检测更新
     */
    private void checkUpdates() {
        // The fragment is shown through runOnUiThread so it is created on the UI thread whatever
        // thread calls result().
        ReadAppInfoFromServerFile.getVersion(new ReadAppInfoFromServerFile.ServerAppVersionListener() {
            @Override
            public void result(boolean success, String result) {
                Log.e("----------------", "检查更新结果: " + result);
                if (success) {
                    // result is parsed as a JSON array of ServerAppversion and only the first
                    // entry is compared: a server code of 12 against an installed 11 shows the
                    // dialog, while 11 or lower does nothing.
                    List<ServerAppversion> appList = new Gson().fromJson(result, new TypeToken<List<ServerAppversion>>() {
                    }.getType());
                    long currentCode = AppUtils.getVersionCode();
                    if ((appList != null) && (!appList.isEmpty())) {
                        final ServerAppversion serverAppversion = appList.get(0);
                        if (serverAppversion.getCode() > currentCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Assigned here so onResume can tell the update dialog is
                                    // already showing.
                                    downloadFragment = new DownloadFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("appVersion", serverAppversion);
                                    downloadFragment.setArguments(bundle);
                                    downloadFragment.show(getSupportFragmentManager(), "dialog");
                                }
                            });
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onCommonViewClick(View v) {
        super.onCommonViewClick(v);
        // Only login_text_view is given mCommonClickListener in initView, so it is the one id
        // handled.
        switch (v.getId()) {
            case R.id.login_text_view:
                loginByPwd();
                break;
        }

    }

    private void initView() {
        phoneEditText = findViewById(R.id.phone_edit_text);
        pwdEditText = findViewById(R.id.pwd_edit_text);
        mRememberCheckBox = findViewById(R.id.remember_check_box);


        // The saved account is always restored; the password only when remember-password was on,
        // otherwise the field is cleared.
        boolean rememberPwd = AccountUtil.getRememberPwdBoolean(this);
        mRememberCheckBox.setChecked(rememberPwd);

        String account = AccountUtil.getUserLoginAccountString(this);
        phoneEditText.setText(TextUtils.isEmpty(account) ? "" : account);
        pwdEditText.setText(rememberPwd ? AccountUtil.getUserLoginPwdString(this) : "");

        TextView loginTextView = findViewById(R.id.login_text_view);
        loginTextView.setOnClickListener(mCommonClickListener);


    }


    /**
     * 登录
     */
    private void loginByPwd() {
        // Phone and password are trimmed, and an empty value stops the flow with its own toast
        // before anything is stored or sent.
        String phone = phoneEditText.getEditableText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.login_text_1);
            return;
        }

        String pwd = pwdEditText.getEditableText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.login_text_2);
            return;
        }

        ResourceUtils.hideSoftInputFromWindow(this);

        // Preferences are written before the request, so the account and remember choice persist
        // even if login fails; with the box unchecked the stored password becomes an empty string.
        AccountUtil.putUserLoginAccountString(this, phone);// 账户一直保存，下次进入时自动展示
        AccountUtil.putUserLoginPwdString(this, mRememberCheckBox.isChecked() ? pwd : "");
        AccountUtil.putRememberPwdBoolean(this, mRememberCheckBox.isChecked());

        Map<String, Object> params = new HashMap<>();


        params.put("loginName", phone);
        params.put("password", pwd);

        // This progress dialog is closed in both onResponse and onFailure before any message is
        // posted.
        DialogUtils.getInstance().showProgressDialog(this, R.string.login_progress);
        DotnetApi.getInstance().getService().loginByPass(params).enqueue(new Callback<LoginRootBean>() {
            @Override
            public void onResponse(Call<LoginRootBean> call, Response<LoginRootBean> response) {
                DialogUtils.getInstance().closeProgressDialog();

                // Three outcomes map to two codes: a success flag gives SUCCESS with the body, a
                // false flag gives ERROR with the body so its msg can be shown, and a non-2xx
                // response gives an empty ERROR so the default tip is used.
                if (response.isSuccessful()) {
                    LoginRootBean result = response.body();
                    if (result.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(GET_BEAN_DATA_SUCCESS, result));
                    } else {// 服务器传回的错误
                        mHandler.sendMessage(mHandler.obtainMessage(GET_BEAN_DATA_ERROR, result));
                    }

                } else {// 服务器出现错误
                    mHandler.sendEmptyMessage(GET_BEAN_DATA_ERROR);
                }
            }

            @Override
            public void onFailure(Call<LoginRootBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                // Network or conversion failure sends an empty ERROR, so fetchSaveDataError falls
                // back to login_text_52.
                mHandler.sendEmptyMessage(GET_BEAN_DATA_ERROR);
            }
        });


    }


    /**
     * Empty; called last in onCreate, after initView.
     */
    private void initData() {

    }


}

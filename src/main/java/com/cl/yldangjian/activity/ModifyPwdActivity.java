/*
 * Lets the signed-in user change their password. Three fields are checked on the device: the old
 * and new passwords must be 6 to 10 characters after trimming, and the confirmation must match the
 * new one. The old and new passwords are then sent with the stored user id through the Retrofit
 * service. The callback does not act on the result itself: it posts code 5555 on success or 6666
 * on any failure to mHandler, and onHandleMessage shows the result or closes the screen.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <b>function:</b> 修改密码页面
 */
public class ModifyPwdActivity extends SwipeBaseActivity {

    /**
     * Bound in initView. pwd1 is sent as oldPwd and pwd2 as newPwd, while pwd3 is only compared
     * with pwd2.
     */
    private EditText pwd1EditText;
    private EditText pwd2EditText;
    private EditText pwd3EditText;

    @Override
    protected void onHandleMessage(Message msg) {
        // Code 5555 is posted only when the server body reports success. Code 6666 is posted for a
        // server-side refusal, a non-2xx response or a network failure.
        switch (msg.what) {
            // 修改密码成功
            case 5555:
                // On success the toast is shown and the screen closes, which returns the user to
                // the previous page.
                showToast(R.string.modify_pwd_text_61);
                finish();
                break;

            // 修改密码失败
            case 6666:
                // For a server refusal, msg.obj carries the StatusBean. For an HTTP or network
                // failure it is null, because sendEmptyMessage sets no obj.
                fetchSaveDataError(msg, R.string.modify_pwd_text_62);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView binds its views with
        // findViewById.
        setContentView(R.layout.modify_pwd_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab4StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Only the commit button is wired to mCommonClickListener in initView, so this is the
        // single entry point for submitting.
        if (v.getId() == R.id.commit_text_view) {
            commitModifyPwd();
        }
    }


    /**
     * 初始化UI控件
     */
    private void initView() {
        // 设置标题
        initToolbar(R.string.modify_pwd_title);

        pwd1EditText = findViewById(R.id.pwd1_edit_text);
        pwd2EditText = findViewById(R.id.pwd2_edit_text);
        pwd3EditText = findViewById(R.id.pwd3_edit_text);

        // 点击按钮
        TextView commitTextView = findViewById(R.id.commit_text_view);
        // The shared listener from the base class forwards clicks to onCommonViewClick.
        commitTextView.setOnClickListener(mCommonClickListener);
    }


    /**
     * 提交密码修改申请
     */
    private void commitModifyPwd() {
        // 1.验证
        // 旧密码
        String pwd1Str = pwd1EditText.getEditableText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(pwd1Str)) {
            showToast(R.string.modify_pwd_text_12);
            return;
        }

        // 密码长度
        if (pwd1Str.length() < 6 || pwd1Str.length() > 10) {
            showToast(R.string.modify_pwd_text_51);
            return;
        }

        // 新密码
        String pwd2Str = pwd2EditText.getEditableText().toString().trim();
        if (TextUtils.isEmpty(pwd2Str)) {
            showToast(R.string.modify_pwd_text_22);
            return;
        }
        // 密码长度
        if (pwd2Str.length() < 6 || pwd2Str.length() > 10) {
            showToast(R.string.modify_pwd_text_51);
            return;
        }

        String pwd3Str = pwd3EditText.getEditableText().toString().trim();
        // 确认密码
        if (TextUtils.isEmpty(pwd3Str)) {
            showToast(R.string.modify_pwd_text_32);
            return;
        }

        // 两次输入的新密码是否一致
        if (!TextUtils.equals(pwd2Str, pwd3Str)) {
            showToast(R.string.modify_pwd_text_52);
            return;
        }

        // The keyboard is hidden only after every check passes, so a failed check leaves it open
        // for correcting the input.
        ResourceUtils.hideSoftInputFromWindow(this);

        // 2.请求数据
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("oldPwd", pwd1Str);
        params.put("newPwd", pwd2Str);

        // 保存修改
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().modifyPassword(params).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                // isSuccessful only means an HTTP 2xx status. The body's own isSuccess flag then
                // decides between success and refusal.
                if (response.isSuccessful()) {
                    StatusBean statusBean = response.body();
                    if (statusBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, statusBean));
                    } else {
                        // 保存提交失败
                        mHandler.sendMessage(mHandler.obtainMessage(6666, statusBean));
                    }
                } else {
                    // 保存提交失败
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                // A network or conversion failure is reported with the same 6666 code as a server
                // refusal, but with no StatusBean attached.
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

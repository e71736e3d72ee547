package com.cl.yldangjian.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogDismissCallback;
import com.daldavex.android.omeng.merchant.library.util.ButtonUtils;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.util.RxManager;
import com.daldavex.android.omeng.merchant.library.util.ToastTools;

import permissions.dispatcher.PermissionRequest;

import rx.Subscription;

public class DangJianBaseActivity extends BaseActivity {

    // 从服务器获取bean数据
    protected static final int GET_BEAN_DATA_SUCCESS = 1111;
    protected static final int GET_BEAN_DATA_ERROR = 2222;
    // 从服务器加载更多的bean数据
    protected static final int LOAD_BEAN_DATA_SUCCESS = 3333;
    protected static final int LOAD_BEAN_DATA_ERROR = 4444;

    // 保存数据到服务器
    protected static final int SAVE_BEAN_DATA_SUCCESS = 5555;
    protected static final int SAVE_BEAN_DATA_ERROR = 6666;

    // 保存数据到服务器
    protected static final int SAVE_ZAN_DATA_SUCCESS = 5550;
    protected static final int SAVE_ZAN_DATA_ERROR = 6660;

    // 删除服务器数据
    protected static final int DEL_BEAN_DATA_SUCCESS = 7777;
    protected static final int DEL_BEAN_DATA_ERROR = 8888;

    // 上传用户头像
    protected static final int UPLOAD_USER_HEAD_SUCCESS = 9991;
    protected static final int UPLOAD_USER_HEAD_ERROR = 9992;

    // 搜索数据
    protected static final int SEARCH_BEAN_DATA_SUCCESS = 9993;
    protected static final int SEARCH_BEAN_DATA_ERROR = 9994;

    /**
     * The GET_CODE pair, like the codes above, is only compared as Message.what, so each value
     * must stay distinct from every other code posted to mHandler.
     */
    protected static final int GET_CODE_SUCCESS = 1221;
    protected static final int GET_CODE_ERROR = 1222;

    //  图片选择
    protected static final int REQUEST_CODE_ALBUM = 2900;
    /**
     * Request codes for album, camera and crop; unlike the Message codes above, nothing in this
     * class reads them.
     */
    protected static final int REQUEST_CODE_CAMERA = 2901;
    protected static final int REQUEST_CODE_CROP = 2902;


    /**
     * Created lazily by addSubscription and released in onDestroy; it stays null for activities
     * that never add a subscription, which onDestroy checks for.
     */
    private RxManager rxManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 处理获取数据的错误消息
     *
     * @param textView
     * @param msg
     */
    protected void fetchDataErrorText(@NonNull TextView textView, Message msg) {
        // The generic network error text is set first so the view shows something even when msg or
        // msg.obj is null and the method returns early. A StatusBean supplies getMsg() and any
        // other obj its toString(); an empty result falls back to the same text, e.g. a StatusBean
        // whose msg is "" still shows multi_network_error.
        textView.setText(R.string.multi_network_error);
        if (null == msg || null == msg.obj) {// 没有消息体
            return;
        }
        // 携带错误信息
        if (msg.obj instanceof StatusBean) {// 返回错误消息
            StatusBean statusBean = (StatusBean) msg.obj;
            String errorMsg = statusBean.getMsg();
            textView.setText(TextUtils.isEmpty(errorMsg) ? getString(R.string.multi_network_error) : errorMsg);
        } else { // 携带其它数据
            String errorMsg = msg.obj.toString();
            textView.setText(TextUtils.isEmpty(errorMsg) ? getString(R.string.multi_network_error) : errorMsg);
        }

    }

    /**
     * 获取数据失败后进行的相关处理
     *
     * @param msg
     */
    protected void fetchLoadMoreDataError(Message msg) {
        // Resolves the text in the same order as fetchDataErrorText but shows it as a toast, with
        // load_bean_error as the fallback for no message, no obj or empty text.
        if (null == msg || null == msg.obj) {// 没有消息体
            showToast(R.string.load_bean_error);
            return;
        }
        // 携带错误信息
        if (msg.obj instanceof StatusBean) {// 返回错误消息
            StatusBean statusBean = (StatusBean) msg.obj;
            String errorMsg = statusBean.getMsg();
            showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.load_bean_error) : errorMsg);
        } else { // 携带其它数据
            String errorMsg = msg.obj.toString();
            showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.load_bean_error) : errorMsg);
        }

    }

    /**
     * 保存数据失败后进行的相关处理
     *
     * @param msg
     */
    protected void fetchSaveDataError(Message msg) {
        // Delegates with network_not_pass as the default, so both overloads share one resolution
        // path.
        fetchSaveDataError(msg, R.string.network_not_pass);
    }

    /**
     * 保存数据失败后进行的相关处理
     *
     * @param msg
     */
    protected void fetchSaveDataError(Message msg, @StringRes int defaultTipId) {
        // defaultTipId covers every fallback: no message, no obj, or an empty msg or toString
        // result. LoginActivity passes its own string here, so a failed login that carries no
        // server text shows a login-specific tip.
        if (null == msg || null == msg.obj) {// 没有消息体
            showToast(defaultTipId);
            return;
        }
        // 携带错误信息
        if (msg.obj instanceof StatusBean) {// 返回错误消息
            StatusBean statusBean = (StatusBean) msg.obj;
            String errorMsg = statusBean.getMsg();
            showToast(TextUtils.isEmpty(errorMsg) ? getString(defaultTipId) : errorMsg);
        } else { // 携带其它数据
            String errorMsg = msg.obj.toString();
            showToast(TextUtils.isEmpty(errorMsg) ? getString(defaultTipId) : errorMsg);
        }

    }

    /**
     * 搜索数据失败后进行的相关处理
     *
     * @param msg
     */
    protected void fetchSearchDataError(Message msg) {
        // Resolves the text the same way as fetchSaveDataError(msg), with the same
        // network_not_pass fallback.
        if (null == msg || null == msg.obj) {// 没有消息体
            showToast(R.string.network_not_pass);
            return;
        }
        // 携带错误信息
        if (msg.obj instanceof StatusBean) {// 返回错误消息
            StatusBean statusBean = (StatusBean) msg.obj;
            String errorMsg = statusBean.getMsg();
            showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.network_not_pass) : errorMsg);
        } else { // 携带其它数据
            String errorMsg = msg.obj.toString();
            showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.network_not_pass) : errorMsg);
        }
    }

    protected void showToast(@StringRes int messageId) {
        // All three toast overloads pass getApplicationContext() to ToastTools rather than the
        // activity itself.
        ToastTools.getInstance().showToast(getApplicationContext(), messageId);
    }

    protected void showToast(String message) {
        ToastTools.getInstance().showToast(getApplicationContext(), message);
    }

    protected void showToast(String message, int duration) {
        ToastTools.getInstance().showToast(getApplicationContext(), message, duration);
    }

    public void showDialog(@StringRes int messageId, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // The OK and Cancel resource ids go to DialogUtils unresolved, while most other overloads
        // turn them into strings with getString first.
        DialogUtils.getInstance().showDialog(this, messageId, R.string.dialog_ok, R.string.dialog_cancel, onDialogBtnClickCallback);
    }

    public void showTitleDialog(@StringRes int titleId, @StringRes int mess, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // Title overload; cancelable is always passed as false here.
        DialogUtils.getInstance().showDialog(this, getString(titleId), getString(mess), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), false, onDialogBtnClickCallback);
    }

    /**
     * 文案直接写在图片上资源ID，代替文案
     *
     * @param messageId
     * @param btnDrawableId
     * @param onDialogBtnClickCallback
     */
    public void showDialog(@StringRes int messageId, @StringRes int btnDrawableId, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // btnDrawableId takes the place of the OK label id used by the first overload; per its
        // doc, the button text is drawn inside an image.
        DialogUtils.getInstance().showDialog(this, messageId, btnDrawableId, R.string.dialog_cancel, onDialogBtnClickCallback);
    }

    /**
     * 显示对话框
     *
     * @param cancelable 控制对话框外部区域和Back键是否可点击（取消弹窗）
     */
    public void showDialog(@StringRes int messageId, boolean cancelable, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // Passes a null title, so the dialog has a message and buttons only; cancelable is passed
        // through unchanged.
        DialogUtils.getInstance().showDialog(this, null, getString(messageId), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), cancelable, onDialogBtnClickCallback);
    }

    /**
     * 显示对话框
     *
     * @param messageId
     * @param btnTextId    确定按钮文案的id
     * @param cancelable   控制对话框外部区域和Back键是否可点击（取消弹窗）
     */
    public void showDialog(@StringRes int messageId, @StringRes int btnTextId, boolean cancelable, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // Same as the overload above, but the confirm button label comes from btnTextId instead of
        // dialog_ok.
        DialogUtils.getInstance().showDialog(this, null, getString(messageId), getString(btnTextId), getString(R.string.dialog_cancel), cancelable, onDialogBtnClickCallback);
    }

    /**
     * 显示自定义内容的对话框
     *
     * @param messageString
     */
    public void showDialog(String messageString, @StringRes int mainTextId, boolean cancelable, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // Takes a ready-made message string, with mainTextId as the confirm label and the usual
        // Cancel label.
        DialogUtils.getInstance().showDialog(this, null, messageString, getString(mainTextId), getString(R.string.dialog_cancel), cancelable, onDialogBtnClickCallback);
    }

    /**
     * 显示自定义内容的对话框
     *
     * @param messageString
     */
    public void showDialog(String messageString, boolean cancelable, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // String message with the default OK and Cancel labels and caller-chosen cancelable.
        DialogUtils.getInstance().showDialog(this, null, messageString, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), cancelable, onDialogBtnClickCallback);
    }

    public void showDialog(@StringRes int messageId, boolean cancelable, OnDialogDismissCallback onDialogBtnClickCallback) {
        // Takes a dismiss callback instead of a button callback: null fills the button-callback
        // slot and the dismiss callback goes last, so the overload picked depends on the
        // callback's static type.
        DialogUtils.getInstance().showDialog(this, null, getString(messageId), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), cancelable, null, onDialogBtnClickCallback);
    }

    /**
     * 显示对话框
     *
     * @param titleId
     * @param messageId
     * @param btnTextId
     * @param onDialogBtnClickCallback
     */
    public void showDialog(@StringRes int titleId, @StringRes int messageId, @StringRes int btnTextId, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // Resolves title, message and one button label, and passes no cancel label at all.
        DialogUtils.getInstance().showDialog(this, getString(titleId), getString(messageId), getString(btnTextId), onDialogBtnClickCallback);
    }

    /**
     * 显示自定义内容的对话框
     *
     * @param message
     */
    public void showDialog(String message, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // String message with default OK and Cancel labels; no cancelable argument is passed on.
        DialogUtils.getInstance().showDialog(this, message, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), onDialogBtnClickCallback);
    }

    /**
     * 显示对话框
     *
     * @param messageString
     * @param onDialogBtnClickCallback
     */
    public void showDialog(String messageString, String positiveText, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // Caller picks the confirm text; cancel stays dialog_cancel and cancelable is fixed to
        // false.
        DialogUtils.getInstance().showDialog(this, null, messageString, positiveText, getString(R.string.dialog_cancel), false, onDialogBtnClickCallback);
    }

    /**
     * 显示自定义内容的对话框
     *
     * @param message
     */
    public void showDialog(String message, String positiveText, String neutralText, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // neutralText fills the slot that other overloads fill with the Cancel label; cancelable
        // is fixed to false.
        DialogUtils.getInstance().showDialog(this, null, message, positiveText, neutralText, false, onDialogBtnClickCallback);
    }

    public void showDialog(String title, String message, String positiveText, String neutralText, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // Fully string-based variant with a title; cancelable is fixed to false.
        DialogUtils.getInstance().showDialog(this, title, message, positiveText, neutralText, false, onDialogBtnClickCallback);
    }

    /**
     * 显示对话框
     *
     * @param cancelable 控制对话框外部区域和Back键是否可点击（取消弹窗）
     */
    public void showCanCancelableDialog(@StringRes int messageId, boolean cancelable, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        // Both showCanCancelableDialog overloads go to DialogUtils.showLogoutDialog, not
        // showDialog.
        DialogUtils.getInstance().showLogoutDialog(this, getString(messageId), cancelable, onDialogBtnClickCallback);
    }

    /**
     * 显示自定义内容的对话框
     *
     * @param message
     */
    public void showCanCancelableDialog(String message, boolean cancelable, OnDialogBtnClickCallback onDialogBtnClickCallback) {
        DialogUtils.getInstance().showLogoutDialog(this, message, cancelable, onDialogBtnClickCallback);
    }


    /**
     * 显示等待效果（转圈）
     */
    public void showProgressDialog() {
        DialogUtils.getInstance().showProgressDialog(this);
    }

    /**
     * 显示带提示语的等待效果（转圈）
     */
    public void showProgressDialog(@StringRes int messId) {
        // messId is passed as a resource id for the text shown beside the spinner.
        DialogUtils.getInstance().showProgressDialog(this, messId);

    }

    public void closeProgressDialog() {
        // onDestroy also calls this, so a spinner left open by an unfinished request is closed
        // when the activity is destroyed.
        DialogUtils.getInstance().closeProgressDialog();
    }

    protected Toolbar initializeToolbar() {
        return initializeToolbar(true);
    }

    protected Toolbar initializeToolbar(boolean isCanReturn) {
        // 隐藏标题
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout must contain a Toolbar with id toolbar; the built-in title is blanked here.
        toolbar.setTitle("");
        // 添加左侧icon 和事件
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // isCanReturn turns the up arrow on or off; the action bar is null-checked before use.
            actionBar.setDisplayHomeAsUpEnabled(isCanReturn);
        }
        return toolbar;
    }

    protected Toolbar initToolbar(@StringRes int titleId) {
        // The resource and one-argument overloads all lead to initToolbar(String, boolean), with
        // isCanReturn defaulting to true.
        return initToolbar(getString(titleId), true);
    }

    protected Toolbar initToolbar(@StringRes int titleId, boolean isCanReturn) {

        return initToolbar(getString(titleId), isCanReturn);
    }

    protected Toolbar initToolbar(String title) {
        return initToolbar(title, true);
    }

    protected Toolbar initToolbar(String title, boolean isCanReturn) {
        // 隐藏标题
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The built-in title is blanked and the text goes into the toolbar_title TextView instead,
        // so the toolbar must contain that view.
        toolbar.setTitle("");
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText(title);
        // 添加左侧icon 和事件
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(isCanReturn);
        }
        return toolbar;
    }

    protected View.OnClickListener mCommonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A click is dropped while mIsSceneEffective is false, and again if ButtonUtils
            // reports a fast double click on the same view id; only clicks that pass both checks
            // reach onCommonViewClick.
            if (!mIsSceneEffective) {
                return;
            }

            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }

            onCommonViewClick(v);

        }
    };

    /**
     * Empty hook for subclasses, which switch on v.getId().
     */
    protected void onCommonViewClick(View v) {

    }


    protected void showRationaleDialog(@StringRes int messageId, final PermissionRequest request) {
        // The setting button calls request.proceed() and cancel calls request.cancel(); because
        // the dialog is not cancelable, back and outside taps cannot dismiss it without one of
        // these calls.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageId)
                .show();
    }


    protected void showDeniedDialog(@StringRes int deniedId, @StringRes final int permissionNameResId) {
        // The message is permission_notify_msg formatted with the text of deniedId. Setting opens
        // the app's system settings, and cancel toasts the permissionNameResId string.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.permission_notify_msg, getString(deniedId)))
                .setCancelable(false)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package of the generated R class is passed as the package whose
                        // settings are opened.
                        ResourceUtils.openApplicationSettings(DangJianBaseActivity.this, R.class.getPackage().getName());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showToast(permissionNameResId);
                    }
                })
                .create()
                .show();
    }

    /**
     * Empty per-tab status bar hooks for subclasses to override.
     */
    protected void setTab1StatusBar() {

    }

    protected void setTab2StatusBar() {

    }

    protected void setTab3StatusBar() {

    }

    protected void setTab4StatusBar() {

    }

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving while mIsSceneEffective is false are discarded, including the
            // "999" check and onHandleMessage.
            if (!mIsSceneEffective) {
                return;
            }

            // 检查状态消息
            Object obj = msg.obj;
            if (null != obj) { // 有携带数据
                // 只有返回StatuBean的才是有状态的
                if (obj instanceof StatusBean) {
                    StatusBean statusBean = (StatusBean) obj;
                    // 结果码为999时弹出提示
                    if (TextUtils.equals("999", statusBean.getResultCode())) {
                        // The dialog comes before the subclass sees the message, and the message
                        // is still forwarded, so the subclass's own error handling runs as well.
                        DialogUtils.getInstance().showDialog(DangJianBaseActivity.this, statusBean.getMsg());
                    }
                }
            }
            onHandleMessage(msg);
        }
    };


    /**
     * Empty hook; subclasses switch on msg.what.
     */
    protected void onHandleMessage(Message msg) {
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 将任务添加到全局管理者中
     *
     * @param s
     */
    protected void addSubscription(Subscription s) {
        // Lazy creation keeps rxManager null until the first subscription arrives.
        if (rxManager == null) {
            rxManager = new RxManager();
        }
        rxManager.addSubscription(s);
    }


    @Override
    protected void onDestroy() {
        // The progress dialog is closed first; unsubscribe() and then clearSubscription() run
        // before super.onDestroy().
        closeProgressDialog();

        if (null != rxManager) {
            rxManager.unsubscribe();
            rxManager.clearSubscription();
        }

        super.onDestroy();


    }
}

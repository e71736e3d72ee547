/*
 * A shared instance, created lazily, keeps references to four dialogs: a progress spinner, a
 * general confirm dialog, a plain OK message and a logout prompt. The many showDialog overloads
 * resolve string resources and the default OK/Cancel labels, then end in the eight-argument
 * version. Each of the three alert dialogs has its own field, and a new request is dropped while
 * the earlier one is still showing. A new progress dialog instead closes the earlier one first.
 * Button callbacks get true for the positive button and false for the negative one.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daldavex.android.omeng.merchant.library.R;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogDismissCallback;

/**
 * 全局dialog util
 */
public class DialogUtils {
    /**
     * Because there is one instance, the dialog fields below are shared by every caller of
     * getInstance.
     */
    private static DialogUtils mDialogUtils;

    public static DialogUtils getInstance() {
        if (mDialogUtils == null) {
            mDialogUtils = new DialogUtils();
        }
        return mDialogUtils;
    }

    /**
     * Used only by the eight-argument showDialog. mAlertDialog serves the message-only showDialog,
     * and mLogoutAlertDialog serves showLogoutDialog.
     */
    private AlertDialog mDialog1;

    private AlertDialog mAlertDialog;
    private AlertDialog mLogoutAlertDialog;
    private ProgressAlertDialog mProgressDialog;

    public void showProgressDialog(Context context) {
        showProgressDialog(context, R.string.loading);
    }

    public void showProgressDialog(Context context, @StringRes int resId) {
        String message = context.getResources().getString(resId);
        showProgressDialog(context, message);
    }

    public void showProgressDialog(Context context, String message) {
        // Any earlier progress dialog is closed before the reference is replaced.
        closeProgressDialog();
        mProgressDialog = new ProgressAlertDialog(context, message);
        mProgressDialog.show();
    }

    public void closeProgressDialog() {
        // The dialog is dismissed only if it is showing, and the reference is kept afterwards.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reports only on the progress dialog, not on any of the three alert dialogs.
     */
    public boolean isShowing() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void showDialog(Context context, @StringRes int messageResId, final OnDialogBtnClickCallback callback) {
        showDialog(context, messageResId, R.string.dialog_ok, R.string.dialog_cancel, callback);
    }

    public void showDialog(Context context, @StringRes int messageResId, @StringRes int positiveResId, final OnDialogBtnClickCallback callback) {
        showDialog(context, messageResId, positiveResId, R.string.dialog_cancel, callback);
    }

    public void showDialog(Context context, @StringRes int messageResId, @StringRes int positiveButtonResId, @StringRes int negativeButtonResId,
                           final OnDialogBtnClickCallback callback) {
        String messageText = context.getString(messageResId);
        String positiveButtonText = context.getString(positiveButtonResId);
        String negativeButtonText = context.getString(negativeButtonResId);
        showDialog(context, messageText, positiveButtonText, negativeButtonText, callback);
    }

    public void showDialog(Context context, String messageText, final OnDialogBtnClickCallback callback) {
        String positiveButtonText = context.getString(R.string.dialog_ok);
        String negativeButtonText = context.getString(R.string.dialog_cancel);
        showDialog(context, messageText, positiveButtonText, negativeButtonText, callback);
    }

    public void showDialog(Context context, String messageText, String positiveButtonText, final OnDialogBtnClickCallback callback) {
        // isSingleButton is false, so the default Cancel button appears next to the given positive
        // text.
        showDialog(context, null, messageText, positiveButtonText, context.getString(R.string.dialog_cancel), false, callback);
    }

    public void showDialog(Context context, String messageText, String positiveButtonText, String negativeButtonText, final OnDialogBtnClickCallback callback) {
        showDialog(context, null, messageText, positiveButtonText, negativeButtonText, false, callback);
    }

    public void showDialog(Context context, String title, String messageText, String positiveButtonText, String negativeButtonText, boolean isSingleButton, final OnDialogBtnClickCallback callback) {
        showDialog(context, title, messageText, positiveButtonText, negativeButtonText, isSingleButton, callback, null);
    }

    public void showDialog(Context context, String title, String messageText, String positiveButtonText, String negativeButtonText, boolean isSingleButton, final OnDialogBtnClickCallback callback, final OnDialogDismissCallback dismissCallback) {
        // While an earlier dialog from this method is still showing, the call does nothing, and
        // its callbacks never fire.
        if (null != mDialog1 && mDialog1.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // When the title is null or empty, the dialog is built without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(messageText)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (callback != null) {
                            callback.onDialogBtnClick(true);
                        }
                    }
                });
        // In single-button mode, negativeButtonText is ignored.
        if (!isSingleButton) {
            builder
                    .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (callback != null) {
                                callback.onDialogBtnClick(false);
                            }
                        }
                    });
        }
        // Button clicks dismiss an AlertDialog, so this listener runs after either button's
        // callback and also after a back-press cancel.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissCallback != null) {
                    dismissCallback.onDialogDismiss();
                }
            }
        });
        mDialog1 = builder.create();
        // Touching outside does not close the dialog, but the back key still does, because it
        // stays cancelable.
        mDialog1.setCanceledOnTouchOutside(false);
        mDialog1.show();
    }

    public void showDialog(Context context, @StringRes int resId) {
        showDialog(context, context.getString(resId));
    }

    public void showDialog(Context context, String message) {
        if (null != mAlertDialog && mAlertDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The OK button has no listener, so it only dismisses the dialog.
        builder.setMessage(message)
                .setPositiveButton(R.string.dialog_ok, null)
                .setCancelable(false);
        mAlertDialog = builder.create();
        // Back press and outside touch are both disabled, so OK is the only way to close this
        // dialog.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    public void showLogoutDialog(Context context, String message, final boolean isNeedCallLogout, final OnDialogBtnClickCallback callback) {
        if (null != mLogoutAlertDialog && mLogoutAlertDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != callback) {
                    callback.onDialogBtnClick(true);
                }
            }
        });
        // When true, a Cancel button is added and back press still works. When false, only OK is
        // shown, and setCancelable(false) blocks both back press and outside touch.
        if (isNeedCallLogout) {
            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != callback) {
                        callback.onDialogBtnClick(false);
                    }
                }
            });
        }
        mLogoutAlertDialog = builder.create();
        if (!isNeedCallLogout) {
            mLogoutAlertDialog.setCancelable(false);
        } else {
            mLogoutAlertDialog.setCanceledOnTouchOutside(false);
        }
        mLogoutAlertDialog.show();
    }

    /**
     * The progress dialog uses a custom layout and style. Its content is built in onCreate, so the
     * message must be set in the constructor, before show().
     */
    private static class ProgressAlertDialog extends android.app.AlertDialog {
        private int mLayoutRes = R.layout.dialog_custom_progress_layout;
        private String mTitle;

        protected ProgressAlertDialog(Context context, String title) {
            super(context, R.style.custom_dialog_style);
            mTitle = title;
            // Back press closes it, but a touch outside does not.
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(mLayoutRes);
            TextView tvText = findViewById(R.id.tvText);
            // An empty or null message hides the text view, leaving only the layout's other
            // content.
            if (TextUtils.isEmpty(mTitle)) {
                tvText.setVisibility(View.GONE);
            } else {
                tvText.setText(mTitle);
                tvText.setVisibility(View.VISIBLE);
            }
        }
    }
}

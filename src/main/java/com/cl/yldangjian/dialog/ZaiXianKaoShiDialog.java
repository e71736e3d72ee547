/*
 * Shows a modal one-message dialog with a close icon and an OK button. Each button reports confirm
 * as true to the listener and then dismisses. The message comes from a constructor, either as a
 * string or a string resource id, or from setMessage, and the button label comes from
 * setPositiveButton. initView reads these fields only from onCreate, which runs when the dialog is
 * first shown. Any setter call must therefore come before that first show to take effect.
 */
package com.cl.yldangjian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;

public class ZaiXianKaoShiDialog extends Dialog implements View.OnClickListener {
    private String positiveName, message;
    private int iconResId;
    private ImageView mIconImageView;
    private ImageView mCloseImageView;
    private TextView mMessageTextView;
    private TextView mOkTextView;
    private Context mContext;
    private OnCloseListener listener;

    public ZaiXianKaoShiDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ZaiXianKaoShiDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.mContext = context;
        this.message = message;
    }

    protected ZaiXianKaoShiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public ZaiXianKaoShiDialog(Context context, int themeResId, String message, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.message = message;
        this.listener = listener;
    }

    public ZaiXianKaoShiDialog setIcon(int resId) {
        iconResId = resId;
        return this;
    }

    public ZaiXianKaoShiDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ZaiXianKaoShiDialog setPositiveButton(String name) {
        positiveName = name;
        return this;
    }

    /**
     * Leaves message null, so initView keeps the message text from the layout.
     */
    public ZaiXianKaoShiDialog(Context context, OnCloseListener listener) {
        super(context, R.style.DefineDialog);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Resolves the resource id right away through the passed context, so the stored message is
     * already a string.
     */
    public ZaiXianKaoShiDialog(Context context, int msgId,  OnCloseListener listener) {
        super(context, R.style.DefineDialog);
        this.mContext = context;
        this.message = context.getString(msgId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_zai_xian_kao_shi_dialog_layout);
        //点击Dialog边缘和点击返回按钮不会消失Dialog
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mIconImageView = findViewById(R.id.icon_image_view);
        mCloseImageView = findViewById(R.id.close_image_view);
        mOkTextView = findViewById(R.id.ok_text_view);
        mOkTextView.setOnClickListener(this);
        mMessageTextView = findViewById(R.id.message_text_view);
        mCloseImageView.setOnClickListener(this);
        // A null or empty message leaves the layout's text in place rather than blanking it; the
        // same applies to the button label below.
        if (!TextUtils.isEmpty(message)) {
            mMessageTextView.setText(message);
        }

        if (!TextUtils.isEmpty(positiveName)) {
            mOkTextView.setText(positiveName);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Close and OK both pass true, so a listener that branches on confirm treats them the
        // same.
        if (i == R.id.close_image_view) {
            if (listener != null) {
                listener.onClick(this, true);
            }
            dismiss();
        } else if (i == R.id.ok_text_view) {
            if (listener != null) {
                listener.onClick(this, true);
            }
            dismiss();
        }
    }

    /**
     * Receives the dialog and a confirm flag; this class only ever passes true.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}

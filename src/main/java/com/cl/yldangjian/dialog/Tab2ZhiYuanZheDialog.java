/*
 * Shows a modal two-message dialog. The first message is set as plain text, and the second is
 * passed through ResourceUtils.fromHtml so its markup is rendered. The close icon and the OK
 * button both report confirm as true to the listener before dismissing, so the listener cannot
 * tell which one was used. Back-key and outside-touch cancelling are disabled in onCreate, which
 * leaves these two views as the in-dialog ways to close.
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
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

public class Tab2ZhiYuanZheDialog extends Dialog implements View.OnClickListener {
    private String positiveName, message1, message2;
    private int iconResId;
    private ImageView mIconImageView;
    private ImageView mCloseImageView;
    private TextView mMessage1TextView;
    private TextView mMessage2TextView;
    private TextView mOkTextView;
    private Context mContext;
    private OnCloseListener listener;

    public Tab2ZhiYuanZheDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected Tab2ZhiYuanZheDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * This is the only constructor that sets the messages and listener; with the other two, both
     * messages and the listener stay null.
     */
    public Tab2ZhiYuanZheDialog(Context context, String message1, String message2, OnCloseListener listener) {
        super(context, R.style.DefineDialog);
        this.mContext = context;
        this.message1 = message1;
        this.message2 = message2;
        this.listener = listener;
    }

    public Tab2ZhiYuanZheDialog setIcon(int resId) {
        iconResId = resId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_zhi_yuan_zhe_dialog_layout);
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
        mMessage1TextView = findViewById(R.id.message1_text_view);
        mMessage2TextView = findViewById(R.id.message2_text_view);
        mCloseImageView.setOnClickListener(this);

        // Unlike the single-message dialogs, both messages are set unconditionally, so the
        // layout's placeholder text is always replaced.
        mMessage1TextView.setText(message1);
        mMessage2TextView.setText(ResourceUtils.fromHtml(message2));
        // The button keeps its layout text unless positiveName is non-empty.
        if (!TextUtils.isEmpty(positiveName)) {
            mOkTextView.setText(positiveName);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both branches pass true and dismiss.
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

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}

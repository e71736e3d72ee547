/*
 * Shows a modal dialog with a score formatted into a string resource and one button that notifies
 * an OnCloseListener and closes. Only the score constructor sets mScore and uses the DefineDialog
 * style. onCreate inflates the layout, disables back-key and outside-touch cancelling, and fills
 * the views. It then centres the window at 80% of the screen width.
 */
package com.cl.yldangjian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.daldavex.android.omeng.merchant.library.util.ScreenUtil;

public class JiFenDuiHuanDialog extends Dialog implements View.OnClickListener {
    private String positiveName, message;
    private int iconResId;
    private ImageView mIconImageView;
    private ImageView mCloseImageView;
    private TextView mMessageTextView;
    private TextView mOkTextView;
    private Context mContext;
    private OnCloseListener listener;
    /**
     * Set only by the score constructor, and read once in initView as the format argument.
     */
    private String mScore;

    public JiFenDuiHuanDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public JiFenDuiHuanDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.mContext = context;
        this.message = message;
    }

    protected JiFenDuiHuanDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public JiFenDuiHuanDialog(Context context, int themeResId, String message, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.message = message;
        this.listener = listener;
    }

    public JiFenDuiHuanDialog setIcon(int resId) {
        iconResId = resId;
        return this;
    }

    public JiFenDuiHuanDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public JiFenDuiHuanDialog setPositiveButton(String name) {
        positiveName = name;
        return this;
    }

    /**
     * Always uses R.style.DefineDialog instead of taking a theme from the caller.
     */
    public JiFenDuiHuanDialog(Context context, String score, OnCloseListener listener) {
        super(context, R.style.DefineDialog);
        this.mContext = context;
        this.mScore = score;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_ji_fen_dui_huan_dialog_layout);
        //点击Dialog边缘和点击返回按钮不会消失Dialog
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        Window dialogWindow = getWindow();
        // getWindow() can return null, so the size change is skipped rather than throwing.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.gravity = Gravity.CENTER;
            // The width is a fraction of the screen, truncated by the cast: a 1080 px wide screen
            // gives (int)(1080 * 0.8) = 864 px.
            lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
            getWindow().setAttributes(lp);
        }
    }

    private void initView() {
        TextView scoreTextView = findViewById(R.id.score_text_view);
        // The score is passed as the format argument of the string resource, so the resource's
        // placeholder decides where it appears.
        scoreTextView.setText(getContext().getString(R.string.tab2_jfdh_detail_text_23, mScore));
        TextView seeTextView = findViewById(R.id.see_text_view);
        seeTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // This is the only view given a click listener, and cancelling is disabled in onCreate.
        // That makes this button the dialog's own way to close, reporting confirm as true and then
        // dismissing.
        if (i == R.id.see_text_view) {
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

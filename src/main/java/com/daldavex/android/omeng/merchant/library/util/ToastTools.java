/*
 * Shows toasts through one lazily created singleton that reuses a single Toast. Each new message
 * changes the text and duration of that same Toast rather than creating another. Every overload
 * ends in the String-and-duration version.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司类
 */
public class ToastTools {

    private static ToastTools mToastTools;
    private Toast mToast;

    public static ToastTools getInstance() {
        if (mToastTools == null) {
            mToastTools = new ToastTools();
        }

        return mToastTools;
    }

    public void showToast(Context context, int resoueId) {
        showToast(context, context.getString(resoueId), Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, int resoueId, int duration) {
        showToast(context, context.getString(resoueId), duration);
    }

    public void showToast(Context context, String msg, int duration) {
        if (mToast == null) {
            // The application context keeps the shared Toast from holding the caller's activity;
            // the empty text is replaced just below.
            mToast = Toast.makeText(context.getApplicationContext(), "", duration);
        }
        mToast.setDuration(duration);
        mToast.setText(msg);
        mToast.show();
    }
}

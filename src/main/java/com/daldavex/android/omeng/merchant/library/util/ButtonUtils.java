/*
 * Filters out repeated taps on the same view that come less than 500 ms apart.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.os.SystemClock;

/**
 * 防止同一控件被快速重复点击
 */
public class ButtonUtils {

    private static final long DIFF = 500;
    private static long lastClickTime;
    private static int lastViewId;
    private static boolean clicked;

    /**
     * @return 与上次点击是同一控件且间隔不足500毫秒时返回true
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long time = SystemClock.elapsedRealtime();
        // The first call is never fast. Every call resets the time, so with taps at 1000, 1400 and
        // 1800 ms the second and third both count as fast.
        boolean fast = clicked && viewId == lastViewId && time - lastClickTime < DIFF;
        clicked = true;
        lastViewId = viewId;
        lastClickTime = time;
        return fast;
    }
}

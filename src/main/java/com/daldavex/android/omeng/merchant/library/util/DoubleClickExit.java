/*
 * check() returns true when called within 2000 ms of the previous call. Every call resets the
 * shared static timestamp.
 */
package com.daldavex.android.omeng.merchant.library.util;

/**
 * 双击类
 */
public class DoubleClickExit {

    private static final int THRESHOLD = 2000;// 两次点击间隔(毫秒)

    public static long mLastClick;

    /**
     * 是否是双击
     *
     * @return true 表示双击， false 表示不是双击
     */
    public static boolean check() {
        long click = System.currentTimeMillis();
        boolean abs = click - mLastClick < THRESHOLD;
        mLastClick = click;
        return abs;
    }
}

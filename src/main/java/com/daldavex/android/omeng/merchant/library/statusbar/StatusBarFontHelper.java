/*
 * Switches the status bar text between dark and light by calling the StatusBarUtil method for the
 * given rom code.
 */
package com.daldavex.android.omeng.merchant.library.statusbar;

import android.app.Activity;

import com.daldavex.android.omeng.merchant.library.util.StatusBarUtil;

/**
 * 状态栏字体颜色：rom 1 MIUI，2 Flyme
 */
public class StatusBarFontHelper {

    /**
     * 深色字体
     */
    public static void setLightMode(Activity activity, int rom) {
        setMode(activity, rom, true);
    }

    /**
     * 白色字体
     */
    public static void setDarkMode(Activity activity, int rom) {
        setMode(activity, rom, false);
    }

    /**
     * darkText is true when called from setLightMode. A rom other than 1 or 2 does nothing, so the
     * current text colour stays.
     */
    private static void setMode(Activity activity, int rom, boolean darkText) {
        if (rom == 1) {
            StatusBarUtil.miuiSetStatusBarLightMode(activity.getWindow(), darkText);
        } else if (rom == 2) {
            StatusBarUtil.flymeSetStatusBarLightMode(activity.getWindow(), darkText);
        }
    }
}

/*
 * Switches an activity's status bar to dark icons and text. It tries two vendor-specific
 * reflective hooks first, then the platform flag. statusBarLightMode tells the caller which route
 * worked through its return code. When none applies on a pre-6.0 device, it tints the bar through
 * a library helper instead. Reflection failures are swallowed, so each vendor method just reports
 * false.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.daldavex.android.omeng.merchant.library.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏适配工具类
 */

public class StatusBarUtil {

    /**
     * 设置状态栏为深色字体
     *
     * @return 1 MIUI，2 Flyme，3 Android 6.0及以上，0 其他
     */
    public static int statusBarLightMode(Activity activity) {
        LogUtil.e("status_bar", "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // Below API 19 nothing is attempted and 0 is returned; on API 19 to 22 without a vendor
        // hook the bar is tinted, but 0 is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (miuiSetStatusBarLightMode(activity.getWindow(), true)) {
                return 1;
            } else if (flymeSetStatusBarLightMode(activity.getWindow(), true)) {
                return 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This replaces the decor view's whole system UI visibility with these two flags,
                // clearing any flags set before.
                activity.getWindow().getDecorView().setSystemUiVisibility(0x2000 | 0x0100);
                return 3;
            } else {
                // The third argument is the library's status bar alpha, applied over the given
                // color.
                com.jaeger.library.StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, R.color.omeng_color_12), 60);
            }
        }
        return 0;
    }

    /**
     * MIUI设置状态栏字体颜色
     * @param dark 改变状态栏字体色值（true 深色； false 白色）
     * @return boolean 成功执行返回true
     *
     */
    public static boolean miuiSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag value is read at runtime from a class that may not exist on the device;
                // any lookup failure leaves result false.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Passing the flag as both value and mask sets the bit; passing 0 with the
                    // same mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 魅族Flyme设置状态栏字体颜色
     *
     * @param dark 是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     *
     */
    public static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                // The bit comes from a static field and is merged into a non-public flags field of
                // the window's layout params; setAttributes then applies the change.
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

}

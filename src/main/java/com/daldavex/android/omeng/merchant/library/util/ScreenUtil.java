/*
 * Converts between dp, sp and pixels using a context's display density, and reads screen size and
 * density from the default display. All members are static, and the constructor throws, so no
 * instance can exist.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕工具类
 */
public abstract class ScreenUtil {
    private ScreenUtil() {
        throw new AssertionError();
    }

    public static float dpToPx(Context context, float dp) {
        // A null context yields -1 instead of a conversion; for example, 16 dp at density 2.0
        // gives 32 px.
        return context == null ? -1 : dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return context == null ? -1 : px / context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number, so
        // 10.6 becomes 11; the result is still returned as a float.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static float pxToDpCeilInt(Context context, float px) {
        return (int) (pxToDp(context, px) + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Reads the default display's metrics into a fresh DisplayMetrics; getScreenWidth and
        // getDensity below do the same.
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static float getDensity(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static float sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so 14 sp at density 2 with font
        // scale 1.15 gives 32.2 px.
        return (spValue * fontScale );
    }

}

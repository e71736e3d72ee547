/*
 * Tells the device's system apart from build fields: two checks compare Build.MANUFACTURER with a
 * fixed name ignoring case, and one searches the lowercased Build.DISPLAY.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.os.Build;

/**
 * 判断手机厂商系统
 */
public class RomUtil {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isSmartisan() {
        return "smartisan".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

/*
 * Reads the versionCode of the app's own installed package from PackageManager.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * @return 当前安装的版本号，获取失败时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

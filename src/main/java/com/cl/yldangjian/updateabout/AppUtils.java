/*
 * Gives static access to the app's own package data (display name, version name and version code)
 * by looking up the running package through a Context stored once by init. Every getter first
 * calls checkInit, so init must run before any of them. A failed package lookup is printed and
 * turned into a null or zero result rather than thrown.
 */
package com.cl.yldangjian.updateabout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * app 工具
 */

public class AppUtils {

    private static AppUtils appUtils;
    private static Context applicationContext;


    private AppUtils(Context applicationContext) {

        AppUtils.applicationContext = applicationContext;
    }

    /**
     * Only the first call creates the instance and stores its context; later calls return that
     * same instance and keep the first context even if another one is passed.
     */
    public static AppUtils init(Context applicationContext) {
        if (appUtils == null) {
            appUtils = new AppUtils(applicationContext);
        }

        return appUtils;
    }

    /**
     * 获取app名字
     */
    public static String getAppName() {
        checkInit();
        String app_name = null;
        try {
            PackageInfo packageInfo = packageInfo(applicationContext);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return applicationContext.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the lookup failed, so the name is null.
        return app_name;
    }

    /**
     * 获取版本名字
     */
    public static String getVersionName() {
        checkInit();
        String versionName = null;
        try {
            versionName = packageInfo(applicationContext).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取版本号码
     */
    @SuppressLint("ObsoleteSdkInt")
    public static long getVersionCode() {
        checkInit();
        long code = 0;
        try {
            PackageInfo packageInfo = packageInfo(applicationContext);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    private static void checkInit() {
        if (applicationContext == null) {
            throw new RuntimeException("请在application中初始化AppUtils的init()");
        }
    }
}

package com.daldavex.android.omeng.merchant.library.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Holds one process-wide ContextWrapper, created by init and read back through getInstance. init
 * creates it only in the process whose name equals the package name, so in any other process
 * getInstance returns null.
 */
public class OmengContext extends ContextWrapper {
    private static OmengContext sContext;


    public OmengContext(Context base) {
        super(base);

    }


    public static void init(Context context) {
        String curProcessName = getCurProcessName(context);

        // If no running process matches our pid, getCurProcessName returns null. equals(null) is
        // then false, so init returns without creating the instance.
        if(!context.getPackageName().equals(curProcessName)) {
            return;
        }

        // A second init call keeps the first wrapped context and ignores the new one.
        if (sContext == null) {
            sContext = new OmengContext(context);
        }
    }

    public static OmengContext getInstance() {
        return sContext;
    }


    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}

/*
 * Wraps the support library's LocalBroadcastManager in one process-wide instance, so the push
 * receiver that sends and the pages that register all share the same in-process broadcast bus.
 */
package com.cl.yldangjian.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 应用内广播，推送消息由此转给前台页面
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private final android.support.v4.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            // Keeps only the application context, so the singleton does not hold on to the
            // Activity or receiver context that first asked for it.
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }

    /**
     * Returns the support manager's result, which is true when at least one registered receiver
     * matched.
     */
    public boolean sendBroadcast(Intent intent) {
        return mManager.sendBroadcast(intent);
    }
}

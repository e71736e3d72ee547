/*
 * Starts a download in the background by binding DownloadService with the application context.
 * Once connected, it asks the service's binder to fetch url into savePath, passing the fixed third
 * argument 2.
 */
package com.cl.yldangjian.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 后台下载更新包，进度显示在通知栏
 */
public class BgUpdate {

    public static void updateForNotification(Context context, final String url, final String savePath) {
        // The application context keeps the binding independent of the calling page's lifetime.
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, DownloadService.class);
        appContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only the service's own MyBinder starts a download; any other binder is ignored
                // without effect.
                if (service instanceof DownloadService.MyBinder) {
                    ((DownloadService.MyBinder) service).startDownload(url, savePath, 2);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}

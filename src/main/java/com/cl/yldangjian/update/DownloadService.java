/*
 * Downloads a file with xUtils and reports progress in one of two ways chosen by the type passed
 * to the binder. Type 1 posts progress messages to a main-thread Handler that drives a modal
 * ProgressDialog. Type 2 drives a custom RemoteViews notification whose button sends a broadcast
 * back to this service to pause, resume or dismiss. Both modes share the status field: the
 * download callbacks set it, and install() reads it when the request finishes. Only SUCCESS leads
 * to launching the package installer and killing the process. A client must bind first, because
 * every entry point goes through the static binder created in onBind.
 */
package com.cl.yldangjian.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.cl.yldangjian.R;
import com.cl.yldangjian.util.FileUtils;

import java.io.File;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadService extends Service {

    //通道 ID
    public static final String PUSH_CHANNEL_ID = "NOTIFY_ID";
    public static final String PUSH_CHANNEL_NAME = "NOTIFY_NAME";
    private static final String TAG = "DownloadService";
    public static final int REQUEST_CODE_BROADCAST = 1;
    private static final String BROADCAST_ACTION_CLICK = "servicetask";
    private NotificationManager notificationManager;
    private Notification notification;
    public static final int NOTIFICATION_ID = 17;
    /**
     * Static so the static NotificationBroadcastReceiver can reach it. It stays null until some
     * client binds, and each bind replaces it.
     */
    private static MyBinder myBinder;
    private String filePath;
    private String url;
    private org.xutils.common.Callback.Cancelable mCancelable;
    /**
     * 1 selects the progress dialog and 2 selects the notification; any other value makes
     * startDownload do nothing.
     */
    private int type = 0;
    private ProgressDialog mProgressDialog;
    private RemoteViews mRemoteViews;
    /**
     * 下载中、暂停、失败、成功
     */

    private int status = Status.DOWNLOADING.getType();
    /**
     * Registered in onCreate and unregistered in onDestroy, so notification button clicks are only
     * handled while the service exists.
     */
    private MyBroadcastReceiver myBroadcastReceiver = null;

    /**
     * Code compares the int from getType against the status field, not the constants themselves.
     */
    enum Status {

        DOWNLOADING(1), PAUSE(2), FAIL(3), SUCCESS(4);
        private int mType;

        Status(int mType) {
            this.mType = mType;
        }

        public int getType() {
            return mType;
        }

        public void setType(int mType) {
            this.mType = mType;
        }
    }


    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Registered before any notification exists, so the first button click already has a
        // receiver.
        registerBroadCast();
        super.onCreate();
    }

    private void registerBroadCast() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_CLICK);
        registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder and overwrites the static reference that the receivers
        // and dialog use.
        myBinder = new MyBinder();
        return myBinder;
    }


    public class MyBinder extends Binder {


        /**
         * Stores the url, path and type in the service fields that the download callbacks and the
         * resume branch read later.
         */
        public void startDownload(String url, String filePath, int type) {
            DownloadService.this.filePath = filePath;
            DownloadService.this.url = url;
            DownloadService.this.type = type;
            // The notification views must exist before startDownLoad, because onLoading for type 2
            // writes into mRemoteViews.
            if (type == 2) {
                showNotificationProgress(DownloadService.this);
                showFileName(getString(R.string.app_name));
                startDownLoad();
            } else if (type == 1) {
                // An arg1 of 0 with obj false makes the handler create and show the dialog at 0%
                // before any bytes arrive.
                Message message = new Message();
                message.arg1 = 0;
                message.obj = false;
                handler.sendMessage(message);
                startDownLoad();
            }
        }


        /**
         * Cancels only the current request, and dismisses the dialog only in mode 1. The status
         * field is left as it is.
         */
        public void cancelDownload() {
            if (mCancelable != null) {
                mCancelable.cancel();
            }
            if (type == 1 && mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Starts one GET that saves to filePath and stores its Cancelable so pause, error, teardown
     * and install can stop it.
     */
    private void startDownLoad() {
        SSLSocketFactory sslSocketFactory = createSSLSocketFactory();
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(filePath);
        // 自动为文件命名
        params.setAutoRename(true);
        // 断点续传
        params.setAutoResume(true);
        // 设置安全套接
        params.setSslSocketFactory(sslSocketFactory);

        // xUtils runs the request off the main thread, which is why mode 1 hands progress to the
        // Handler instead of touching the dialog here.
        mCancelable = x.http().get(params,
                new org.xutils.common.Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        // With auto-rename the saved file may have a different name, so filePath
                        // takes the actual path that startInstallApk will open.
                        if (result != null) {
                            filePath = result.getAbsolutePath();
                        }
                        if (type == 1) {
                            status = Status.SUCCESS.getType();
                            Message message = new Message();
                            message.arg1 = 100;
                            message.obj = true;
                            handler.sendMessage(message);
                        } else {
                            downloadSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Mode 1 sets no FAIL status and sends no message, so the dialog stays at
                        // its last percentage.
                        if (type != 1) {
                            updateFailHint();
                        }
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Runs at the end of the request whatever the outcome; install() checks
                        // status, so a cancelled or failed download installs nothing.
                        install();
                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // 当前进度, 文件总大小
                        if (type == 1) {
                            // The ratio is computed in float before rounding: 512000 of 2048000
                            // bytes gives 0.25 × 100 = 25. If total is 0 the division gives NaN or
                            // Infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
                            int percentage = Math.round(Float.valueOf(current).floatValue() / Float.valueOf(total).floatValue() * 100);
                            Message message = new Message();
                            message.arg1 = percentage;
                            message.obj = false;
                            handler.sendMessage(message);
                        } else {
                            updateNotification(total, current);
                        }
                    }
                });
    }

    /**
     * Both branches install only after SUCCESS; mode 2 also clears every notification this app
     * posted.
     */
    private void install() {
        if (type == 1) {
            if (status == Status.SUCCESS.getType()) {
                startInstallApk();
            }
        } else {
            if (status == Status.SUCCESS.getType()) {
                startInstallApk();
                notificationManager.cancelAll();
            }
        }
    }

    /**
     * Setting SUCCESS here is what lets install() proceed, and it makes a later button click
     * dismiss the notification instead of pausing.
     */
    private void downloadSuccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        status = Status.SUCCESS.getType();
        mRemoteViews.setTextViewText(R.id.bt, "等待安装");
        mRemoteViews.setTextViewText(R.id.tv_message, "下载完成");
        notificationManager.notify(NOTIFICATION_ID, notification);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void updateNotification(long total, long current) {
        // Shows the downloaded and total sizes using the same byte counts as the percentage below.
        mRemoteViews.setTextViewText(R.id.tv_size, FileUtils.formatSize(current) + "/" + FileUtils.formatSize(total));
        //更新进度条
        int percentage = Math.round(Float.valueOf(current).floatValue() / Float.valueOf(total).floatValue() * 100);
        mRemoteViews.setTextViewText(R.id.tv_progress, percentage + "%");
        // The percentage is used on a fixed maximum of 100, so the bar and the text always match.
        mRemoteViews.setProgressBar(R.id.pb, 100, percentage, false);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Initialising with null key and trust managers uses the platform defaults. If any step
     * throws, null is returned and handed to the request parameters as is.
     */
    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return ssfFactory;
    }

    /**
     * Builds the RemoteViews and the Notification that the update methods later edit and re-post
     * under the same NOTIFICATION_ID.
     */
    private void showNotificationProgress(Context context) {
        mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        mRemoteViews.setProgressBar(R.id.pb, 100, 0, false);
        mRemoteViews.setTextViewText(R.id.tv_message, "下载中...");
        mRemoteViews.setTextViewText(R.id.bt, "暂停");
        mRemoteViews.setImageViewResource(R.id.iv, R.mipmap.ic_launcher);
        Intent buttonIntent = new Intent(BROADCAST_ACTION_CLICK);
        // The button broadcasts BROADCAST_ACTION_CLICK, which MyBroadcastReceiver in this service
        // handles according to the current status.
        PendingIntent intent_paly = PendingIntent.getBroadcast(context, REQUEST_CODE_BROADCAST, buttonIntent, 0);
        mRemoteViews.setOnClickPendingIntent(R.id.bt, intent_paly);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 NotificationChannel 的参数:通道ID、通道名称(显示给用户看)、重要度级别
            NotificationChannel pushChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            //设置重要度级别
            pushChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            //通知时播放的声音
            pushChannel.setSound(null, null);//去除声音
            //如果通知管理器不为空
            if (notificationManager != null) {
                //创建通知通道
                notificationManager.createNotificationChannel(pushChannel);
            }
            //创建通知时 指定通道 ID
            notification = channelNotificationBuilder(context).build();
            // Only on Android 8+ is the service made foreground; older versions just post the
            // notification.
            startForeground(NOTIFICATION_ID, notification);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            //设置优先级与不可取消
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContent(mRemoteViews)
                    .setTicker("开始下载...");
            notification = builder.build();
        }
        // Set after either branch so the notification cannot be swiped away while the download
        // runs.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    /**
     * 适配 Android 8+ 的通知
     *
     * @return Notification.Builder
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder channelNotificationBuilder(Context context) {
        // Attaches the shared RemoteViews and the channel that showNotificationProgress creates
        // just before build() is called.
        return new Notification.Builder(context, PUSH_CHANNEL_ID)
                .setChannelId(PUSH_CHANNEL_ID)
                .setContent(mRemoteViews)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }


    /**
     * Requires showNotificationProgress to have run, since it writes into mRemoteViews and
     * re-posts the notification.
     */
    private void showFileName(String name) {
        mRemoteViews.setTextViewText(R.id.tv_name, name);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    /**
     * Created as the service is constructed, so it is tied to the main looper and the dialog is
     * touched only on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int percentage = msg.arg1;
            // Every sender puts a Boolean in obj; a message without one would fail at this
            // unboxing.
            boolean isWatingInstall = (boolean) msg.obj;
            showDialog(percentage, isWatingInstall);
        }
    };

    /**
     * The dialog is created once on the first message, and later messages only update the title
     * and progress. The Cancel button dismisses it and cancels the download through the static
     * binder.
     */
    private void showDialog(int percentage, boolean isWatingInstall) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle("正在下载...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMax(100);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    myBinder.cancelDownload();
                }
            });
            // A Service has no activity window, so the dialog is given a system window type before
            // show().
            mProgressDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
            mProgressDialog.show();
        }
        // Only the final 100% message sets this, replacing the title before install starts.
        if (isWatingInstall) {
            mProgressDialog.setTitle("等待安装 , 请稍等...");
        }
        mProgressDialog.setProgress(percentage);
    }


    /**
     * Handles the notification button as a three-way switch on status. DOWNLOADING pauses, SUCCESS
     * removes the notification, and FAIL or PAUSE restarts the same url, path and type.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BROADCAST_ACTION_CLICK.equals(intent.getAction())) {
            } else {
                // A cancel without clearing mCancelable; install() still sees PAUSE, so onFinished
                // does nothing.
                if (status == Status.DOWNLOADING.getType()) {
                    //点击了暂停
                    myBinder.cancelDownload();
                    mRemoteViews.setTextViewText(R.id.bt, "下载");
                    mRemoteViews.setTextViewText(R.id.tv_message, "暂停中...");
                    status = Status.PAUSE.getType();
                    notificationManager.notify(NOTIFICATION_ID, notification);
                } else if (status == Status.SUCCESS.getType()) {
                    //等待安装

                    //点击了取消
                    notificationManager.cancel(NOTIFICATION_ID);

                } else if (status == Status.FAIL.getType() || status == Status.PAUSE.getType()) {
                    //点击重试
                    myBinder.startDownload(url, filePath, type);
                    // startDownload rebuilds the RemoteViews in mode 2, so these texts are written
                    // into the new views before re-posting.
                    mRemoteViews.setTextViewText(R.id.bt, "暂停");
                    mRemoteViews.setTextViewText(R.id.tv_message, "下载中...");
                    status = Status.DOWNLOADING.getType();
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task stops any running request and then ends the service.
        if (myBinder != null) {
            myBinder.cancelDownload();
        }
        super.onTaskRemoved(rootIntent);
        this.stopSelf();
    }

    /**
     * 安装下载好的 APK，然后结束当前进程
     */
    private void startInstallApk() {
        // Stops any remaining request and, in mode 1, closes the dialog before handing the file to
        // the installer.
        myBinder.cancelDownload();
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri data = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(apkFile.getPath())), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // Killing the process right after startActivity ends the app, so the installer replaces it
        // without this service still running.
        Process.killProcess(Process.myPid());
    }

    private void updateFailHint() {
        // Setting FAIL makes the next button click restart the download through the receiver's
        // retry branch.
        status = Status.FAIL.getType();
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        mRemoteViews.setTextViewText(R.id.bt, "重试");
        mRemoteViews.setTextViewText(R.id.tv_message, "下载失败");
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request that is still active and unregisters the button receiver registered in
        // onCreate.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
    }


    /**
     * 点击广播，接收按钮事件
     */
    public static class NotificationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Needs an intent that carries an action and a service that has been bound, since it
            // calls the static binder directly.
            if (action.equals("cancelDownload")) {
                myBinder.cancelDownload();
            }
        }
    }

}

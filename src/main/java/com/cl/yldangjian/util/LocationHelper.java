/*
 * Runs a single high-accuracy AMap location fix and reports it to a listener, or reports an error
 * when nothing arrives within 5 seconds. Each executeLocate call creates its own client and a
 * LocateTask, which serves both as the location listener and as the timeout Runnable on the
 * main-thread handler. Whichever of the two reaches the main thread first decides the callback;
 * the task then stops and destroys the client.
 */
package com.cl.yldangjian.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德单次定位，超时未定位到时回调onError
 */
public class LocationHelper {

    /**
     * Timeout in milliseconds.
     */
    private static final long LOCATE_TIMEOUT = 5000;

    private static LocationHelper sInstance;

    private final Context mContext;
    /**
     * Main looper, so the location result and the timeout both run on one thread and isFinished
     * needs no lock.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LocationHelper(Context context) {
        // Application context, so the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationHelper(context);
        }
        return sInstance;
    }

    public void executeLocate(OnLocationListener listener) {
        AMapLocationClient client = new AMapLocationClient(mContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        client.setLocationOption(option);
        LocateTask task = new LocateTask(client, listener);
        client.setLocationListener(task);
        // The timeout is armed per call; a location that arrives first removes it again in
        // finish().
        mHandler.postDelayed(task, LOCATE_TIMEOUT);
        client.startLocation();
    }

    /**
     * 一次定位：先到的定位结果或超时决定回调，之后停止定位
     */
    private class LocateTask implements AMapLocationListener, Runnable {

        private final AMapLocationClient mClient;
        private final OnLocationListener mListener;
        private boolean isFinished;

        LocateTask(AMapLocationClient client, OnLocationListener listener) {
            mClient = client;
            mListener = listener;
        }

        @Override
        public void onLocationChanged(final AMapLocation location) {
            // The SDK callback is re-posted to the main handler so that it runs one after the
            // other with the timeout Runnable.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (finish()) {
                        // An AMap error code of 0 means success; a null location or any other code
                        // goes to onError.
                        if (location != null && location.getErrorCode() == 0) {
                            mListener.onLocationFinish(location);
                        } else {
                            mListener.onError();
                        }
                    }
                }
            });
        }

        // 超时
        @Override
        public void run() {
            if (finish()) {
                mListener.onError();
            }
        }

        /**
         * Returns true only on the first call; every later call gets false, so the listener hears
         * exactly one outcome.
         */
        private boolean finish() {
            if (isFinished) {
                return false;
            }
            isFinished = true;
            // Removes a pending timeout when the location wins; when the timeout itself is
            // running, there is nothing left to remove.
            mHandler.removeCallbacks(this);
            mClient.stopLocation();
            // The client is destroyed, so each task serves one fix only.
            mClient.onDestroy();
            return true;
        }
    }

    public interface OnLocationListener {
        void onLocationFinish(AMapLocation aMapLocation);

        void onError();
    }
}

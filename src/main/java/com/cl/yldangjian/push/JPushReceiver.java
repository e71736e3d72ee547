/*
 * Handles two JPush broadcasts. A custom message is copied into an in-app broadcast, but only
 * while MainActivity is in the foreground. A notification tap starts MainActivity and, when the
 * JSON extra parses, attaches it as a TuiSongBean under "tui_song_bean".
 */
package com.cl.yldangjian.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cl.yldangjian.activity.MainActivity;
import com.cl.yldangjian.bean.TuiSongBean;
import com.google.gson.Gson;

/**
 * 极光推送：自定义消息转给前台的MainActivity，点击通知打开MainActivity并带上推送附加字段
 */
public class JPushReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    private static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Both branches read from the extras, so an intent without extras is ignored.
        if (bundle == null) {
            return;
        }
        if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(context, bundle);
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP
            // brings back an existing MainActivity by closing the activities above it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TuiSongBean bean = parseTuiSongBean(bundle.getString(EXTRA_EXTRA));
            // An empty or unparsable extra still opens the page, just without the bean.
            if (bean != null) {
                mainIntent.putExtra("tui_song_bean", bean);
            }
            context.startActivity(mainIntent);
        }
    }

    /**
     * 只在MainActivity处于前台时转发
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // A message that arrives while the page is in the background is dropped, not queued.
        if (!MainActivity.isForeground) {
            return;
        }
        Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(MainActivity.KEY_TITLE, bundle.getString(EXTRA_TITLE));
        msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(EXTRA_MESSAGE));
        String extras = bundle.getString(EXTRA_EXTRA);
        // KEY_EXTRAS is left out when empty, so receivers must treat a missing value as no extras.
        if (!TextUtils.isEmpty(extras)) {
            msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    private TuiSongBean parseTuiSongBean(String extras) {
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        try {
            // Malformed JSON yields null instead of an exception, so a bad payload cannot stop the
            // tap from opening the page.
            return new Gson().fromJson(extras, TuiSongBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}

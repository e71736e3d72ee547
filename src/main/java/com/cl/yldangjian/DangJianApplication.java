/*
 * Hands the application context to four helpers when the process starts, before any activity runs:
 * AppUtils, OmengContext, the xUtils framework through x.Ext, and the JPush client.
 */
package com.cl.yldangjian;

import android.app.Application;

import com.cl.yldangjian.updateabout.AppUtils;
import com.daldavex.android.omeng.merchant.library.activity.OmengContext;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

public class DangJianApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        OmengContext.init(this);
        x.Ext.init(this);
        JPushInterface.init(this);
    }
}

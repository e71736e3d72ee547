/*
 * Adds the stored login token to request parameter maps.
 */
package com.cl.yldangjian.http;

import android.content.Context;
import android.text.TextUtils;

import com.cl.yldangjian.bean.LoginRootBean;
import com.cl.yldangjian.util.AccountUtil;

import java.util.Map;

/**
 * 请求参数工具
 */
public class RequestUtil {

    /**
     * 添加登录时返回的token，没有token时不添加
     */
    public static void addToken(Context context, Map<String, Object> map) {
        // Looks up the saved login record for the current user id; a missing record or an empty
        // token leaves the map unchanged.
        LoginRootBean.LoginBean loginBean = AccountUtil.getLoginBean(context, AccountUtil.getUserLoginIdString(context));
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getToken())) {
            map.put("token", loginBean.getToken());
        }
    }
}

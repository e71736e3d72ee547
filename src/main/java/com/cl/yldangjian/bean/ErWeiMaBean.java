/*
 * Bean holding only a user id, read through its getter; it has no setter.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;

public class ErWeiMaBean extends BaseBean {
    /**
     * 用户id
     */
    private String userId;

    public String getUserId() {
        return userId;
    }
}

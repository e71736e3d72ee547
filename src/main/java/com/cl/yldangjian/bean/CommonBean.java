/*
 * Status response whose data payload is one plain string, read-only to callers.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class CommonBean extends StatusBean {
    private String data;

    public String getData() {
        return data;
    }
}

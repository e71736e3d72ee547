/*
 * Base for response beans carrying the success flag, message and result code, all readable through
 * getters only.
 */
package com.daldavex.android.omeng.merchant.library.bean;

/**
 * 接口返回状态：success、msg、resultCode，data由子类声明
 */
public class StatusBean extends BaseBean {

    private boolean success;
    private String msg;
    /**
     * Kept as text, so compare it as a String, not a number.
     */
    private String resultCode;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getResultCode() {
        return resultCode;
    }
}

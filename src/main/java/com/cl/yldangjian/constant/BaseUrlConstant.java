/*
 * Base server address, which the yldangjian.base.url system property can override, and the
 * app.json download path under it.
 */
package com.cl.yldangjian.constant;

public class BaseUrlConstant {

    //(正式)
    public static final String BASE_URL = System.getProperty("yldangjian.base.url", "http://203.0.113.42:7581/");
    public static final String URL_1 = "ycdj";

    public static final String BASE_Download = BASE_URL + URL_1 + "/files/app.json";

}

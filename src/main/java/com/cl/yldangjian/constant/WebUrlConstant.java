/*
 * Holds plain string keys for the home-page adapter click events named below, as compile-time
 * constants; none of the values is a URL or path.
 */
package com.cl.yldangjian.constant;

/**
 * h5相关地址
 */
public class WebUrlConstant {

    //    主页Adapter点击事件
    public static final String KEY_KE_FU = "kefu";//我有客服
    public static final String KEY_XIN_SHOU_ZHI_NAN = "xinshouzhinan"; //新手指南
    public static final String KEY_WO_YAO_BAN_KA = "woyaobanka";
    public static final String KEY_CHA_WANG_DAI = "chawangdai";
    public static final String KEY_WANG_HEI_CHA_XUN = "wangheichaxun";
    public static final String KEY_WO_YAO_TI_E = "woyaotie";
    public static final String KEY_WO_YAO_DAI_KUAN = "woyaodaikuan";
    public static final String KEY_WO_DE_GONG_ZI = "wodegongzi";


}

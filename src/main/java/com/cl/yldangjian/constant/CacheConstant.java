/*
 * Cache key names: each group joins a shared prefix with a suffix, so MemoryCache.removeFuzzy on a
 * prefix clears every key in that group.
 */
package com.cl.yldangjian.constant;

/**
 * 缓存的常量类
 */

public class CacheConstant {

    /**
     * 缓存时间/毫秒
     */
    private static final long CACHE_TIME_H_1 = 3600000;
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000); like the one-hour value, it is
     * private and so usable only inside this class.
     */
    private static final long CACHE_TIME_M_5 = 300000;
    /**
     * 首页的缓存
     */
    public static final String CACHE_HOME = "OmengHome_";
    /**
     * Resolves to "OmengHome_banner".
     */
    public static final String CACHE_HOME_BANNER = CACHE_HOME + "banner";
    public static final String CACHE_HOME_MERCHANT = CACHE_HOME + "merchantData";
    public static final String CACHE_JIFEN_SHICHANG = "tab4_jifen_shichang"; //积分商城列表数据缓存

    /**
     * 在线考试的缓存
     */

    public static final String CACHE_ZAI_XIAN_KAO_SHI_TAB = "ZaiXianKaoShi_";
    public static final String CACHE_ZAI_XIAN_KAO_SHI_TAB_MENUS = CACHE_ZAI_XIAN_KAO_SHI_TAB + "types";
    public static final String CACHE_ZAI_XIAN_KAO_SHI_TAB_LIST_DATA = CACHE_ZAI_XIAN_KAO_SHI_TAB + "listData";

    /**
     * 热门课件的缓存
     */
    public static final String CACHE_RE_MEN_KE_JIAN_TAB = "ReMenKeJian_";
    public static final String CACHE_RE_MEN_KE_JIAN_TAB_MENUS = CACHE_RE_MEN_KE_JIAN_TAB + "types";
    public static final String CACHE_RE_MEN_KE_JIAN_TAB_LIST_DATA = CACHE_RE_MEN_KE_JIAN_TAB + "listData";


}

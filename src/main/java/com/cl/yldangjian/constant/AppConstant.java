/*
 * Static constants shared across the app: share page and icon addresses, social app ids, relative
 * storage folders, paging and image limits, and dictionary category ids.
 */
package com.cl.yldangjian.constant;

public class AppConstant {

    /**
     * web页面分享活动的相关信息
     */
    public static final String SHARE_CLICK_URL = "http://203.0.113.42:7581/neighborCommunity/jsp/index.html";
    public static final String SHARE_APP_ICON = "http://203.0.113.42:7581/neighborCommunity/images/icon/kelinshareicon.png";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * These folder values are relative paths; callers resolve them against a storage root.
     */
    public static final String CACHE_DIR = "dangjian/cache/images";//图片缓存路径

    public static final String DOWNLOAD_IMAGE_DIR = "dangjian/download/images";//图片下载路径

    public static final String ZHIBO_DIR = "dangjian/live";//直播路径
    /**
     * Resolved by StorageUtil.getOwnCacheDirectory in DiskCache.init.
     */
    public static final String DISK_CACHE_DIR = "dangjian/diskcache";//磁盘缓存路径
    public static final int MAX_IMAGE_SIZE = 5;//长按钮能保存图片的最大张数

    public static final int PAGE_SIZE = 10;

    public static final String DICT_ID_TYPE = "7d3821c8132848c89149725dce06af90";//党员类型
    public static final String DICT_ID_TYPE2 = "596b0c196b5d42339bd3d0f8ad9fed85";//活动的类型(推荐部门)
    public static final String DICT_ID_FLOW = "8228cd328b6048cd8dfa72ea5595f74b";//流动党员服务中心
    public static final String DICT_ID_SEX = "f29eb8be470f44e785bd57d824650701";//性别
    public static final String DICT_ID_NATION = "fa544045e88b4633bee2d1354a7822c1";//民族
    public static final String DICT_ID_ZYZ = "280a26353e5046a392faa5242ac4d146";//志愿服务类型

    /**
     * Same id as DICT_ID_FLOW, so both names select the same dictionary category.
     */
    public static final String DICT_ID_LOSE = "8228cd328b6048cd8dfa72ea5595f74b";//流失党员类型
    public static final String DICT_ID_EDU = "4794124126574228a90c9b7c3f36b1eb";//文化程度
    public static final String DICT_ID_ATTR = "a0629748716b4735a85ac0ae5ac872b7";//组织关系转移类型
}

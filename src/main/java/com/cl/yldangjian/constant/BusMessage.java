/*
 * Event passed between screens: what holds one of the codes below, and obj is an optional payload.
 */
package com.cl.yldangjian.constant;

public class BusMessage {

    /**
     * Codes run from 10000 to 10016 with no repeats; a new code needs an unused value, or
     * receivers would treat two events as one.
     */
    public static final int USER_INFO_REFRESH_MESSAGE = 10000;//个人信息的修改

    // 三个事件的活动详情需要刷新
    public static final int DJDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE = 10001;//党建动态的点赞需要刷新
    public static final int TZGG_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE = 10002;//通知公告的点赞需要刷新
    public static final int ZZSH_DETAIL_BAO_MING_REFRESH_LIST_MESSAGE = 10003;// 组织生活的报名人数需要刷新
    // 党员的三个事件活动详情需要刷新
    public static final int SQDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE = 10004;//三个事件的点赞
    public static final int HDPL_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE = 10005;//互动评论的点赞
    public static final int HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE = 10006;//互动评论的评论个数


    /**
     * 微心愿
     */
    public static final int WXY_ADD_REFRESH_LIST_MESSAGE = 10007;//添加了新的微心愿


    public static final int DUIHUAN_REFRESH_LIST_MESSAGE = 10008;//党员积分商城兑换成功刷新积分

    public static final int ZYFW_ADD_REFRESH_LIST_MESSAGE = 10009;//志愿服务 成功刷新列表

    public static final int READ_MSG_REFRESH_LIST_MESSAGE = 10010;//设置已读 成功刷新列表


    public static final int DYGL_ADD_REFRESH_LIST_MESSAGE = 10011;//党员刷新
    public static final int DZZGL_ADD_REFRESH_LIST_MESSAGE = 10012;
    public static final int HDGL_ADD_REFRESH_LIST_MESSAGE = 10013;

    public static final int WSZB_ADD_REFRESH_LIST_MESSAGE = 10014;//您身边的修改资料后进行刷新
    public static final int WSZB_EXIT_REFRESH_LIST_MESSAGE = 10015;//您身边的推出成功后刷新

    public static final int ZXYD_ADD_REFRESH_LIST_MESSAGE = 10016;//在校园点修改资料后进行刷新

    public int what;
    public Object obj;

    /**
     * Sets only what; obj stays null until the sender assigns it.
     */
    public BusMessage(int what) {
        this.what = what;
    }
}

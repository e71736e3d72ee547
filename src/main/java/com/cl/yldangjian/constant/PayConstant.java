package com.cl.yldangjian.constant;

public class PayConstant {


    /**
     * Codes 100 to 104 identify handler messages for the order flow, and the flags 1 to 3 below
     * select the payment channel.
     */
    public static final int JIE_XI_GET_BEAN_DATA = 100;//订单进行解析服务器传回来的数据

    public static final int GET_PARAM_DATA_SUCCESS = 101;//获取订单id与支付方式  成功

    public static final int GET_PARAM_DATA_ERROR = 102;//获取订单id与支付方式  失败

    public static final int FETCH_MERCHANT_SERVICE_DELIVER = 103;//刷新商家发货界面

    public static final int GET_PARAM_REPEAT_PAY_ERROR = 104;//获取重复支付 错误

    public static final int PAY_ALI_FLAG = 1;//阿里支付
    public static final int PAY_WX_FLAG = 2;//微信支付
    public static final int PAY_UNION_FLAG = 3;//银联支付
}

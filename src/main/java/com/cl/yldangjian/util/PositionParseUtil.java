package com.cl.yldangjian.util;

/**
 * description: 高德 与 百度 地图 的坐标转换
 */
public class PositionParseUtil {

    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;


    /**
     * 高德转百度
     *
     * @param glat 高德纬度
     * @param glng 高德经度
     * @return {纬度, 经度}
     */
    public static double[] gaodeToBaidu(double glat, double glng)
    {// 高德坐标转为百度坐标
        double[] ret = new double[2];

        double x = glng, y = glat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        ret[0] = bd_lat;// LAT
        ret[1] = bd_lon;// LON

        return ret;
    }



    /**
     * 百度转高德
     *
     * @param bd_lat 百度纬度
     * @param bd_lon 百度经度
     * @return {纬度, 经度}
     */
    public static double[] baiduToGaode(double bd_lat, double bd_lon)
    {// 百度坐标转为高德坐标
        double[] ret = new double[2];

        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        ret[0] = gg_lat;// LAT
        ret[1] = gg_lon;// LON

        return ret;
    }
}

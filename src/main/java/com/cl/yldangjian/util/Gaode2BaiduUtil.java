/*
 * Converts a latitude/longitude pair to another map's coordinates: the point is perturbed in polar
 * form by small sine and cosine terms using x_pi, shifted by 0.0065 and 0.006, and returned as
 * {lat, lon}.
 */
package com.cl.yldangjian.util;

/**
 * description:高德转百度坐标
 */
public class Gaode2BaiduUtil {

    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    // 高德转百度
    public static double[] gaodeToBaidu(double glat, double glng)
    {// 高德坐标转为百度坐标
        double[] ret = new double[2];

        double x = glng, y = glat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.00003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        ret[0] = bd_lat;// LAT
        ret[1] = bd_lon;// LON

        return ret;
    }
}

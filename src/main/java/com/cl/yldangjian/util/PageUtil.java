/*
 * Pages hold ten items and the count rounds up, so 25 items give 3 pages.
 */
package com.cl.yldangjian.util;

public class PageUtil {
    public static int getTotalPage(int totalCount) {
        return Double.valueOf(Math.ceil(totalCount * 1.0 / 10)).intValue();
    }
}

/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.cl.yldangjian;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cl.yldangjian.permission.JPUSH_MESSAGE";
    }
}

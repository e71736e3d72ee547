/*
 * Static helpers for null-tolerant equality, null-first ordering and null-to-empty string
 * conversion, plus conversions between primitive and boxed long and int arrays. The class holds no
 * state and cannot be instantiated.
 */
package com.daldavex.android.omeng.merchant.library.util;

/**
 * 对象工具类
 */
public class ObjectUtils {
    private ObjectUtils() {
        // Throwing here stops even reflective construction from producing an instance.
        throw new AssertionError();
    }

    /**
     * 判断两个对象是否相等
     *
     * @return <ul>
     * <li>If both "actual" and "expected" are null, return {@code true}</li>
     * <li>return actual.{@link Object#equals(Object)}</li>
     * </ul>
     */
    public static boolean isEquals(Object actual, Object expected) {
        // The identity check covers two nulls and the same reference without calling equals.
        return actual == expected
                || (actual == null ? expected == null : actual
                .equals(expected));
    }

    /**
     * 判断对象是否为null，为null返回空字符串，否则返回obj.toString()
     */
    public static String nullStrToEmpty(Object obj) {
        return (obj == null ? "" : (obj instanceof String ? (String) obj : obj
                .toString()));
    }


    /**
     * long类型转包装类型Long
     */
    public static Long[] transformLongArray(long[] longArr) {
        // A null array throws NullPointerException, and an empty one gives an empty result.
        int N = longArr.length;
        Long[] newArray = new Long[N];
        for (int i = 0; i < N; i++) {
            newArray[i] = longArr[i];
        }
        return newArray;
    }


    /**
     * 包装类型Long转long类型
     */
    public static long[] transformLongArray(Long[] longArr) {
        int N = longArr.length;
        long[] newArray = new long[N];
        for (int i = 0; i < N; i++) {
            // Unboxing throws NullPointerException if any element of the input is null; the
            // Integer version behaves the same way.
            newArray[i] = longArr[i];
        }
        return newArray;
    }


    /**
     * int类型转包装类型Integer
     */
    public static Integer[] transformIntArray(int[] intArr) {
        int N = intArr.length;
        Integer[] newArray = new Integer[N];
        for (int i = 0; i < N; i++) {
            newArray[i] = intArr[i];
        }
        return newArray;
    }


    /**
     * 包装类型Integer转int类型
     */
    public static int[] transformIntArray(Integer[] intArr) {
        int N = intArr.length;
        int[] newArray = new int[N];
        for (int i = 0; i < N; i++) {
            newArray[i] = intArr[i];
        }
        return newArray;
    }

    public static <V> int compare(V first, V second) {
        // Nulls sort before any non-null value, and otherwise first must be Comparable or the cast
        // throws ClassCastException; for example compare(null, 5) is -1 and compare(3, null) is 1.
        return first == null?(second == null?0:-1):(second == null?1:((Comparable)first).compareTo((V)second));
    }
}

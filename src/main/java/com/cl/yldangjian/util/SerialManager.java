/*
 * Declares an empty class with no fields or methods.
 */
package com.cl.yldangjian.util;

public class SerialManager {
}

package com.netease.LSMediaCapture.util.string;

/**
 * Stand-in for the string helper of the NetEase live-streaming SDK.
 */
public class StringUtil {

  public static boolean isEmpty(String str) {
    return str == null || str.length() == 0;
  }
}

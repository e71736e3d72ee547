/*
 * Turns strings into uppercase hexadecimal MD5 digests of their UTF-8 bytes. Md5 and toMD5 reach
 * the same 32-character result through different hex-encoding loops. getMD5Pwd calls toMD5 twice,
 * with a fixed suffix added in between. Both hashing methods swallow failures and return their
 * input unchanged.
 */
package com.daldavex.android.omeng.merchant.library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 加密工具类
 */
public abstract class MD5 {

    /**
     * MD5加密，返回大写十六进制字符串；为null或空时原样返回
     */
    public static String Md5(String s) {
        // Null and empty input skip hashing, so Md5("") returns "" rather than the digest of zero
        // bytes.
        if (s == null || s.equals(""))
            return s;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            byte[] digestBytes = digest.digest(s.getBytes("UTF8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                // Each byte becomes two digits: masking gives 0..255, so byte 0xAB is 171, 171/16
                // = 10 picks 'A' and 171%16 = 11 picks 'B'.
                sb.append(hexDigits[(digestBytes[i] & 0xff) / 16]);
                sb.append(hexDigits[(digestBytes[i] & 0xff) % 16]);
            }
            s = sb.toString();
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * 将用户登陆密码转换为信息上传所需加密字符串
     *
     * @param password 用户登陆密码
     */
    public static String getMD5Pwd(String password) {
        // The password is hashed, the suffix is appended to that 32-character hex string, and the
        // whole is hashed again.
        return toMD5(toMD5(password) + "OMENG");
    }

    /**
     * 传入待加密字符串，返回大写MD5；出错时原样返回
     */
    public static String toMD5(String str) {
        try {
            byte[] strTemp = str.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            StringBuffer buf = new StringBuffer();
            for (byte b : mdTemp.digest()) {
                // Masking makes byte -1 print as ff rather than a sign-extended value; the
                // lowercase digits are uppercased after the loop.
                buf.append(String.format("%02x", b & 0xff));
            }
            return buf.toString().toUpperCase(Locale.getDefault());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}

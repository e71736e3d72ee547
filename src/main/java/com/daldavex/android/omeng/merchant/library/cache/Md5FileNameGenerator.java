/*
 * Turns a URI string into a file name. It takes the MD5 of the string's bytes in the platform
 * default charset and writes the absolute value in base 36, so each name uses only digits and
 * lowercase letters.
 */
package com.daldavex.android.omeng.merchant.library.cache;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件命名策略
 */
public class Md5FileNameGenerator implements FileNameGenerator {

    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 10 + 26; // 10 digits + 26 letters

    public Md5FileNameGenerator() {
    }

    @Override
    public String generate(String imageUri) {
        byte[] md5 = getMD5(imageUri.getBytes());
        // BigInteger reads the 16 bytes as signed, so abs() keeps a minus sign out of the name. As
        // a result, two digests that differ only in sign map to the same name.
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(RADIX);
    }

    /**
     * If MD5 is unavailable this returns null, and generate then throws when building the
     * BigInteger.
     */
    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}

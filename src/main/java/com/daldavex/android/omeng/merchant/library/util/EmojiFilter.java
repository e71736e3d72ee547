/*
 * Reports whether a string holds any code point from a fixed set of ranges and single values.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.text.TextUtils;

/**
 * 表情符号检测
 */
public class EmojiFilter {

    public static boolean isHasEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        // Steps through the string by code point, so a surrogate pair is checked as one character;
        // i grows by 1 or 2.
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}

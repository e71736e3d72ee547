package com.daldavex.android.omeng.merchant.library.cache;

/**
 * 磁盘缓存文件命名，避免重复
 */
public interface FileNameGenerator {

    /** Generates cache file name for disk cache */
    String generate(String imageUri);
}

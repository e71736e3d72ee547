/*
 * Builds cache file paths, preferring the external app cache and falling back to the internal one.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录：临时图片优先放外部存储上的应用缓存目录，不可用时用内部缓存目录；自定义目录只在内部缓存目录
 */
public class StorageUtil {

    private static final String TMP_DIR = "tmp";

    private static File getCacheRoot(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, which selects the
        // internal directory.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 拍照、裁剪、压缩图片的临时目录，可能尚未创建
     */
    public static File getCacheDirectory(Context context) {
        return new File(getCacheRoot(context), TMP_DIR);
    }

    /**
     * 内部缓存目录下的自定义目录，其他应用无法写入，可能尚未创建
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        return new File(context.getCacheDir(), cacheDir);
    }

    /**
     * 临时目录中以当前时间命名的jpg文件
     */
    public static File createTmpFile(Context context) {
        File dir = getCacheDirectory(context);
        // Creates the directory if it is missing. The returned File is only a path with nothing
        // written, and two calls within one millisecond give the same name.
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}

/*
 * Deletes a file, or a directory together with its contents.
 */
package com.daldavex.android.omeng.merchant.library.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 删除文件；目录连同其中内容一起删除
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, because a directory that is not empty cannot be deleted.
                delete(child);
            }
        }
        file.delete();
    }
}

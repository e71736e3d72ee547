/*
 * Small file helpers: pick a root path on external storage when it is mounted and otherwise under
 * the data directory, create directories, and format byte counts.
 */
package com.cl.yldangjian.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static String getRootFilePath() {
        // MEDIA_MOUNTED is the only state that selects external storage.
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";// filePath:/sdcard/
        } else {
            return Environment.getDataDirectory().getAbsolutePath() + "/data/"; // filePath: /data/data/
        }
    }

    public static boolean hasSDCard() { // 判断SDCard是否存在
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 换算字节单位
     */
    public static String formatSize(Long size) {
        // The thresholds are 1048576 for M and 1024 for k; 1536 bytes is 1.5 KB and rounds to
        // "2k", while 1572864 gives "1.5M".
        if (size >= 1024 * 1024) {
            return byteToMB(size).toString() + "M";
        } else if (size >= 1024) {
            return byteToKB(size) + "k";
        } else {
            return size.toString() + "b";
        }
    }

    /**
     * Byte转为MB，保留两位小数
     *
     * @param byteNum byte数
     * @return MB
     */
    private static Float byteToMB(Long byteNum) {
        float tmp = Float.valueOf(byteNum) / Float.valueOf(1024 * 1024);

        // Rounds to two decimals: 1.23456 becomes 123.456, then 123, then 1.23.
        return Math.round(tmp * 100) / 100.0F;
    }

    private static int byteToKB(Long byteNum) {
        return  Math.round(Float.valueOf(byteNum) / 1024);
    }
}

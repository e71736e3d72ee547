/*
 * Shrinks an image by power-of-two sampling, then writes it as JPEG at quality 80.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 按比例缩小到长边不超过1280像素，再以JPEG保存到destDir + name
     *
     * @return 压缩后的文件，原图无法解码时返回null
     */
    public static File compressImage(String srcPath, String destDir, String name) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the dimensions without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // For 4000x3000: 4000 and then 2000 are still above 1280, 1000 is not, so sampleSize is 4
        // and the result is 1000x750. A 1300-pixel side drops to 650. An unreadable file reports
        // -1, so the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // Returns null when the full decode fails.
        if (bitmap == null) {
            return null;
        }
        // The two strings are joined directly, so destDir must end with a separator.
        File file = new File(destDir + name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmap.recycle();
        }
        return file;
    }
}

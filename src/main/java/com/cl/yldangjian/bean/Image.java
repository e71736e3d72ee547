/*
 * Wraps one local image path. Equality and hash both depend only on the path, with null paths
 * equal to each other and hashing to 0, so Images work as set and map keys.
 */
package com.cl.yldangjian.bean;

import android.text.TextUtils;

/**
 * 本地图片
 */
public class Image {

    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        return TextUtils.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

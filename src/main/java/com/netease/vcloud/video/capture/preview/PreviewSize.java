/*
 * Immutable width and height pair for a camera preview size. It has value equality and compact
 * hashing, so it can be used as a map or set key.
 */
package com.netease.vcloud.video.capture.preview;

/**
 * 相机允许的视频采集格式
 *
 */
public class PreviewSize {

    private final int width;
    private final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof PreviewSize) {
            PreviewSize that = (PreviewSize) obj;
            return this.width == that.width && this.height == that.height;
        }

        return false;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int hashCode() {
        // The width's two halves are swapped by rotating it 16 bits, then XORed with the height.
        // For 1280x720, 0x500 rotated gives 0x05000000, and XOR with 720 gives 0x050002D0, which
        // is 83886800.
        return height ^ (width << 16 | width >>> 16);
    }
}

/*
 * Looks up camera preview formats for the current device by a manufacturer and board key. The
 * lookup goes through device format maps built once in static fields.
 */
package com.netease.vcloud.video.capture.preview;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreviewFormats{

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The key joins the manufacturer and board with '#'.
     */
    private static final String deviceKey = Build.MANUFACTURER + '#' + Build.BOARD;

    final static HashMap primaryFormats = new PrimaryFormatMap();
    final static HashMap secondaryFormats = new SecondaryFormatMap();
    final static HashMap fallbackFormats = new FallbackFormatMap();

    private static HashMap deviceFormats = new DeviceFormatMap();

    static {
        initialized.set(true);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static int getDefaultFormat() {
        Map formats = (Map)deviceFormats.get(deviceKey);
        // The default format is the value stored under key 0L. If the device has no entry, or no
        // such key, this throws instead of returning a value.
        if (formats != null && formats.containsKey(0L)) {
            return ((Integer)formats.get(0L)).intValue();
        }
        throw new RuntimeException("monster can not find video preview format!");
    }

    public static boolean supportsFormat(long format) {
        try {
            // Any device missing from the map, or any error during lookup, answers false.
            if (isInitialized() && deviceFormats.containsKey(deviceKey)) {
                Map formats = (Map)deviceFormats.get(deviceKey);
                return formats != null && formats.containsKey(format);
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}

package com.netease.vcloud.video.capture.preview;

import java.util.HashMap;

/**
 * Stand-in for the NetEase capture SDK's fallback preview format table (a camera device table); it
 * holds no entries.
 */
class FallbackFormatMap extends HashMap<Long, Integer> {
}

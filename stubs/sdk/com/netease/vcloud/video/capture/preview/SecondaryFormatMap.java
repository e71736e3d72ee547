package com.netease.vcloud.video.capture.preview;

import java.util.HashMap;

/**
 * Stand-in for the NetEase capture SDK's secondary preview format table (a camera device table); it
 * holds no entries.
 */
class SecondaryFormatMap extends HashMap<Long, Integer> {
}

package com.netease.vcloud.video.capture.preview;

import java.util.HashMap;

/**
 * Stand-in for the NetEase capture SDK's primary preview format table (a camera device table); it
 * holds no entries.
 */
class PrimaryFormatMap extends HashMap<Long, Integer> {
}

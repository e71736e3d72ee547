package com.netease.vcloud.video.capture.preview;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase capture SDK's per-device preview format table, keyed
 * MANUFACTURER#BOARD, each value mapping format ids to formats with 0L as the default. It knows
 * no devices, so it holds no entries.
 */
class DeviceFormatMap extends HashMap<String, Map<Long, Integer>> {
}

package com.netease.vcloud.video.effect;

/**
 * Stand-in for the NetEase video effect (filter renderer) SDK: only the filter names the app
 * picks.
 */
public class VideoEffect {

  public enum FilterType { nature }
}

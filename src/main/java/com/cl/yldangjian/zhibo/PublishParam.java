/*
 * Bundles live-stream push settings into one Serializable object: push URL, optional recording
 * path, capture format, stream type, quality, filter and on/off switches. Fields are public with
 * no defaults, so the enums stay null and the booleans stay false until a caller sets them.
 */
package com.cl.yldangjian.zhibo;

import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.vcloud.video.effect.VideoEffect;

import java.io.Serializable;

/**
 * 直播推流参数
 */
public class PublishParam implements Serializable {

    public String pushUrl;//推流地址
    public String recordPath;//本地录制地址，空为不录制
    public lsMediaCapture.FormatType formatType;
    public lsMediaCapture.StreamType streamType;
    public lsMediaCapture.VideoQuality videoQuality;
    public VideoEffect.FilterType filterType;
    public boolean isScale_16x9;
    public boolean useFilter;
    public boolean frontCamera;
    public boolean watermark;
    public boolean qosEnable;
    public boolean graffitiOn;
    public boolean uploadLog;
}

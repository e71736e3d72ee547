package com.netease.LSMediaCapture;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the NetEase live-streaming capture SDK (camera capture and RTMP push). It drives
 * no camera and sends nothing: it only keeps the preview and streaming state the app asks for.
 */
public class lsMediaCapture {

  public enum FormatType { RTMP }

  public enum StreamType { AV }

  public enum VideoQuality { HIGH }

  private final Context context;
  private View previewView;
  private boolean frontCamera;
  private VideoQuality videoQuality;
  private String pushUrl;
  private boolean streaming;
  private boolean released;

  public lsMediaCapture(Context context) {
    this.context = context;
  }

  public void startVideoPreview(View view, boolean frontCamera, VideoQuality videoQuality) {
    if (released) {
      return;
    }
    this.previewView = view;
    this.frontCamera = frontCamera;
    this.videoQuality = videoQuality;
  }

  /**
   * Needs a running preview and a push address; returns whether streaming is on.
   */
  public boolean startLiveStreaming(String pushUrl, FormatType formatType, StreamType streamType) {
    if (released || previewView == null || TextUtils.isEmpty(pushUrl) || formatType == null || streamType == null) {
      return false;
    }
    this.pushUrl = pushUrl;
    streaming = true;
    return true;
  }

  public void stopLiveStreaming() {
    streaming = false;
  }

  public void uninitLsMediaCapture() {
    streaming = false;
    previewView = null;
    released = true;
  }
}

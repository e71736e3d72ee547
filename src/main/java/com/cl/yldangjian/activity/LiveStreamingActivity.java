/*
 * Pushes a live video stream described by the PublishParam in the "data" extra: it starts the
 * camera preview, then the push, and shows whether the push started. The stop button and the back
 * key both go through confirmStop. Only a confirmed dialog stops the push, posts an exit
 * BusMessage carrying the liveId extra and closes the screen. onDestroy releases the capture
 * object.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.zhibo.PublishParam;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.netease.LSMediaCapture.lsMediaCapture;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播推流：按 PublishParam 预览并推流，结束后通知列表退出直播
 */
public class LiveStreamingActivity extends DangJianBaseActivity {

  private lsMediaCapture mLsMediaCapture;
  private String mLiveId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_streaming_activity_layout);

    // The caller must supply a PublishParam under "data", because its fields are read below
    // without a null check.
    PublishParam publishParam = (PublishParam) getIntent().getSerializableExtra("data");
    mLiveId = getIntent().getStringExtra("liveId");

    TextView statusTextView = findViewById(R.id.live_status_text_view);
    findViewById(R.id.live_stop_text_view).setOnClickListener(mCommonClickListener);

    mLsMediaCapture = new lsMediaCapture(this);
    mLsMediaCapture.startVideoPreview(findViewById(R.id.live_preview_view), publishParam.frontCamera, publishParam.videoQuality);
    // The boolean result only picks the status text, so a failed start leaves the preview running
    // and the screen open.
    if (mLsMediaCapture.startLiveStreaming(publishParam.pushUrl, publishParam.formatType, publishParam.streamType)) {
      statusTextView.setText(R.string.live_streaming_text_1);
    } else {
      statusTextView.setText(R.string.live_streaming_text_2);
    }
  }

  @Override
  protected void onCommonViewClick(View v) {
    if (v.getId() == R.id.live_stop_text_view) {
      confirmStop();
    }
  }

  @Override
  public void onBackPressed() {
    confirmStop();
  }

  private void confirmStop() {
    showDialog(R.string.live_streaming_text_3, new OnDialogBtnClickCallback() {
      @Override
      public void onDialogBtnClick(boolean isConfirm) {
        if (isConfirm) {
          stopLiveStreaming();
        }
      }
    });
  }

  /**
   * 停止推流，由直播列表通知服务器退出直播
   */
  private void stopLiveStreaming() {
    mLsMediaCapture.stopLiveStreaming();
    BusMessage busMessage = new BusMessage(BusMessage.WSZB_EXIT_REFRESH_LIST_MESSAGE);
    // The liveId travels in obj so the subscriber knows which broadcast ended, and the screen
    // closes only after the post.
    busMessage.obj = mLiveId;
    EventBus.getDefault().post(busMessage);
    finish();
  }

  @Override
  protected void onDestroy() {
    if (mLsMediaCapture != null) {
      mLsMediaCapture.uninitLsMediaCapture();
    }
    super.onDestroy();
  }
}

/*
 * Plays the URL from the videoPath extra in a JZVideoPlayerStandard as soon as the screen opens.
 * It reports one view to the server only when media_type is "livestream" and liveId is non-empty.
 * The player library keeps static state, so back is first offered to JZVideoPlayer.backPress,
 * which returns true when it handled the press. onPause releases every video, so leaving the
 * screen stops playback.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.cl.yldangjian.R;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 直播观看：播放拉流地址，并记一次观看
 */
public class NEVideoPlayerActivity extends DangJianBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ne_video_player_activity_layout);
    initToolbar(R.string.tab2_wszb_title);

    String liveId = getIntent().getStringExtra("liveId");
    String mediaType = getIntent().getStringExtra("media_type");
    String videoPath = getIntent().getStringExtra("videoPath");

    JZVideoPlayerStandard player = findViewById(R.id.videoPlayer);
    // SCREEN_WINDOW_NORMAL plays the video inline in the layout's player view, and the title is
    // left empty.
    player.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
    player.startVideo();

    // TextUtils.equals accepts a null mediaType, so a missing extra or any other type simply skips
    // the report.
    if (TextUtils.equals(mediaType, "livestream") && !TextUtils.isEmpty(liveId)) {
      viewBroadcastTab2ZhiBo(liveId);
    }
  }

  @Override
  protected void setStatusBar() {
    setTab2StatusBar();
  }

  /**
   * 观看次数加一，结果不处理
   */
  private void viewBroadcastTab2ZhiBo(String id) {
    Map<String, Object> params = new HashMap<>();
    params.put("userId", AccountUtil.getUserLoginIdString(this));
    params.put("id", id);
    // Both callbacks are empty, so a failed count is neither retried nor shown, and playback never
    // waits for it.
    DotnetApi.getInstance().getService().viewBroadcastTab2ZhiBo(params).enqueue(new Callback<StatusBean>() {
      @Override
      public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
      }

      @Override
      public void onFailure(Call<StatusBean> call, Throwable t) {
      }
    });
  }

  @Override
  public void onBackPressed() {
    if (JZVideoPlayer.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    JZVideoPlayer.releaseAllVideos();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

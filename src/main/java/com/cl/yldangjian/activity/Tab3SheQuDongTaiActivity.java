/*
 * Community-news screen with two tabs, backed by Main3Sub1Fragment and Main3Sub2Fragment, both
 * created with "1", in a ViewPager tied to a TabLayout. Video playback is released through
 * JZVideoPlayer's static calls on every page change and on pause. Back is first offered to
 * JZVideoPlayer.backPress so the player can consume it.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.cl.yldangjian.R;
import com.cl.yldangjian.fragment.Main3Sub1Fragment;
import com.cl.yldangjian.fragment.Main3Sub2Fragment;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区动态 Tab 列表
 */
public class Tab3SheQuDongTaiActivity extends SwipeBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tab3_she_qu_dong_tai_activity_layout);

    initToolbar(R.string.main_3_text_11);
    initViewPager();
  }

  @Override
  protected void setStatusBar() {
    setTab3StatusBar();
  }

  private void initViewPager() {
    TabLayout tabLayout = findViewById(R.id.tab_layout);
    ViewPager viewPager = findViewById(R.id.viewpager);

    // Fragments and titles are paired by index: position 0 gets main_3_text_21 and position 1 gets
    // main_3_text_22.
    List<Fragment> fragments = new ArrayList<>();
    fragments.add(Main3Sub1Fragment.newInstance("1"));
    fragments.add(Main3Sub2Fragment.newInstance("1"));

    List<String> titles = new ArrayList<>();
    titles.add(getString(R.string.main_3_text_21));
    titles.add(getString(R.string.main_3_text_22));

    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
    // 切换页面时视频控件被隐藏，释放播放
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        JZVideoPlayer.releaseAllVideos();
      }
    });
    // Linked after the adapter is set, so the tabs take their labels from the adapter's titles.
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.setVisibility(View.VISIBLE);
    // With two pages, a limit of 1 keeps both fragments alive while switching tabs.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setCurrentItem(0);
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

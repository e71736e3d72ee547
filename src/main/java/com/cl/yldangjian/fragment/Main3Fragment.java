/*
 * Builds the third top-level tab screen: a toolbar with a fixed title, five text entries that open
 * other activities, and a non-swipeable ViewPager with two child-fragment pages bound to a
 * TabLayout. onCreateView inflates the layout into mRootView, and initView then finds every view
 * through it, so mRootView must be set first. Clicks from all five entries arrive through the
 * shared mCommonClickListener and are dispatched by view id in onCommonViewClick. JZVideoPlayer
 * videos are released both when the fragment pauses and whenever another page is selected.
 */
package com.cl.yldangjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab3SheQuDongTaiActivity;
import com.cl.yldangjian.activity.Tab3ShengHuoGuanJiaActivity;
import com.cl.yldangjian.activity.Tab3WeiXinYuanActivity;
import com.cl.yldangjian.activity.Tab3ZaiXianYuDingActivity;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *  功能：一级 tab 导航第三页
 */
public class Main3Fragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * 成员变量
     */
    private View mRootView;

    /**
     * 构造方法
     * @return Main3Fragment
     */
    public static Main3Fragment newInstance() {
        // Takes no arguments, so no Bundle is attached and the caller gets a plain new instance.
        return new Main3Fragment();
    }

    /**
     * 创建视图
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container; mRootView must be assigned before initView runs.
        mRootView = inflater.inflate(R.layout.main_3_fragment_layout, container, false);
        initView();
        return mRootView;
    }

    /**
     * 设置点击监听事件处理
     * @param view
     */
    @Override
    protected void onCommonViewClick(View view) {
        // The ids checked here are the five text views registered in initView; a click from any
        // other id falls through with no action.
        if (view.getId() == R.id.sqdt_text_view) {
            // 社区动态
            BaseActivity activity = (BaseActivity) getActivity();
            Intent intent = new Intent(activity, Tab3SheQuDongTaiActivity.class);
            activity.startActivity(intent);

        } else if (view.getId() == R.id.shgj_text_view) {
            // 生活管家
            BaseActivity activity = (BaseActivity) getActivity();

            // The life-assistant activity serves two entries; the string extra "tag" selects its
            // mode, "0" for this entry and "1" for the zwbl entry below.
            Intent intent = new Intent(activity, Tab3ShengHuoGuanJiaActivity.class);
            intent.putExtra("tag", "0");
            activity.startActivity(intent);

        } else if (view.getId() == R.id.zwbl_text_view) {
            // Opens the same activity as the entry above, told apart only by the "tag" extra of
            // "1".
            BaseActivity activity = (BaseActivity) getActivity();

            Intent intent = new Intent(activity, Tab3ShengHuoGuanJiaActivity.class);
            intent.putExtra("tag", "1");
            activity.startActivity(intent);

        } else if (view.getId() == R.id.wxy_text_view) {
            // 微心愿
            BaseActivity activity = (BaseActivity) getActivity();
            Intent intent = new Intent(activity, Tab3WeiXinYuanActivity.class);
            activity.startActivity(intent);

        } else if (view.getId() == R.id.zxyd_text_view) {
            // 在线预订
            BaseActivity activity = (BaseActivity) getActivity();
            Intent intent = new Intent(activity, Tab3ZaiXianYuDingActivity.class);
            activity.startActivity(intent);

        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Toolbar and pager are set up before the click listeners; each step only reads views from
        // mRootView.
        initToolbar(); // 1. 初始化 Toolbar
        initViewPager(); // 2. 初始化 ViewPager

        // 设置点击监听
        TextView sqdtTexTview = mRootView.findViewById(R.id.sqdt_text_view);
        sqdtTexTview.setOnClickListener(mCommonClickListener);

        TextView shgjTexTview = mRootView.findViewById(R.id.shgj_text_view);
        shgjTexTview.setOnClickListener(mCommonClickListener);

        TextView zwblTexTview = mRootView.findViewById(R.id.zwbl_text_view);
        zwblTexTview.setOnClickListener(mCommonClickListener);

        TextView wxyTexTview = mRootView.findViewById(R.id.wxy_text_view);
        wxyTexTview.setOnClickListener(mCommonClickListener);

        TextView zxydTexTview = mRootView.findViewById(R.id.zxyd_text_view);
        zxydTexTview.setOnClickListener(mCommonClickListener);
    }

    /**
     * 初始化 Toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        // Clearing the built-in title leaves the custom toolbar_title TextView as the only visible
        // heading.
        toolbar.setTitle("");

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.main_menu_text_3);
    }

    /**
     * 初始化 ViewPager
     */
    private void initViewPager() {
        // 获取组件
        AppBarLayout appBarLayout = mRootView.findViewById(R.id.app_bar);
        TabLayout tabLayout = mRootView.findViewById(R.id.tab_layout);
        ControlScrollViewPager viewPager = mRootView.findViewById(R.id.viewpager);

        // 设置ViewPager的属性
        viewPager.setCanScroll(false); // 设置 ViewPager 能否滑动
        // Registering this fragment routes page changes to onPageSelected, which releases playing
        // videos.
        viewPager.addOnPageChangeListener(this);

        // AppBarLayout 偏移量监听，暂不处理
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Empty listener: collapsing or expanding the app bar currently triggers nothing.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            }
        });

        // 获取 Fragment 及其标签
        List<Fragment> fragments = new ArrayList<>();
        // Both child pages receive tag "0"; Main3Sub1Fragment hooks up load-more only for tag "1",
        // so that page shows just its first page of results.
        fragments.add(Main3Sub1Fragment.newInstance("0"));
        fragments.add(Main3Sub2Fragment.newInstance("0"));

        // Titles are matched to fragments by index, so the two lists must keep the same length and
        // order.
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.main_3_text_21));
        tabList.add(getString(R.string.main_3_text_22));

        // 创建ViewPager适配器并设置进去
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), fragments, tabList));
        // 绑定ViewPager与TabLayout
        tabLayout.setupWithViewPager(viewPager);
        // Shown after binding; setupWithViewPager builds the tabs from the adapter's page titles,
        // which come from tabList.
        tabLayout.setVisibility(View.VISIBLE);

        // 初始化 ViewPager
        viewPager.setOffscreenPageLimit(1);
        // With two pages and an offscreen limit of 1, both child fragments stay alive while either
        // is shown; the pager opens on the first page.
        viewPager.setCurrentItem(0);
    }

    /**
     * Fragment 暂停时处理
     */
    @Override
    public void onPause() {
        // super.onPause runs first, then any video started in the child pages is released so it
        // does not keep playing off screen.
        super.onPause();

        // 释放视频控件资源
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * 因为ViewPager滑动也会使其中的VideoPlayer被隐藏或移除
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // ViewPager滑动也会使其中的VideoPlayer被隐藏或移除
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * 必要方法，暂不处理
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 必要方法，暂不处理
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}

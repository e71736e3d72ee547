/*
 * Hosts a two-tab pager for online exams that uses Tab1ZaiXianKaoShiFragment for both tabs,
 * created with "1" for the first tab and "2" for the second. Each tab is labelled from a string
 * resource. The activity loads no data itself, and the toolbar's up button finishes it.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.cl.yldangjian.R;
import com.cl.yldangjian.fragment.Tab1ZaiXianKaoShiFragment;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线考试 Tab 列表
 */
public class Tab1ZaiXianKaoShiActivity extends SwipeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_zai_xian_kao_shi_activity_layout);

        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    private void initView() {
        //toolbar初始化
        initToolbar(R.string.tab1_zxks_title);

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.viewpager);

        //添加Fragment列表
        List<Fragment> fragments = new ArrayList<>();
        // The argument is the only difference between the two tabs; the order of this list sets
        // the tab order.
        fragments.add(Tab1ZaiXianKaoShiFragment.newInstance("1"));
        fragments.add(Tab1ZaiXianKaoShiFragment.newInstance("2"));

        //添加标签列表
        List<String> mTitles = new ArrayList<>();
        mTitles.add(getString(R.string.tab1_zxks_text_22));
        mTitles.add(getString(R.string.tab1_zxks_text_23));

        //显示FragmentAdapter
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        //TabLayout关联ViewPager
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // With only two pages, a limit of one keeps both fragments alive, so switching tabs does
        // not recreate the other page.
        viewPager.setOffscreenPageLimit(1);
        // Opens on the first tab, the fragment created with "1".
        viewPager.setCurrentItem(0);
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

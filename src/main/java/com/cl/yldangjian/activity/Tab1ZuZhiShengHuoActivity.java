/*
 * Hosts two fragment pages under a tab strip. initView sets the toolbar title and then builds the
 * pager: the fragments and their titles go into two lists in the same order, the adapter pairs
 * them by index, and the TabLayout takes its tabs from the pager.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.cl.yldangjian.R;
import com.cl.yldangjian.fragment.Tab1ZuZhiShengHuo1Fragment;
import com.cl.yldangjian.fragment.Tab1ZuZhiShengHuo2Fragment;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织生活  Tab1ZuZhiShengHuoActivity
 */

public class Tab1ZuZhiShengHuoActivity extends SwipeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_zuzhishenghuo_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    private void initView() {
        initToolbar(R.string.main_1_text_12);

        initViewPager();
    }

    private void initViewPager() {
        TabLayout mTabLayout = findViewById(R.id.tab_layout);
        ViewPager mViewPager = findViewById(R.id.viewpager);

        // The fragment list and the title list must keep the same length and order, since the
        // adapter pairs them by position.
        List<Fragment> pagerFragments = new ArrayList<>();
        pagerFragments.add(Tab1ZuZhiShengHuo1Fragment.newInstance());
        pagerFragments.add(Tab1ZuZhiShengHuo2Fragment.newInstance("", false));
        List<String> pagerTitleList = new ArrayList<>();
        pagerTitleList.add(getString(R.string.tab1_zzsh_text_11));
        pagerTitleList.add(getString(R.string.tab1_zzsh_text_12));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), pagerFragments, pagerTitleList);
        mViewPager.setAdapter(adapter);
        // The tabs are created from the adapter's titles, one per page.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(View.VISIBLE);
        // With only two pages, a limit of 1 keeps the other page alive while either one is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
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

/*
 * Hosts a two-tab pager for the information section: the first tab is a MainSub1Fragment and the
 * second a MainSub2Fragment, both created with the argument "1". Tab titles come from string
 * resources, and the tab strip is bound to the pager. The screen loads no data itself, and the
 * toolbar's up button finishes it.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.cl.yldangjian.R;
import com.cl.yldangjian.fragment.MainSub1Fragment;
import com.cl.yldangjian.fragment.MainSub2Fragment;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息资讯 Tab 列表
 */
public class Tab1XinXiZiXunActivity extends SwipeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_xinxizixun_activity_layout);

        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    private void initView() {
        //toolbar初始化
        initToolbar(R.string.main_1_text_11);

        initViewPager();
    }


    private void initViewPager() {
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.viewpager);

        //添加Fragment列表
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MainSub1Fragment.newInstance("1"));
        fragments.add(MainSub2Fragment.newInstance("1"));

        //添加标签列表
        List<String> mTitles = new ArrayList<>();
        // Titles are added in the same order as the fragments, first tab first.
        mTitles.add(getString(R.string.main_1_text_21));
        mTitles.add(getString(R.string.main_1_text_22));

        //显示FragmentAdapter
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        //TabLayout关联ViewPager
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // With only two pages, a limit of one keeps both fragments alive, so switching tabs does
        // not recreate the other page.
        viewPager.setOffscreenPageLimit(1);
        // Opens on the first tab, the MainSub1Fragment page.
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

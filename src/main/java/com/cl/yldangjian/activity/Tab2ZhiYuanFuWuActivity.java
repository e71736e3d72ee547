/*
 * Shows a toolbar over a two-tab pager of list fragments, plus a recommended-activities link and a
 * publish button that opens Tab2ZhiYuanFuWuAddActivity. Both buttons go through
 * mCommonClickListener into onCommonViewClick, which dispatches by view id. The publish button is
 * shown only when the account's manager string is exactly "1".
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.fragment.Tab2ZhiYuanFuWu1Fragment;
import com.cl.yldangjian.fragment.Tab2ZhiYuanFuWu2Fragment;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿服务列表
 * <p/>
 */
public class Tab2ZhiYuanFuWuActivity extends SwipeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_zhi_yuan_fu_wu_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.tui_jian_view) {
            startActivity(new Intent(Tab2ZhiYuanFuWuActivity.this, Tab2TuiJianHuoDongActivity.class));
        } else if (v.getId() == R.id.fabu_text_view) {
            Intent intent = new Intent(Tab2ZhiYuanFuWuActivity.this, Tab2ZhiYuanFuWuAddActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        initToolbar(R.string.main_2_text_12);
        initViewPager();
    }

    /**
     * Fragments and titles are paired by list position, so a new tab must be added to both lists
     * in the same order.
     */
    private void initViewPager() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(Tab2ZhiYuanFuWu1Fragment.newInstance());
        fragments.add(Tab2ZhiYuanFuWu2Fragment.newInstance("", false));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab2_zyfw_text_11));
        titles.add(getString(R.string.tab2_zyfw_text_12));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // With two pages, a limit of 1 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        findViewById(R.id.tui_jian_view).setOnClickListener(mCommonClickListener);
        TextView fabuTextView = findViewById(R.id.fabu_text_view);
        fabuTextView.setOnClickListener(mCommonClickListener);


        // Any value other than "1", null included, hides the button with INVISIBLE, which keeps
        // its layout space.
        String isHaveBan = AccountUtil.getIsManagerString(Tab2ZhiYuanFuWuActivity.this);
        if (TextUtils.equals(isHaveBan, "1")) {
            fabuTextView.setVisibility(View.VISIBLE);
        } else {
            fabuTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

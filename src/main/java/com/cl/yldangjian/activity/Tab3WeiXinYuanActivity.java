/*
 * Shows two fragment pages in a view pager and lets the toolbar's two radio buttons choose between
 * them; the pager's own scrolling is switched off with setCanScroll(false). initView builds the
 * radio button list and the fragment list in the same order. The checked-change listener maps the
 * checked button's id to its position in mRadioButtonList and jumps the pager to that page. The
 * add view opens Tab3WeiXinYuanAddActivity, and the toolbar's home item closes the screen.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cl.yldangjian.R;
import com.cl.yldangjian.fragment.Tab3WeiXinYuan1Fragment;
import com.cl.yldangjian.fragment.Tab3WeiXinYuan2Fragment;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 微心愿
 */
public class Tab3WeiXinYuanActivity extends SwipeBaseActivity {

    private ControlScrollViewPager mViewPager;
    private List<RadioButton> mRadioButtonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab3_wei_xin_yuan_activity_layout);
        initView();
    }

    /**
     * 设置tab1 statusBar 颜色
     */
    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        if (view.getId() == R.id.add_text_view) {
            Intent intent = new Intent(this, Tab3WeiXinYuanAddActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        /*
         * toolbar
         */
        Toolbar toolbar = initToolbar("");

        /*
         * viewPager
         */
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setCanScroll(false);
        // With only two pages, a limit of one keeps the page that isn't shown in memory too, so
        // switching back doesn't rebuild it.
        mViewPager.setOffscreenPageLimit(1);

        /*
         * 单选按钮
         */
        RadioGroup mRadioGroup = toolbar.findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Position i in this list must match position i in mFragmentList below, because
        // getCurrentIndex turns a button's position into a pager page.
        mRadioButtonList = new ArrayList<>();
        RadioButton mRadioButton1 = mRadioGroup.findViewById(R.id.radio_button_1);
        mRadioButtonList.add(mRadioButton1);
        RadioButton mRadioButton2 = mRadioGroup.findViewById(R.id.radio_button_2);
        mRadioButtonList.add(mRadioButton2);

        List<Fragment> mFragmentList = new ArrayList<Fragment>();
        Fragment fragment1 = Tab3WeiXinYuan1Fragment.newInstance();
        mFragmentList.add(fragment1);
        Fragment fragment2 = Tab3WeiXinYuan2Fragment.newInstance();
        mFragmentList.add(fragment2);

        // The adapter gets the fragments in list order, so page 0 is Tab3WeiXinYuan1Fragment and
        // page 1 is Tab3WeiXinYuan2Fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, null));
        mViewPager.setCurrentItem(0);

        findViewById(R.id.add_text_view).setOnClickListener(mCommonClickListener);
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            int index = getCurrentIndex(checkedId);
            // false jumps straight to the page without the smooth-scroll animation.
            mViewPager.setCurrentItem(index, false);
        }
    };

    /**
     * Linear search over the two buttons. For example, radio_button_2's id returns 1, and an id
     * not in the list, such as -1 when the check is cleared, falls back to page 0.
     */
    private int getCurrentIndex(int checkedId) {
        int index = 0;
        for (int i = 0; i < mRadioButtonList.size(); i++) {
            RadioButton radioButton = mRadioButtonList.get(i);
            if (radioButton.getId() == checkedId) {
                index = i;
                break;
            }
        }
        return index;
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

/*
 * Hosts two fragments in a pager that is switched by a two-button radio group in the toolbar;
 * three other views each open a different activity. A check change goes through
 * mOnCheckedChangeListener to getCurrentIndex, which maps the checked button's id to its position
 * in mRadioButtonList, and the pager then jumps to that page. The order of buttons in
 * mRadioButtonList must match the order of fragments given to the pager adapter.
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
import com.cl.yldangjian.fragment.Tab1ZaiXianXueXi1Fragment;
import com.cl.yldangjian.fragment.Tab1ZaiXianXueXi2Fragment;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class Tab1ZaiXianXueXiActivity extends SwipeBaseActivity {

    private ControlScrollViewPager mViewPager;
    /**
     * Buttons in the same order as the pager's fragments, so index i here selects page i.
     */
    private List<RadioButton> mRadioButtonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_zai_xian_xue_xi_activity_layout);
        initView();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        switch (view.getId()) {
            case R.id.re_men_view: {
                startActivity(new Intent(Tab1ZaiXianXueXiActivity.this, Tab1ReMenKeJianActivity.class));
                break;
            }
            case R.id.pai_hang_view: {
                startActivity(new Intent(Tab1ZaiXianXueXiActivity.this, Tab1XueXiPaiHangActivity.class));
                break;
            }
            case R.id.zai_xian_kao_shi_text_view: {
                startActivity(new Intent(Tab1ZaiXianXueXiActivity.this, Tab1ZaiXianKaoShiActivity.class));
                break;
            }
            default:
                break;
        }

    }

    /**
     * Created as a field initializer, so it exists before initView registers it on the radio
     * group.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int index = getCurrentIndex(checkedId);
            // Passing false switches pages without the scroll animation.
            mViewPager.setCurrentItem(index, false);
        }
    };

    private void initView() {
        Toolbar toolbar = initToolbar("");

        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setCanScroll(false);
        // With only two pages, a limit of 1 keeps the other page's fragment alive whichever page
        // is showing.
        mViewPager.setOffscreenPageLimit(1);

        RadioGroup radioGroup = toolbar.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRadioButtonList = new ArrayList<>();
        RadioButton button1 = radioGroup.findViewById(R.id.radio_button_1);
        mRadioButtonList.add(button1);
        RadioButton button2 = radioGroup.findViewById(R.id.radio_button_2);
        mRadioButtonList.add(button2);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(Tab1ZaiXianXueXi1Fragment.newInstance());
        fragmentList.add(Tab1ZaiXianXueXi2Fragment.newInstance());

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, null));
        //默认选中
        mViewPager.setCurrentItem(0);

        // All three use mCommonClickListener; onCommonViewClick maps each id to the activity it
        // starts.
        findViewById(R.id.re_men_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.pai_hang_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.zai_xian_kao_shi_text_view).setOnClickListener(mCommonClickListener);
    }


    /**
     * Linear search by id; for example, radio_button_2 returns 1. An id not in the list, such as
     * the -1 a RadioGroup reports when its check is cleared, falls back to 0, the first page.
     */
    private int getCurrentIndex(int checkedId) {
        for (int i = 0; i < mRadioButtonList.size(); i++) {
            RadioButton button = mRadioButtonList.get(i);
            if (button.getId() == checkedId) {
                return i;
            }
        }
        return 0;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

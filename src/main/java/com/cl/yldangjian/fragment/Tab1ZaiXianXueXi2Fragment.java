/*
 * Builds a fixed set of four tabs, each showing a Tab1ZaiXianXueXi2SubFragment created with id "0"
 * to "3", an empty string and false. The tabs are labelled from four string resources. Everything
 * is set up synchronously in onCreateView. There is no network request or message handling at this
 * level; page contents come only from the child fragments.
 */
package com.cl.yldangjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cl.yldangjian.R;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Tab1ZaiXianXueXi2Fragment extends BaseFragment {
    private View mRootView;

    public static Fragment newInstance() {
        return new Tab1ZaiXianXueXi2Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tab1_zai_xian_xue_xi_2_fragment_layout, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        TabLayout tabLayout = mRootView.findViewById(R.id.tab_layout);
        ViewPager viewPager = mRootView.findViewById(R.id.viewpager);
        // Fragments and titles are paired by index, so the n-th title labels the n-th page. Adding
        // a tab means adding to both lists at the same position.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(Tab1ZaiXianXueXi2SubFragment.newInstance("0", "", false));
        fragments.add(Tab1ZaiXianXueXi2SubFragment.newInstance("1", "", false));
        fragments.add(Tab1ZaiXianXueXi2SubFragment.newInstance("2", "", false));
        fragments.add(Tab1ZaiXianXueXi2SubFragment.newInstance("3", "", false));
        List<String> title = new ArrayList<>();
        title.add(getString(R.string.tab1_zxxx_text_41));
        title.add(getString(R.string.tab1_zxxx_text_42));
        title.add(getString(R.string.tab1_zxxx_text_43));
        title.add(getString(R.string.tab1_zxxx_text_44));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), fragments, title));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // Keeps the pages on either side of the visible one alive, so switching to an adjacent tab
        // does not re-create its fragment's view.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }
}

/*
 * Builds a two-tab pager of list fragments, both with tag "1" and the logged-in account's data,
 * one filtered to status "2" and the other to status "3", with tab titles from string resources.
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

public class Tab3WeiXinYuan2Fragment extends BaseFragment {


    private View mRootView;

    public static Fragment newInstance() {

        return new Tab3WeiXinYuan2Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.tab3_wei_xin_yuan_fragment_layout, container, false);

        initView();

        return mRootView;
    }

    private void initView() {

        TabLayout tabLayout = mRootView.findViewById(R.id.tab_layout);
        ViewPager viewPager = mRootView.findViewById(R.id.viewpager);

        List<Fragment> subFragmentList = new ArrayList<>();
        // An empty user id makes each list use the logged-in account and wire item clicks, so
        // passing false here does not turn clicks off.
        subFragmentList.add(Tab3WeiXinYuan1SubFragment.newInstance("1", "2", "", false));
        subFragmentList.add(Tab3WeiXinYuan1SubFragment.newInstance("1", "3", "", false));

        List<String> pagerTitleList = new ArrayList<>();
        pagerTitleList.add(getString(R.string.tab3_wxy_text_23));
        pagerTitleList.add(getString(R.string.tab3_wxy_text_24));

        // The child fragment manager is used because the pages are nested inside this fragment;
        // the fragment list and the title list must stay in the same order.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), subFragmentList, pagerTitleList));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // With only two pages, an offscreen limit of 1 keeps both page fragments alive, so
        // switching tabs does not rebuild either list.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }
}

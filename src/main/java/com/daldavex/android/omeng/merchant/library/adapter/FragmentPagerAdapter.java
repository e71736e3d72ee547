/*
 * Feeds a fixed list of fragments to a ViewPager through the support FragmentPagerAdapter. That
 * adapter keeps the fragments it creates in the FragmentManager and reuses them by position.
 */
package com.daldavex.android.omeng.merchant.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 固定页面的Fragment适配器，titles为null时不显示页标题
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    /**
     * Both lists are kept by reference. A non-null titles list needs at least as many entries as
     * fragments, or getPageTitle throws.
     */
    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager has no fragment for that position yet, so later changes to
        // the list do not replace pages already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}

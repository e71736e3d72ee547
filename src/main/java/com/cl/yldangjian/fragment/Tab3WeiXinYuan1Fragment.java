/*
 * Hosts four Tab3WeiXinYuan1SubFragment pages in a ViewPager tied to a TabLayout, each with its
 * own title string.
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

public class Tab3WeiXinYuan1Fragment extends BaseFragment {

    private View           mRootView;

    public static Fragment newInstance() {
        return new Tab3WeiXinYuan1Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tab3_wei_xin_yuan_fragment_layout, container, false);
        initView();
        return mRootView;
    }

    /**
     * Pages and titles are built as parallel lists, so the title at index i labels the page at
     * index i; the pages differ only in the second argument, "0" through "3".
     */
    private void initView() {
        TabLayout tabLayout = mRootView.findViewById(R.id.tab_layout);
        ViewPager viewPager = mRootView.findViewById(R.id.viewpager);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(Tab3WeiXinYuan1SubFragment.newInstance("0","0","", false));
        fragmentList.add(Tab3WeiXinYuan1SubFragment.newInstance("0","1","", false));
        fragmentList.add(Tab3WeiXinYuan1SubFragment.newInstance("0","2","", false));
        fragmentList.add(Tab3WeiXinYuan1SubFragment.newInstance("0","3","", false));
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.tab3_wxy_text_21));
        titleList.add(getString(R.string.tab3_wxy_text_22));
        titleList.add(getString(R.string.tab3_wxy_text_23));
        titleList.add(getString(R.string.tab3_wxy_text_24));
        //构造适配器
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(
                getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // Keeps one page on each side of the current one alive, so neighbouring pages are not
        // rebuilt when swiping by one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }
}

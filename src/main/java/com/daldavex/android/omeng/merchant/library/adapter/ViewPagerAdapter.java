package com.daldavex.android.omeng.merchant.library.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of ready-made views, with optional titles. Pages are added to
 * and removed from the container as the pager asks, and no page state is saved.
 */
public class ViewPagerAdapter extends PagerAdapter{

    private List<String> mTitles;
    private List<View> mViews;

    public ViewPagerAdapter (List<View> views){
        mViews = views;
    }

    public ViewPagerAdapter(List<View> ls, List<String> titles){
        mViews = ls;
        mTitles = titles;
    }


    //viewpager中的组件数量
    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page is titled with an empty string. With titles, the list must be
        // at least as long as the view list.
        return mTitles != null ? mTitles.get(position): "";
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    //滑动切换的时候销毁当前的组件
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in mViews, so instantiateItem can add the same instance back later.
        container.removeView(mViews.get(position));
    }

    //每次滑动的时候生成的组件
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // with ==.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Nothing is restored, matching saveState returning null.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}

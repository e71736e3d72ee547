/*
 * Implements every ViewPager page-change callback as an empty method, so a subclass can override
 * only the ones it needs.
 */
package com.daldavex.android.omeng.merchant.library.callback;

import android.support.v4.view.ViewPager;

public class CommonOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}

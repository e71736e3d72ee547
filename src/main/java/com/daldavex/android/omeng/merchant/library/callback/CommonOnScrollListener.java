/*
 * Gives both AbsListView scroll callbacks empty bodies, so a subclass can override just the one it
 * needs.
 */
package com.daldavex.android.omeng.merchant.library.callback;

import android.widget.AbsListView;

public class CommonOnScrollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

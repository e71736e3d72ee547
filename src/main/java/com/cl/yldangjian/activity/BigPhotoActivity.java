/*
 * Shows a full-screen, swipeable gallery of images, one black-backed ImageView per page in a
 * ViewPager. If the launching intent carries a non-empty "url" string list, each URL is loaded
 * through Glide with a loading placeholder and an error icon. Otherwise the pages come from the
 * static bmp list, which callers fill beforehand through setBitmap. onCreate builds the page
 * views, hands them to MyPageAdapter, and opens the page given by the "ID" extra, which defaults
 * to 0.
 */
package com.cl.yldangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cl.yldangjian.R;

import java.util.ArrayList;
import java.util.List;

public class BigPhotoActivity extends Activity {
	private ViewPager pager;
	/**
	 * Index of the page last selected, written by pageChangeListener.
	 */
	private int currentPosition;
	/**
	 * Built lazily by initListViews or initListUrlViews; stays null when there are neither URLs
	 * nor bitmaps, in which case the adapter reports zero pages.
	 */
	private ArrayList<View> listViews = null;
	private MyPageAdapter adapter;
	private List<String> url=new ArrayList<>();
	/**
	 * Static, so it is shared by every instance and survives between launches until setBitmap
	 * replaces the list reference.
	 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static void setBitmap(List<Bitmap> bmps) {
		BigPhotoActivity.bmp = bmps;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_photo);
		pager = findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(pageChangeListener);

		Intent intent=getIntent();
		url=intent.getStringArrayListExtra("url");
		// The URL list takes priority; the bitmaps are only used when the "url" extra is missing
		// or empty.
		if (url == null || url.size()==0) {
			if (bmp != null && bmp.size() > 0) {
				for (int i = 0; i < bmp.size(); i++) {
					initListViews(bmp.get(i));
				}
			}
		}
		else{
			for (int i = 0; i < url.size(); i++) {
				initListUrlViews(url.get(i));
			}
		}

		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		
		int startPosition = intent.getIntExtra("ID", 0);
		pager.setCurrentItem(startPosition);
	}

	private void initListViews(Bitmap bm) {
		if (listViews == null)
			listViews = new ArrayList<View>();
		ImageView img = new ImageView(this);
		img.setBackgroundColor(Color.BLACK);
		img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(img);
	}

	private void initListUrlViews(String url){
		if (listViews == null){
			listViews = new ArrayList<View>();}
		ImageView iv = new ImageView(this);
		iv.setBackgroundColor(Color.BLACK);
		// An empty URL still gets a black page, just with no image loaded into it.
		if (!TextUtils.isEmpty(url)){
			Glide.with(this).load(url).placeholder(R.mipmap.loading_icon).error(R.mipmap.ic_launcher).into(iv);
		}
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(iv);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Adapter that serves the prebuilt views directly as page objects, so isViewFromObject is a
	 * plain identity check.
	 */
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> listViews;
		private int size;

		public MyPageAdapter(ArrayList<View> listViews) { // 构造函数
			this.listViews = listViews;
			// size is cached here and in setListViews, so changes made to the list afterwards are
			// not counted until setListViews is called again.
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		@Override
		public int getCount() { // 返回数量
			return size;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position % size));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) { // 这个方法用来实例化页卡
			// Exceptions from addView are ignored, and the same view is still returned as the page
			// object.
			try {
				((ViewPager) container).addView(listViews.get(position % size), 0);

			} catch (Exception e) {
			}
			// Because getCount equals size, positions run from 0 to size-1 and the modulo leaves
			// them unchanged; for example, with size 3, position 2 maps to index 2.
			return listViews.get(position % size);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) { // 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
			// so all pages are instantiated again.
			return POSITION_NONE;
		}
	}
}

package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.PictureDisplayBean;
import com.cl.yldangjian.bean.SendFileBean;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.daldavex.android.omeng.merchant.library.callback.CommonOnPageChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.RuntimePermissions;

/**
 * <b>function: 图片显示页面</b>
 */
@RuntimePermissions
public class PictureDisplayActivity extends DangJianBaseActivity {

    /**
     * The same list object is handed to the adapter, so the indicator's total and the adapter's
     * page count agree.
     */
    private List<SendFileBean> mDatas;

    /**
     * Shows the 1-based page position over the total, for example "3/5".
     */
    private TextView mIndicatorTextView;
    /**
     * The image to open first, found by comparing file URLs. isWebUrl, set next to it, chooses the
     * loading path for every page at once.
     */
    private SendFileBean mCurrentData;
    // 是否是网络URL
    private boolean isWebUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read and cast independently. Only the first usable one is kept, in the
        // order checked below.
        PictureDisplayBean pictureDisplayBean = (PictureDisplayBean) getIntent().getSerializableExtra("picture_display_bean");
        File imageFile = (File) getIntent().getSerializableExtra("current_file");
        String imageUrl = getIntent().getStringExtra("image_url");
        if (pictureDisplayBean != null) {
            mDatas = pictureDisplayBean.getFileDatas();
            mCurrentData = pictureDisplayBean.getCurrentData();
            isWebUrl = pictureDisplayBean.isWebUrl();
        } else if (imageFile != null) {
            // 显示单个本地文件
            mCurrentData = new SendFileBean();
            mCurrentData.setFileUrl(imageFile.getAbsolutePath());
            mDatas = new ArrayList<>();
            mDatas.add(mCurrentData);
            isWebUrl = false;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // 从网络加载单张图片
            mCurrentData = new SendFileBean();
            mCurrentData.setFileUrl(imageUrl);
            mDatas = new ArrayList<>();
            mDatas.add(mCurrentData);
            isWebUrl = true;
        } else {
            // Finishing and returning here, before setContentView, means initView never runs with
            // null data.
            finish();
            return;
        }
        setContentView(R.layout.picture_display_activity_layout);
        initView();
        initData();
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        mIndicatorTextView = findViewById(R.id.tv_indicator);
        viewPager.setAdapter(new ViewPageAdapter(mDatas));

        // The loop does not stop at the first match, so if several entries share the current URL,
        // the last one decides the page. With no match, the pager stays on page 0 and the
        // indicator keeps its layout text.
        for (int i = 0; i < mDatas.size(); i++) {
            if (TextUtils.equals(mDatas.get(i).getFileUrl(), mCurrentData.getFileUrl())) {
                viewPager.setCurrentItem(i);
                // For example, if the current image is the third of five, the pager moves to index
                // 2 and the indicator reads "3/5".
                mIndicatorTextView.setText(i + 1 + "/" + mDatas.size());
            }
        }

        viewPager.addOnPageChangeListener(new CommonOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, hence the +1 so that the first page shows "1/total".
                mIndicatorTextView.setText(position + 1 + "/" + mDatas.size());
            }
        });
    }

    private void initData() {
    }

    /**
     * A single tap anywhere on the photo closes the viewer.
     */
    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            finish();
        }
    }

    private class ViewPageAdapter extends PagerAdapter {

        /**
         * This field shadows the activity's mDatas but is given the same list in initView.
         */
        private List<SendFileBean> mDatas;

        private ViewPageAdapter(List<SendFileBean> datas) {
            this.mDatas = datas;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then attached to the container with full
            // width and height just below.
            View linearLayout = View.inflate(container.getContext(), R.layout.picture_display_adapter_layout, null);
            final PhotoView photoView = linearLayout.findViewById(R.id.photoView);
            final ProgressBar progressBar = linearLayout.findViewById(R.id.progress_bar);

            if (isWebUrl) {
                // 显示网络图片
                loadImageThumbnailRequest(mDatas.get(position), photoView, progressBar);
            } else {
                Glide.with(PictureDisplayActivity.this).
                        load(TextUtils.concat("file://", mDatas.get(position).getFileUrl())).
                        into(photoView);
            }

            container.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            photoView.setOnPhotoTapListener(new PhotoTapListener());

            return linearLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so an identity
            // comparison is enough.
            return view == object;
        }
    }

    /**
     * The progress bar is hidden whether the load fails or succeeds. Returning false from both
     * callbacks leaves Glide to apply its default handling to the target.
     */
    private void loadImageThumbnailRequest(final SendFileBean sendFileBean, final PhotoView photoView, final ProgressBar progressBar) {
        Glide.with(this).load(sendFileBean.getFileUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);
    }

}

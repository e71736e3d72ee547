/*
 * Loads images from a URL into ImageViews through Glide, using one placeholder drawable both while
 * loading and on failure. The plain loaders pass the URL straight to Glide, with or without center
 * cropping. The rounded and avatar loaders all go through loadRounded, which decodes to a bitmap
 * and wraps it in a rounded or circular drawable before it is shown.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daldavex.android.omeng.merchant.library.R;

/**
 * Glide图片加载，加载中和失败时显示placeholder
 */
public class GlideUtils {

    /**
     * Corner radius in dp. loadRounded multiplies it by the screen density, so on a density-2
     * screen the corners are 8 px.
     */
    private static final float ROUNDED_CORNER_DP = 4;

    public static void loadImageView(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(imageView);
    }

    public static void loadImageViewNoCenterCrop(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImageRoundedCorners(Context context, String url, int placeholder, ImageView imageView) {
        loadRounded(context, url, placeholder, imageView, false, false);
    }

    /**
     * 圆形头像，无图时显示默认头像
     */
    public static void loadUserIcon(Context context, String url, ImageView imageView) {
        loadUserIcon(context, url, imageView, false);
    }

    /**
     * @param skipCache 为true时不读写缓存，用于同一路径下刚刚更新的本地图片
     */
    public static void loadUserIcon(Context context, String url, ImageView imageView, boolean skipCache) {
        loadRounded(context, url, R.drawable.user_icon_default, imageView, true, skipCache);
    }

    private static void loadRounded(Context context, String url, int placeholder, final ImageView imageView,
                                    final boolean circular, boolean skipCache) {
        // asBitmap makes the target receive a Bitmap that can be wrapped. centerCrop runs first,
        // so the corners fall on the cropped image.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(url).asBitmap()
                .centerCrop().placeholder(placeholder).error(placeholder);
        if (skipCache) {
            // Turning off both the memory cache and the disk cache forces a fresh read, so a file
            // rewritten at the same path is not shown from an earlier cached copy.
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                if (circular) {
                    drawable.setCircular(true);
                } else {
                    drawable.setCornerRadius(ROUNDED_CORNER_DP * imageView.getResources().getDisplayMetrics().density);
                }
                imageView.setImageDrawable(drawable);
            }
        });
    }
}

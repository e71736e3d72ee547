package com.daldavex.android.omeng.merchant.library.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the common row views: a root, a logo and title, and a sub logo, sub title and date. A list
 * adapter can cache it per row.
 */
public class CommonViewHolder {
    public View mContentRootView;

    public ImageView mLogoImageView;
    public TextView mTitleTextView;

    public ImageView mSubLogoImageView;
    public TextView mSubTitleTextView;
    public TextView mSubDateTextView;
}

/*
 * Fills a grid of local images, optionally with a camera cell at position 0 that shifts every
 * image one position down. Selected images live in mSelectedImages: select toggles one image,
 * setDefaultSelected preselects by path, and setItems clears the selection with each new list.
 * getView picks the layout and holder fields by view type, then updateItemView shows the selection
 * mask and indicator or the camera icon.
 */
package com.cl.yldangjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Image;
import com.daldavex.android.omeng.merchant.library.adapter.CommonBaseAdapter;
import com.daldavex.android.omeng.merchant.library.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */

public class ImageGridAdapter extends CommonBaseAdapter<Image> {

    /**
     * getViewTypeCount reports two types, so recycled views are only reused for the same type and
     * a camera cell is never rebound as an image.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;


    /**
     * Set only by the constructor, so the position shift stays fixed for this adapter.
     */
    private boolean isShowCamera = false;

    private boolean showSelectIndicator = true;

    private List<Image> mSelectedImages = new ArrayList<>();

    public ImageGridAdapter(Context mContext, boolean showCamera) {
        super(mContext);

        isShowCamera = showCamera;

    }

    @Override
    public int getItemViewType(int position) {
        if (isShowCamera) {
            return position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        if (mItems == null) return 0;

        // Example: 10 images with the camera shown give 11 cells.
        return isShowCamera ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public Image getItem(int position) {
        if (isShowCamera) {

            if (position == 0) {
                // The camera cell has no image; getView passes this null on, and the camera branch
                // of updateItemView never reads it.
                return null;
            }

            // Undoes the camera shift: position 1 maps to image index 0.
            return mItems.get(position - 1);
        } else {
            return mItems.get(position);
        }
    }


    /**
     * Indicates whether to show a mask on top of the image.
     */
    public void showSelectIndicator(boolean b) {
        showSelectIndicator = b;
    }


    private void updateItemView(CommonViewHolder viewHolder, Image image, int type) {

        if (type == TYPE_CAMERA) {
            viewHolder.mLogoImageView.setImageResource(R.drawable.album_detail_camera);
        } else {

            if (showSelectIndicator) {
                viewHolder.mSubLogoImageView.setVisibility(View.VISIBLE);

                // Uses contains on the list, so matching depends on Image equality; selected cells
                // show both the indicator and the mask view, unselected ones hide both.
                if (mSelectedImages.contains(image)) {
                    // 设置选中状态
                    viewHolder.mSubLogoImageView.setVisibility(View.VISIBLE);
                    viewHolder.mContentRootView.setVisibility(View.VISIBLE);
                } else {
                    // 未选择
                    viewHolder.mSubLogoImageView.setVisibility(View.GONE);
                    viewHolder.mContentRootView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mSubLogoImageView.setVisibility(View.GONE);
            }

            Glide.with(mContext).load(TextUtils.concat("file://", image.getPath())).placeholder(R.drawable.no_photo).centerCrop().into(viewHolder.mLogoImageView);
        }

    }

    /**
     * Select the image.
     */
    public void select(Image image) {

        // Calling twice with the same image leaves it unselected; the whole grid is redrawn either
        // way.
        if (mSelectedImages.contains(image)) {
            // unselect
            mSelectedImages.remove(image);
        } else {
            // 加入到列表
            mSelectedImages.add(image);
        }

        notifyDataSetChanged();
    }

    /**
     * Call after setItems, which clears the selection and supplies the items that paths are looked
     * up in. Paths match ignoring case, unknown paths are skipped, and the grid redraws only if
     * something ended up selected.
     */
    public void setDefaultSelected(ArrayList<String> resultList) {
        for (String path : resultList) {
            Image image = getImageByPath(path);
            if (image != null) {
                mSelectedImages.add(image);
            }
        }
        if (mSelectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private Image getImageByPath(String path) {
        if (mItems != null && mItems.size() > 0) {
            for (Image image : mItems) {
                // Each loaded image must have a non-null path here.
                if (image.getPath().equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }


    @Override
    public void setItems(List<Image> elem) {
        // A new list always starts with nothing selected; a null or empty list empties the current
        // items instead of replacing them.
        mSelectedImages.clear();
        if (elem != null && elem.size() > 0) {
            mItems = elem;
        } else {
            mItems.clear();
        }
        notifyDataSetChanged();
    }

    private View inflateTypeView(int type, final ViewGroup parent) {

        if (type == TYPE_CAMERA) {
            return mLayoutInflater.inflate(R.layout.image_grid_camera_adapter_layout, parent, false);

        }
        return mLayoutInflater.inflate(R.layout.image_grid_adapter_layout, parent, false);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is taken from the position so the inflated layout and holder fields match the
        // cell being drawn.
        final int itemViewType = getItemViewType(position);
        CommonViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = inflateTypeView(itemViewType, parent);

            viewHolder = new CommonViewHolder();

            // Camera holders get only the logo view, which is all the camera branch of
            // updateItemView uses.
            setViewHolder(viewHolder, convertView, itemViewType);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CommonViewHolder) convertView.getTag();
        }

        Image item = getItem(position);

        updateItemView(viewHolder, item, itemViewType);

        return convertView;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    private void setViewHolder(CommonViewHolder viewHolder, View convertView, int type) {

        if (type == TYPE_CAMERA) {
            viewHolder.mLogoImageView = convertView.findViewById(R.id.logo_image_view);

        } else {

            viewHolder.mLogoImageView = convertView.findViewById(R.id.logo_image_view);
            viewHolder.mSubLogoImageView = convertView.findViewById(R.id.indicator_image_view);
            viewHolder.mContentRootView = convertView.findViewById(R.id.mask_view);
        }

    }
}

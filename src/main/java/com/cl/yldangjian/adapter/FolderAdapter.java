/*
 * Lists image folders in a ListView, with row 0 standing for all photos. getView inflates a row
 * only when no recycled view is given, binds its views into a holder kept in the tag, then
 * updateItemView fills text, cover and indicator. lastSelected decides which single row shows the
 * indicator and is changed through setSelectIndex, which redraws the list.
 */
package com.cl.yldangjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Folder;
import com.daldavex.android.omeng.merchant.library.adapter.CommonBaseAdapter;
import com.daldavex.android.omeng.merchant.library.adapter.CommonViewHolder;

import java.util.List;

/**
 * 文件夹
 */

public class FolderAdapter extends CommonBaseAdapter<Folder> {

    /**
     * Row whose indicator is visible; starts at 0 so the all-photos row is marked first.
     */
    private int lastSelected = 0;

    public FolderAdapter(Context mContext) {
        super(mContext);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommonViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.folder_adapter_layout, parent, false);

            viewHolder = new CommonViewHolder();

            setViewHolder(viewHolder, convertView);

            // Keeping the holder in the tag lets recycled rows skip the lookups in setViewHolder.
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (CommonViewHolder) convertView.getTag();
        }

        updateItemView(viewHolder, mItems.get(position), position);

        return convertView;
    }

    private void setViewHolder(CommonViewHolder viewHolder, View convertView) {

        viewHolder.mLogoImageView = convertView.findViewById(R.id.logo_image_view);
        viewHolder.mSubLogoImageView = convertView.findViewById(R.id.indicator_image_view);
        viewHolder.mTitleTextView = convertView.findViewById(R.id.name_text_view);
        viewHolder.mSubTitleTextView = convertView.findViewById(R.id.size_text_view);

    }


    private void updateItemView(CommonViewHolder viewHolder, Folder folder, int index) {

        // Row 0 shows the all-photos label and the total over every folder, not its own count;
        // example: folders of 3 and 5 images show 8. Its cover still comes from the folder at
        // index 0.
        if (index == 0) {
            viewHolder.mTitleTextView.setText(R.string.all_photo);
            viewHolder.mSubTitleTextView.setText(mContext.getString(R.string.photo_size_format, String.valueOf(getTotalImageSize())));
        } else {
            viewHolder.mTitleTextView.setText(folder.name);
            viewHolder.mSubTitleTextView.setText(mContext.getString(R.string.photo_size_format, String.valueOf(folder.images.size())));
        }

        Glide.with(mContext).load(TextUtils.concat("file://", folder.cover.getPath())).placeholder(R.drawable.no_photo).centerCrop().into(viewHolder.mLogoImageView);


        if (lastSelected == index) {
            viewHolder.mSubLogoImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space, so rows keep the same layout whether marked
            // or not.
            viewHolder.mSubLogoImageView.setVisibility(View.INVISIBLE);
        }
    }


    private int getTotalImageSize() {
        int result = 0;
        if (mItems != null && mItems.size() > 0) {
            for (Folder folder : mItems) {
                // Each folder's images list must be non-null here and in row binding.
                result += folder.images.size();
            }
        }
        return result;
    }

    public void setSelectIndex(int i) {
        // Skips the redraw when the same row is chosen again.
        if (lastSelected == i) return;

        lastSelected = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return lastSelected;
    }
}

/*
 * Shows a popup that lists image folders from a supplied FolderAdapter. Tapping a row marks it
 * selected in the adapter, hands the Folder and its position to the callback, and animates the
 * content closed. The tagged cancel button closes the popup the same way but without a callback.
 * The adapter and callback fields are assigned before init() is called, and initView and the item
 * listener read them. initData opens the same content layout that both close paths animate.
 */
package com.cl.yldangjian.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.FolderAdapter;
import com.cl.yldangjian.bean.Folder;
import com.daldavex.android.omeng.merchant.library.popup.BasePopupWindow;

public class ImageFolderPopUpWindow extends BasePopupWindow {
    private LinearLayout mContentLinearLayout;
    private FolderAdapter mFolderAdapter;
    private ImageFolderPopUpWindowCallback mCallback;

    public ImageFolderPopUpWindow(Context context, FolderAdapter folderAdapter, ImageFolderPopUpWindowCallback callback) {
        super(context, R.layout.image_folder_pop_up_window_layout);
        this.mFolderAdapter = folderAdapter;
        this.mCallback = callback;
        init();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // The shared click listener routes here, and the button is recognised only by the "cancel"
        // tag that initView sets, so the tag and this string must match.
        if ("cancel".equals(v.getTag())) {
            closeAnimation(mContentLinearLayout, 0);
        }
    }

    @Override
    protected void initView() {
        mContentLinearLayout = mRootView.findViewById(R.id.content_linear_layout);
        final TextView cancelButton = mRootView.findViewById(R.id.cancel_button);
        cancelButton.setTag("cancel");
        cancelButton.setOnClickListener(mCommonClickListener);
        final ListView listView = mRootView.findViewById(R.id.list_view);
        listView.setAdapter(mFolderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The selection is updated before the callback runs, so the callback already sees
                // the new index.
                mFolderAdapter.setSelectIndex(position);
                if (mCallback != null) {
                    // The item is cast to Folder, so the adapter must hold Folder objects at every
                    // position.
                    mCallback.onImageFolderPopUpWindowCallback((Folder) mFolderAdapter.getItem(position), position);
                }
                closeAnimation(mContentLinearLayout, 0);
            }
        });
    }

    @Override
    protected void initData() {
        openAnimation(mContentLinearLayout);
    }

    public interface ImageFolderPopUpWindowCallback {
        void onImageFolderPopUpWindowCallback(Folder folder, int position);
    }
}

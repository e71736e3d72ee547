/*
 * Shows a bottom sheet with gallery, camera and cancel choices. bindView wires the three text
 * views of the inflated layout to onClick. onClick turns a tap into a numeric code for the
 * listener and then dismisses. The listener must be set before the user taps, or the choice is
 * dropped.
 */
package com.cl.yldangjian.dialog;

import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.daldavex.android.omeng.merchant.library.callback.ChoiceCameraGalleryListener;
import com.daldavex.android.omeng.merchant.library.dialog.BaseBottomDialog;

public class ChoiceCameraGalleryDialog extends BaseBottomDialog implements View.OnClickListener {
    private boolean isShowSee;
    private ChoiceCameraGalleryListener mListener;

    public ChoiceCameraGalleryDialog() {
    }

    public void setShowSee(boolean isShowSee) {
        this.isShowSee = isShowSee;
    }

    /**
     * May stay null; onClick then only dismisses without reporting anything.
     */
    public void setListener(ChoiceCameraGalleryListener listener) {
        this.mListener = listener;
    }

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.gallery_text_view).setOnClickListener(this);
        v.findViewById(R.id.camera_text_view).setOnClickListener(this);
        v.findViewById(R.id.cancel_text_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Gallery reports 1 and camera reports 2, and each calls the listener before dismiss().
        // Cancel dismisses without a callback.
        if (v.getId() == R.id.gallery_text_view) {
            if (mListener != null) mListener.onChoiceCameraGallery(1);
            dismiss();
        } else if (v.getId() == R.id.camera_text_view) {
            if (mListener != null) mListener.onChoiceCameraGallery(2);
            dismiss();
        } else if (v.getId() == R.id.cancel_text_view) {
            dismiss();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.choice_camera_gallery_dialog_layout;
    }

    /**
     * Returns false to the base class's back-key check.
     */
    @Override
    public boolean isDisableBackKeyCloseDialog() {
        return false;
    }

}

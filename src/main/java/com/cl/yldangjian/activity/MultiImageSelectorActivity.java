/*
 * Hosts the image-picking fragment and returns the chosen file paths to the caller as an
 * ArrayList<String> under EXTRA_RESULT. onCreate reads the maximum count, the mode and the camera
 * flag from the launching intent, with defaults of 5, MODE_MULTI and false. It passes them on to a
 * fragment it adds only on first creation. The fragment reports choices through the Callback
 * methods, which keep resultList and the toolbar's done label in step. Single picks and camera
 * shots finish at once with RESULT_OK. Multiple picks are returned only when the done button is
 * tapped with at least one path chosen. Camera access goes through
 * MultiImageSelectorActivityPermissionsDispatcher, and the CAMERA-annotated methods below open the
 * camera or show the rationale and denial dialogs.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.PictureDisplayBean;
import com.cl.yldangjian.bean.SendFileBean;
import com.cl.yldangjian.fragment.MultiImageSelectorFragment;
import com.cl.yldangjian.permission.MultiImageSelectorActivityPermissionsDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * <b>function:</b> 多图选择页面
 */
@RuntimePermissions
public class MultiImageSelectorActivity extends DangJianBaseActivity implements MultiImageSelectorFragment.Callback {

    // Single choice
    public static final int MODE_SINGLE = 0;
    // Multi choice
    public static final int MODE_MULTI = 1;

    /**
     * Max image count，int，5 by default
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * Select mode，{@link #MODE_MULTI} by default
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /**
     * Whether show camera，false by default
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /**
     * Result data set，ArrayList<String>
     */
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Original data set
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    /**
     * Holds the chosen paths in the order they were picked. onImageSelected skips duplicates,
     * while the single-pick and camera paths append without checking.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * The maximum count, forwarded to the fragment and shown as the denominator in the done label.
     */
    private int mDefaultCount;
    private TextView mSubmitButton;
    /**
     * Kept so that showCameraAction can hand off to the fragment. It is assigned in both branches
     * of onCreate.
     */
    private MultiImageSelectorFragment mMultiImageSelectorFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multi_image_selector_activity_layout);

        final Intent intent = getIntent();
        // When the caller sets no extras, the picker allows up to 5 images in multi mode with no
        // camera tile.
        mDefaultCount = intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 5);
        int mode = intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MODE_MULTI);
        boolean showCamera = intent.getBooleanExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);


        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SELECT_COUNT, mDefaultCount);
        bundle.putInt(EXTRA_SELECT_MODE, mode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);

        // The fragment is added only on a fresh start. After recreation the fragment manager has
        // already restored it, so adding it again would stack a second copy in the same container.
        if (savedInstanceState == null) {
            mMultiImageSelectorFragment = MultiImageSelectorFragment.newInstance(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_fragment_layout, mMultiImageSelectorFragment)
                    .commitAllowingStateLoss();
        } else {
            // On recreation the restored fragment is looked up by its container id, so the field
            // points at the live instance.
            mMultiImageSelectorFragment = (MultiImageSelectorFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content_fragment_layout);
        }


        // initToolbar returns the toolbar's root view. Its right-hand text view is reused as the
        // done button and starts with the plain done text.
        View topParentlayoutView = initToolbar(R.string.user_album);
        mSubmitButton = topParentlayoutView.findViewById(R.id.toolbar_right_text_view);
        mSubmitButton.setVisibility(View.VISIBLE);
        mSubmitButton.setText(R.string.done);
        mSubmitButton.setOnClickListener(mCommonClickListener);
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.toolbar_right_text_view) {
            // Tapping done with nothing chosen only shows a hint and keeps the picker open. With
            // paths chosen, the list is returned and the picker closes.
            if (resultList != null && resultList.size() > 0) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, resultList);
                setResult(RESULT_OK, data);
                finish();

            } else {

                showToast(R.string.add_photo_hint);
            }
        }
    }

    @Override
    public void onSingleImageSelected(String path) {
        // The result carries everything in resultList with the new path appended last, then the
        // picker closes immediately.
        Intent data = new Intent();
        resultList.add(path);
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // The contains check stops a path from being added twice, so the count in the label
        // reflects distinct images.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        // 有图片之后，改变按钮状态
        if (resultList != null && resultList.size() > 0) {

            // For example, with two images chosen and the default limit, the label reads as the
            // done text followed by "(2/5)".
            String buttonHintStr = getString(R.string.done) + "(" + resultList.size() + "/" + mDefaultCount + ")";
            mSubmitButton.setText(buttonHintStr);
        }

    }

    @Override
    public void onImageUnselected(String path) {
        // remove(Object) drops the matching path. An unknown path leaves the list unchanged.
        if (resultList.contains(path)) {
            resultList.remove(path);
        }

        if (resultList != null && resultList.size() > 0) {

            String buttonHintStr = getString(R.string.done) + "(" + resultList.size() + "/" + mDefaultCount + ")";
            mSubmitButton.setText(buttonHintStr);
        } else {
            // Once the last image is unselected, the label falls back to the plain done text with
            // no counter.
            mSubmitButton.setText(R.string.done);
        }
    }

    @Override
    public void onPreviewCategoryClicked() {
        // Each chosen path is wrapped in a SendFileBean so the viewer can page through the current
        // selection.
        List<SendFileBean> sendFileBeanList = new ArrayList<>();
        for (int i = 0, count = resultList.size(); i < count; i++) {
            SendFileBean sendFileBean = new SendFileBean();
            sendFileBean.setFileUrl(resultList.get(i));
            sendFileBeanList.add(sendFileBean);
        }

        // The first chosen image is passed as the current item, so the viewer opens on it. The
        // false flag makes the viewer load the images as local files.
        final PictureDisplayBean pictureDisplayBean = new PictureDisplayBean(sendFileBeanList, sendFileBeanList.get(0), false);

        Intent intent = new Intent(this, PictureDisplayActivity.class);
        // This key must match the one PictureDisplayActivity reads in its onCreate.
        intent.putExtra("picture_display_bean", pictureDisplayBean);
        startActivity(intent);
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A null file is ignored and the picker stays open. Otherwise the photo's absolute path is
        // returned along with any earlier picks.
        if (imageFile != null) {
            Intent data = new Intent();
            resultList.add(imageFile.getAbsolutePath());
            data.putStringArrayListExtra(EXTRA_RESULT, resultList);
            setResult(RESULT_OK, data);
            finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going back returns RESULT_CANCELED with no data, even if some images were already
            // chosen.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /*****************************动态权限**********************/

    /**
     * 检查相机权限。
     */
    @Override
    public void checkCameraPermission() {
        // The decision whether to ask for the permission, show a rationale or go straight to the
        // camera is left to the dispatcher.
        MultiImageSelectorActivityPermissionsDispatcher.checkCameraPermission(MultiImageSelectorActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system's answer is forwarded to the dispatcher, which then calls the matching
        // annotated method below.
        MultiImageSelectorActivityPermissionsDispatcher.onRequestPermissionsResult(MultiImageSelectorActivity.this, requestCode, grantResults);
    }

    /**
     * 打开相机，需要相机权限。
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    public void showCameraAction() {
        // Runs only after the CAMERA permission is granted, then hands the actual capture back to
        // the fragment.
        mMultiImageSelectorFragment.showCameraAction();
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    public void showRationaleForCamera(PermissionRequest request) {
        // The PermissionRequest is passed to the dialog so the user's choice there can continue or
        // cancel the request.
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        // Both a plain denial and "never ask again" show the same dialog text.
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    public void onCameraNeverAskAgain() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }


}

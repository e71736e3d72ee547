/*
 * Collects a wish request from a form (name, age, sex, phone, address, title, content) plus an
 * optional square picture from the camera or gallery, reached through runtime permission checks. A
 * chosen image goes to the system crop into mPendingCropFile, which becomes mCropOutPutFile only
 * when the crop succeeds. Submitting with a picture uploads it first and then saves the form with
 * the returned file id; submitting without one saves the form with an empty pic. Network callbacks
 * post handler messages, 9991/9992 for the upload and 5555/6666 for the save, and onHandleMessage
 * turns them into the next step, an error, or an EventBus refresh and close.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.UploadResultBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.dialog.ChoiceCameraGalleryDialog;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.permission.Tab3WeiXinYuanAddActivityPermissionsDispatcher;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.callback.ChoiceCameraGalleryListener;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.FileUtil;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发起微心愿
 */
@RuntimePermissions
public class Tab3WeiXinYuanAddActivity extends SwipeBaseActivity {

    /**
     * Request code for the sex picker. Gallery, camera and crop use the base-class codes 2900, 2901
     * and 2902, so all four must stay distinct.
     */
    private final static int REQUEST_CODE_SEX = 10002;

    /**
     * Kept so that a still-visible earlier dialog can be dismissed before a new one is shown.
     */
    private ChoiceCameraGalleryDialog dialog;
    /**
     * Target file for the camera photo; created only when a camera app exists, restored in
     * onCreate, and deleted if the capture is cancelled.
     */
    private File mTmpFile;
    /**
     * Last successfully cropped picture; while non-null, submit runs uploadUserHead before the
     * save.
     */
    private File mCropOutPutFile;
    /**
     * Output file of the crop in progress; a cancelled crop leaves it unpromoted, so the earlier
     * picture stays shown and is the one submitted.
     */
    private File mPendingCropFile;
    private TextView mIconTextView;
    private ImageView mIconImageView;
    private EditText mXingMingEditText;
    private EditText mNianLingEditText;
    private EditText mPhoneEditText;
    private EditText mAddressEditText;
    private EditText mTitleEditText;
    private EditText mContentEditText;
    private TextView mXingBieTextView;
    /**
     * 0 until the picker returns; 1 shows choice_sex_text_1, any other value shows
     * choice_sex_text_2, and the raw number is what gets sent as sex.
     */
    private int mSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState, and the file must be back
            // before onActivityResult reads it.
            mTmpFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
        setContentView(R.layout.tab3_wei_xin_yuan_add_activity_layout);
        initView();
        initData();
    }

    /**
     * 设置tab1 statusBar 颜色
     */
    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        if (view.getId() == R.id.icon_view) {
            showChoiceCameraGalleryDialog();
        } else if (view.getId() == R.id.xing_bie_view) {
            // 性别 - 选择
            Intent intent = new Intent(this, ChoiceSexActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SEX);
        } else if (view.getId() == R.id.commit_text_view) {
            // 提交
            if (mCropOutPutFile != null) {
                // With a picture the upload runs first and chains into the save through message
                // 9991; otherwise the form is saved directly with no pic.
                try {
                    uploadUserHead();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                saveTab3WeiXinYuan("");
            }
        }
    }

    private void initView() {
        initToolbar(R.string.tab3_wxy_add_title);
        findViewById(R.id.icon_view).setOnClickListener(mCommonClickListener);
        mIconTextView = findViewById(R.id.icon_text_view);
        mIconImageView = findViewById(R.id.icon_image_view);
        mXingMingEditText = findViewById(R.id.xing_ming_edit_text);
        mNianLingEditText = findViewById(R.id.nian_ling_edit_text);
        mXingBieTextView = findViewById(R.id.xing_bie_text_view);
        mPhoneEditText = findViewById(R.id.phone_edit_text);
        mAddressEditText = findViewById(R.id.address_edit_text);
        mTitleEditText = findViewById(R.id.title_edit_text);
        mContentEditText = findViewById(R.id.content_edit_text);
        findViewById(R.id.xing_bie_view).setOnClickListener(mCommonClickListener);
        TextView mCommitTextView = findViewById(R.id.commit_text_view);
        mCommitTextView.setOnClickListener(mCommonClickListener);
    }

    /**
     * Makes sure the cache directory exists before any temp or crop file is requested; onDestroy
     * deletes it again.
     */
    private void initData() {
        File cacheDirectory = StorageUtil.getCacheDirectory(this);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes into mTmpFile, so it is kept if this screen is recreated meanwhile.
        outState.putSerializable("key_temp_file", mTmpFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SEX:
                // A cancel or a result without data leaves the previous sex and its label
                // unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    mSex = data.getIntExtra("sex", 0);
                    mXingBieTextView.setText(mSex == 1 ? R.string.choice_sex_text_1 : R.string.choice_sex_text_2);
                }
                break;
            case REQUEST_CODE_ALBUM: // 从图库获取照片
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String path;
                    // Compares the first four characters of the URI string with "file", so a file
                    // URI uses its path directly and any other URI, such as a content URI, is
                    // looked up in the MediaStore DATA column.
                    if (uri.toString().substring(0, 4).equals("file")) {
                        path = uri.getPath();
                    } else {
                        String[] ImageColum = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, ImageColum, null, null, null);
                        if (cursor == null) {
                            showToast(R.string.cant_find_pictrue);
                            return;
                        }
                        int ImageIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // An empty cursor gives a null path, which is reported with the same toast
                        // as a missing cursor.
                        path = cursor.moveToFirst() ? cursor.getString(ImageIndex) : null;
                        cursor.close();
                        if (path == null) {
                            showToast(R.string.cant_find_pictrue);
                            return;
                        }
                    }

                    File imageFile = new File(path);
                    // A path that doesn't exist on disk is skipped silently, with no crop and no
                    // toast.
                    if (imageFile.exists()) {
                        startCropPhoto(Uri.fromFile(imageFile));
                    }
                }
                break;
            case REQUEST_CODE_CAMERA: // 相机拍照
                if (resultCode == RESULT_OK) {
                    // On success the photo the camera wrote into mTmpFile goes to the crop; on any
                    // other result the partly written file is removed.
                    if (mTmpFile != null && mTmpFile.exists()) {
                        startCropPhoto(Uri.fromFile(mTmpFile));
                    }
                } else {
                    if (mTmpFile != null && mTmpFile.exists()) {
                        mTmpFile.delete();
                    }
                }
                break;
            case REQUEST_CODE_CROP: // 裁剪
                // The crop wrote into the file created by createCropOutPutFile; only now does it
                // replace the picture that will be uploaded.
                if (resultCode == RESULT_OK && mPendingCropFile != null) {
                    mCropOutPutFile = mPendingCropFile;
                    setPicToImageView();
                }
                break;
        }
    }

    /**
     * Sends the picture to the system crop activity for a square 150 x 150 JPEG. With return-data
     * false, the result is written to the output file instead of coming back in the intent, so
     * case REQUEST_CODE_CROP takes mPendingCropFile as mCropOutPutFile.
     */
    private void startCropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        // Each crop gets a fresh temp file, which replaces any earlier mCropOutPutFile only once
        // the crop succeeds.
        intent.putExtra("output", Uri.fromFile(createCropOutPutFile()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Each call creates a new temp file and remembers it as the pending crop target, so two crops
     * in a row never share an output file.
     */
    private File createCropOutPutFile() {
        mPendingCropFile = StorageUtil.createTmpFile(this);
        return mPendingCropFile;
    }

    private void setPicToImageView() {
        mIconTextView.setVisibility(View.INVISIBLE);
        String userIconPath = TextUtils.concat("file://", mCropOutPutFile.getAbsolutePath()).toString();
        GlideUtils.loadUserIcon(this, userIconPath, mIconImageView, true);
        mIconImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 1.上传头像
     */
    private void uploadUserHead() throws FileNotFoundException {
        String xingMing = mXingMingEditText.getText().toString().trim();
        String nianLing = mNianLingEditText.getText().toString().trim();
        String xingBie = mXingBieTextView.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();
        String address = mAddressEditText.getText().toString().trim();
        String title = mTitleEditText.getText().toString().trim();
        String content = mContentEditText.getText().toString().trim();

        if (mCropOutPutFile == null) {
            showToast(R.string.tab3_wxy_add_text_12);
            return;
        }
        if (TextUtils.isEmpty(xingMing)) {
            showToast(R.string.tab3_wxy_add_text_22);
            return;
        }
        if (TextUtils.isEmpty(nianLing)) {
            showToast(R.string.tab3_wxy_add_text_32);
            return;
        }
        if (TextUtils.isEmpty(xingBie)) {
            showToast(R.string.tab3_wxy_add_text_42);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.tab3_wxy_add_text_92);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(R.string.tab3_wxy_add_text_52);
            return;
        }
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.tab3_wxy_add_text_62);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab3_wxy_add_text_72);
            return;
        }
        // The keyboard is hidden only on the picture path, just before the progress dialog
        // appears.
        ResourceUtils.hideSoftInputFromWindow(this);

        Map<String, Object> map = new HashMap<>();
        map.put("tables", "DJ_LITTLE_WISH");
        map.put("columns", "PIC");

        Map<String, RequestBody> fileParts = new HashMap<>();
        // The key closes the name's quote and appends a filename, so a part header written as
        // name="key" becomes name="icon"; filename="<crop file name>", and the server receives the
        // crop as a file.
        fileParts.put("icon\"; filename=\"" + mCropOutPutFile.getName(), RequestBody.create(MediaType.parse("image/*"), mCropOutPutFile));
        // This dialog spans both requests. An upload success leaves it open for the save, and the
        // save closes it in either callback. A failed upload closes it in the 9992 case.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().uploadPhoto(map, fileParts).enqueue(new Callback<UploadResultBean>() {
            @Override
            public void onResponse(Call<UploadResultBean> call, Response<UploadResultBean> response) {
                // An HTTP success with isSuccess true passes the bean to 9991. A false flag passes
                // the bean and an HTTP error passes an empty string to 9992, so fetchSaveDataError
                // can get either kind of obj.
                if (response.isSuccessful()) {
                    UploadResultBean result = response.body();
                    if (result.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(9991, result));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(9992, result));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(9992, ""));
                }
            }

            @Override
            public void onFailure(Call<UploadResultBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendMessage(mHandler.obtainMessage(9992, ""));
            }
        });
    }

    /**
     * 9991.上传头像成功执行
     */
    @Override
    protected void onHandleMessage(Message msg) {
        // Runs the follow-up steps for messages posted by the upload and save callbacks; codes
        // 9991 and 9992 belong to the upload, 5555 and 6666 to the save.
        switch (msg.what) {
            // Success is posted on EventBus with code WXY_ADD_REFRESH_LIST_MESSAGE before the screen closes.
            case 5555:
                BusMessage busMessage = new BusMessage(BusMessage.WXY_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab3_wxy_add_text_82);
                finish();
                break;
            // A failed save shows an error but keeps the screen and its inputs, so the user can
            // submit again.
            case 6666:
                fetchSaveDataError(msg, R.string.tab3_wxy_add_text_83);
                break;
            case 9991:
                // The server's file id becomes the pic field of the save request.
                UploadResultBean result = (UploadResultBean) msg.obj;
                String icon = result.getFileId();
                saveTab3WeiXinYuan(icon);
                break;
            case 9992:
                DialogUtils.getInstance().closeProgressDialog();
                fetchSaveDataError(msg, R.string.tab3_wxy_add_text_83);
                break;
        }
    }

    /**
     * 2.提交
     */
    private void saveTab3WeiXinYuan(String icon) {
        String xingMing = mXingMingEditText.getText().toString().trim();
        String nianLing = mNianLingEditText.getText().toString().trim();
        String xingBie = mXingBieTextView.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();
        String address = mAddressEditText.getText().toString().trim();
        String title = mTitleEditText.getText().toString().trim();
        String content = mContentEditText.getText().toString().trim();

        if (TextUtils.isEmpty(xingMing)) {
            showToast(R.string.tab3_wxy_add_text_22);
            return;
        }
        if (TextUtils.isEmpty(nianLing)) {
            showToast(R.string.tab3_wxy_add_text_32);
            return;
        }
        if (TextUtils.isEmpty(xingBie)) {
            showToast(R.string.tab3_wxy_add_text_42);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.tab3_wxy_add_text_92);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(R.string.tab3_wxy_add_text_52);
            return;
        }
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.tab3_wxy_add_text_62);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab3_wxy_add_text_72);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        // A null or empty icon, as passed by the no-picture submit, is sent as an empty pic.
        map.put("pic", TextUtils.isEmpty(icon) ? "" : icon);
        map.put("name", xingMing);
        map.put("age", nianLing);
        // The picker's number is sent, not the shown sex label, so it is 0 if no choice ever came
        // back.
        map.put("sex", mSex);
        map.put("phone", phone);
        map.put("address", address);
        map.put("title", title);
        map.put("wishDetailed", content);
        DotnetApi.getInstance().getService().saveTab3WeiXinYuan(map).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                // Both callbacks close the progress dialog before posting, so 5555 and 6666 never
                // need to close it.
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean result = response.body();
                    if (result.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, result));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, result));
                    }
                } else {
                    // An HTTP error posts 6666 with no obj, unlike the save's business failure,
                    // which carries the StatusBean.
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Deletes the cache directory that initData made sure exists, by its absolute path, before
        // the base class tears down.
        File cacheDirectory = StorageUtil.getCacheDirectory(this);
        FileUtil.deleteFile(cacheDirectory.getAbsolutePath());
        super.onDestroy();
    }

    /*
     * 选择照片
     */
    protected void showChoiceCameraGalleryDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        dialog = new ChoiceCameraGalleryDialog();
        dialog.setListener(new ChoiceCameraGalleryListener() {
            @Override
            public void onChoiceCameraGallery(int id) {
                // 1 = 图库, 2 = 相机
                if (id == 1) {
                    Tab3WeiXinYuanAddActivityPermissionsDispatcher.checkStoragePermission(Tab3WeiXinYuanAddActivity.this);
                } else if (id == 2) {
                    Tab3WeiXinYuanAddActivityPermissionsDispatcher.checkCameraPermission(Tab3WeiXinYuanAddActivity.this);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the generated dispatcher, which then calls the matching
        // annotated method below.
        Tab3WeiXinYuanAddActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void onCameraSelectorClick() {
        // Checks for a camera app before creating mTmpFile, so no temp file is made when none
        // exists. With EXTRA_OUTPUT the photo is written to that file instead of coming back in
        // the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = StorageUtil.createTmpFile(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            showToast(R.string.cant_find_camera);
        }
    }

    @TargetApi(16)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onGallerySelectorClick() {
        try {
            // Any exception while starting the picker, such as no app handling ACTION_PICK,
            // becomes a toast instead of a crash.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            showToast(R.string.cant_find_gallery);
        }
    }

    /*
     * check camera permission
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(PermissionRequest request) {
        // Passes the request to showRationaleDialog so that the dialog can go on with the
        // permission prompt or cancel it.
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        // Denial and never-ask-again show the same dialog for the camera; the storage handlers
        // below follow the same pattern.
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    /*
     * check store permission
     */
    @TargetApi(16)
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageRationale(PermissionRequest request) {
        showRationaleDialog(R.string.permission_storage_rationale, request);
    }

    @TargetApi(16)
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
    }

    @TargetApi(16)
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
    }
}

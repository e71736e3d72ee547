/*
 * Builds a live broadcast from a title and a cover image, taken from the gallery or the camera,
 * then hands off to LiveStreamingActivity. On commit, uploadPhoto sends the image and posts 9991
 * with the result. onHandleMessage passes the returned file id to addTab2ZhiBo, and that request's
 * success (5555) reaches createLiveRoom, which fills publishParam and starts the live permission
 * check. Callbacks forward results to mHandler rather than acting on them, and failures arrive as
 * 9992 or 6666. mTmpFile is the single image selection: both pickers write it and the upload reads
 * it.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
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
import com.cl.yldangjian.bean.Tab2ZhiBoAddRootBean;
import com.cl.yldangjian.bean.UploadResultBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.dialog.ChoiceCameraGalleryDialog;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.permission.Tab2ZhiBoAddActivityPermissionsDispatcher;
import com.cl.yldangjian.util.AccountUtil;
import com.cl.yldangjian.zhibo.PublishParam;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.vcloud.video.effect.VideoEffect;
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
 * 直播页面
 */

@RuntimePermissions
public class Tab2ZhiBoAddActivity extends SwipeBaseActivity {


    private EditText mTitleEditText;
    private ImageView mIconImageView;

    private File mTmpFile;

    /**
     * Selection held before the camera was opened, put back if the capture is cancelled.
     */
    private File mPrevTmpFile;

    private ChoiceCameraGalleryDialog dialog;

    private PublishParam publishParam;
    private String mLiveId;

    /**
     * The chain moves from one request to the next only here. The progress dialog opened in
     * uploadPhoto stays up through the upload. A non-2xx upload response reaches 9992 with it
     * still open, so that branch closes it. The create request's callbacks always close it before
     * posting 6666, so that branch does not.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 9992:
                DialogUtils.getInstance().closeProgressDialog();
                fetchSaveDataError(msg, R.string.tab2_wszb_add_text_43);
                break;

            case 6666:
                fetchSaveDataError(msg, R.string.tab2_wszb_add_text_43);
                break;

            case 9991:
                // msg.obj is the UploadResultBean, and its file id becomes the icon value of the
                // create request.
                addTab2ZhiBo(((UploadResultBean) msg.obj).getFileId());
                break;

            case 5555: {
                // Event WSZB_ADD_REFRESH_LIST_MESSAGE is posted as soon as the server has created the record. That happens
                // before the live permissions are checked, so it is sent even if they are then
                // refused.
                BusMessage busMessage = new BusMessage(BusMessage.WSZB_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                createLiveRoom(((Tab2ZhiBoAddRootBean) msg.obj).getData());
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same key onSaveInstanceState writes, so a capture started before the activity
        // was recreated still finds its target file when the camera result arrives.
        if (savedInstanceState != null) {
            mTmpFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
        setContentView(R.layout.tab2_zhi_bo_add_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.icon_image_view) {
            showChoiceCameraGalleryDialog();
        } else if (v.getId() == R.id.commit_text_view) {
            try {
                uploadPhoto();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    private void initView() {
        initToolbar(R.string.tab2_wszb_title);
        mTitleEditText = findViewById(R.id.title_edit_text);
        TextView nameTextView = findViewById(R.id.name_text_view);
        mIconImageView = findViewById(R.id.icon_image_view);
        mIconImageView.setOnClickListener(mCommonClickListener);

        nameTextView.setText(AccountUtil.getUserNameString(Tab2ZhiBoAddActivity.this));

        findViewById(R.id.commit_text_view).setOnClickListener(mCommonClickListener);
    }

    /**
     * Creates the cache directory up front if it is absent; onDestroy later hands the same
     * directory's path to FileUtil.deleteFile.
     */
    private void initData() {
        File file = StorageUtil.getCacheDirectory(Tab2ZhiBoAddActivity.this);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * Validates before any network work: an empty trimmed title or no chosen image only shows a
     * toast. The plain params name the target table and column for the file. The response is not
     * acted on here but posted to mHandler, so the next step runs in onHandleMessage.
     */
    private void uploadPhoto() throws FileNotFoundException {

        //准备数据
        String name = mTitleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.tab2_wszb_add_text_12);
            return;
        }
        if (mTmpFile == null) {
            showToast(R.string.tab2_wszb_add_text_33);
            return;
        }

        ResourceUtils.hideSoftInputFromWindow(Tab2ZhiBoAddActivity.this);

        Map<String, Object> params = new HashMap<>();
        params.put("tables", "DJ_LIVE_BROADCAST");
        params.put("columns", "ICON");

        Map<String, RequestBody> fileParams = new HashMap<String, RequestBody>();
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), mTmpFile);
        fileParams.put("icon" + "\"; filename=\"" + mTmpFile.getName(), photoRequestBody);

        //加载动画
        DialogUtils.getInstance().showProgressDialog(Tab2ZhiBoAddActivity.this, "");

        Call<UploadResultBean> call = DotnetApi.getInstance().getService().uploadPhoto(params, fileParams);
        call.enqueue(new Callback<UploadResultBean>() {
            @Override
            public void onResponse(Call<UploadResultBean> call, Response<UploadResultBean> response) {

                // A non-2xx response and a server-reported failure both post 9992; only the latter
                // carries the server's message, the former an empty string.
                if (response.isSuccessful()) {
                    UploadResultBean result = response.body();
                    if (result.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(9991, result));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(9992, result.getMsg()));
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
     * Reached only from the 9991 branch, with the uploaded file's id. The title is read from the
     * field again, so edits made while the upload ran are what get sent. On success the whole
     * response bean goes out as 5555. Any failure posts 6666, carrying the server message only
     * when the server reported one.
     */
    private void addTab2ZhiBo(String icon) {

        String name = mTitleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.tab2_wszb_add_text_12);
            return;
        }

        ResourceUtils.hideSoftInputFromWindow(Tab2ZhiBoAddActivity.this);

        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(Tab2ZhiBoAddActivity.this));
        params.put("name", name);
        params.put("icon", icon);

        Call<Tab2ZhiBoAddRootBean> call = DotnetApi.getInstance().getService().startBroadcastTab2ZhiBo(params);
        call.enqueue(new Callback<Tab2ZhiBoAddRootBean>() {
            @Override
            public void onResponse(Call<Tab2ZhiBoAddRootBean> call, Response<Tab2ZhiBoAddRootBean> response) {
                // Closed on every response before branching, which ends the progress shown since
                // the upload began.
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    Tab2ZhiBoAddRootBean result = response.body();
                    if (result.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, result));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, result.getMsg()));
                    }
                } else {
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<Tab2ZhiBoAddRootBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();

                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    /**
     * The live id and stream settings are kept in fields because onLiveSelectorClick reads them
     * later, and only once the permission check started at the end is granted.
     */
    private void createLiveRoom(Tab2ZhiBoAddRootBean.Tab2ZhiBoAddBean item) {

        mLiveId = item.getId();

        // Back camera, and watermark, QoS, graffiti, filter and log upload all off; filterType is
        // still set below although useFilter is false.
        publishParam = new PublishParam();
        publishParam.watermark = false;
        publishParam.qosEnable = false;
        publishParam.graffitiOn = false;
        publishParam.useFilter = false;
        publishParam.frontCamera = false;
        publishParam.uploadLog = false;

        publishParam.pushUrl = item.getPushStream();

        publishParam.recordPath = "";
        // Pushes audio and video over RTMP at high quality to the server-issued pushUrl, with an
        // empty recordPath and no 16:9 scaling.
        publishParam.formatType = lsMediaCapture.FormatType.RTMP;
        publishParam.streamType = lsMediaCapture.StreamType.AV;
        publishParam.videoQuality = lsMediaCapture.VideoQuality.HIGH;
        publishParam.isScale_16x9 = false;
        publishParam.filterType = VideoEffect.FilterType.nature;

        Tab2ZhiBoAddActivityPermissionsDispatcher.checkLivePermission(Tab2ZhiBoAddActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes into mTmpFile, so it is kept if this screen is recreated meanwhile.
        outState.putSerializable("key_temp_file", mTmpFile);
    }

    /**
     * Both pickers end here and replace mTmpFile only when a usable image exists, so a failed
     * gallery pick keeps the earlier selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri originalUri = data.getData();
                    String path;
                    String data_String = originalUri.toString();
                    final String file = "file";
                    if (data_String.substring(0, file.length()).equals(file)) {
                        path = originalUri.getPath();
                    } else {
                        String[] pathColum = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(originalUri, pathColum, null, null, null);
                        if (cursor == null) {
                            showToast(R.string.cant_find_pictrue);
                            return;
                        }
                        int columnIndex = cursor.getColumnIndexOrThrow(pathColum[0]);
                        path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                        cursor.close();
                    }
                    if (TextUtils.isEmpty(path)) {
                        showToast(R.string.cant_find_pictrue);
                        return;
                    }
                    // The gallery file itself becomes mTmpFile with no copy made; a path whose
                    // file does not exist is ignored without a message.
                    File file2 = new File(path);
                    if (file2.exists()) {
                        mTmpFile = file2;
                        setPicToImageView();
                    }
                }
                break;

            // On success the camera has already written into the file made in
            // onCameraSelectorClick. Otherwise that new file is deleted and the earlier selection
            // is restored, so the preview and the upload keep the previous image.
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (mTmpFile != null && mTmpFile.exists()) {
                        setPicToImageView();
                    }
                } else {
                    if (mTmpFile != null && mTmpFile.exists()) {
                        mTmpFile.delete();
                    }
                    mTmpFile = mPrevTmpFile;
                }

                break;
        }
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
        FileUtil.deleteFile(StorageUtil.getCacheDirectory(Tab2ZhiBoAddActivity.this).getAbsolutePath());

        super.onDestroy();
    }

    private void setPicToImageView() {

        GlideUtils.loadUserIcon(Tab2ZhiBoAddActivity.this,
                TextUtils.concat("file://",
                        mTmpFile.getAbsolutePath()).toString(), mIconImageView, true);
        mIconImageView.setVisibility(View.VISIBLE);
    }

    /**************
     * the code block below is for Permission Choice Camera
     **************/

    protected void showChoiceCameraGalleryDialog() {
        // A chooser that is still visible is dismissed before a new one replaces the field.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        dialog = new ChoiceCameraGalleryDialog();
        dialog.setListener(new ChoiceCameraGalleryListener() {
            @Override
            public void onChoiceCameraGallery(int type) {
                // Type 1 leads to the gallery through the storage check and type 2 to the camera
                // through the camera check; any other type does nothing.
                if (type == 1) {
                    Tab2ZhiBoAddActivityPermissionsDispatcher.checkStoragePermission(Tab2ZhiBoAddActivity.this);
                } else if (type == 2) {
                    Tab2ZhiBoAddActivityPermissionsDispatcher.checkCameraPermission(Tab2ZhiBoAddActivity.this);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated dispatcher, which then calls the matching
        // @NeedsPermission method or its denial handler. Without this, a granted request would
        // never open the gallery, camera or live screen.
        Tab2ZhiBoAddActivityPermissionsDispatcher.onRequestPermissionsResult(Tab2ZhiBoAddActivity.this, requestCode, grantResults);
    }

    /**
     * READ_EXTERNAL_STORAGE exists only from API 16. Any exception from starting the picker, such
     * as no app handling the pick, ends in a toast; the result returns as REQUEST_CODE_ALBUM.
     */
    @TargetApi(16)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onGallerySelectorClick() {
        try {
            Intent intent2 = new Intent(Intent.ACTION_PICK, null);
            intent2.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent2, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            showToast(R.string.cant_find_gallery);
        }
    }

    /**
     * Rationale, denial and never-ask-again only show dialogs; no image is picked on these paths.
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


    /**
     * The current selection is saved in mPrevTmpFile before a fresh temp file replaces it, so a
     * cancelled capture can restore it. When no camera app resolves the intent, neither field
     * changes.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void onCameraSelectorClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            mPrevTmpFile = mTmpFile;
            mTmpFile = StorageUtil.createTmpFile(Tab2ZhiBoAddActivity.this);
            // The camera app writes the full image into this file, and result code REQUEST_CODE_CAMERA handles
            // it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            showToast(R.string.cant_find_camera);
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    /**
     * Needs camera, microphone, storage and phone state together. On grant it sends publishParam
     * and mLiveId, both set in createLiveRoom, and finishes, so leaving the stream does not return
     * to this form.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onLiveSelectorClick() {
        Intent intent = new Intent(Tab2ZhiBoAddActivity.this, LiveStreamingActivity.class);
        intent.putExtra("data", publishParam);
        intent.putExtra("liveId", mLiveId);
        startActivity(intent);
        finish();
    }

    /**
     * The live rationale and denial handlers reuse the camera permission strings.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void showRationaleForLive(PermissionRequest request) {
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onLiveDenied() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onLiveNeverAskAgain() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }
}

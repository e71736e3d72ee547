/*
 * Collects a sign-up form made of a chosen option, a non-empty text and a photo, then submits it
 * in two requests. On commit, uploadPhoto checks the form and posts the photo. Its callback sends
 * 9991 to the handler, and onHandleMessage then calls addTab2ZhiYuanZhe with the returned file id;
 * that request's outcome comes back as 5555 or 6666. Photos come from the gallery or the camera
 * through a choice dialog and the generated permissions dispatcher. Both paths leave the chosen
 * file in mTmpFile, which is the file previewed and uploaded. The progress dialog opened in
 * uploadPhoto stays up across both requests.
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
import com.cl.yldangjian.bean.ChoiceOptionResultBean;
import com.cl.yldangjian.bean.UploadResultBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.dialog.ChoiceCameraGalleryDialog;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.permission.Tab2ZhiYuanZheAddActivityPermissionsDispatcher;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.callback.ChoiceCameraGalleryListener;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;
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

@RuntimePermissions
public class Tab2ZhiYuanZheAddActivity extends SwipeBaseActivity {

    /**
     * These values must differ from REQUEST_CODE_ALBUM and REQUEST_CODE_CAMERA, because all three
     * are case labels in the switch in onActivityResult.
     */
    private static final int REQUEST_CODE_YI_XIANG = 10001;

    /**
     * Holds the option picker's result and stays null until a choice returns. Both submit steps
     * refuse to run while it is null. Its value is sent as intentions, and its key is the text
     * shown in mYixiangTextView.
     */
    private ChoiceOptionResultBean mSelectBean;

    private TextView mYixiangTextView;

    private EditText mXuanyanEditText;

    private ImageView mIconImageView;

    /**
     * Holds the photo to preview and upload. The gallery path sets it to the picked file; the
     * camera path sets it to a new temp file before capture. Null means no photo yet, which makes
     * uploadPhoto stop with a toast.
     */
    private File mTmpFile;

    /**
     * Holds mTmpFile as it was before the latest camera launch. If the capture is cancelled it
     * becomes mTmpFile again, so an earlier photo stays selected.
     */
    private File mPrevFile;

    /**
     * Keeps the last choice dialog so that a visible one can be dismissed before a new one is
     * shown.
     */
    private ChoiceCameraGalleryDialog dialog;

    /**
     * Runs on the handler the outcomes that the network callbacks post. 9991 is an upload success
     * and starts the second request, 9992 is an upload error, 5555 is a saved record, and 6666 is
     * a save error. On 5555 a USER_INFO_REFRESH_MESSAGE is posted on EventBus before the screen
     * closes, so subscribers can reload user data.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 5555:
                BusMessage busMessage = new BusMessage(BusMessage.USER_INFO_REFRESH_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab2_zyz_add_text_62);
                finish();
                break;
            case 6666:
                fetchSaveDataError(msg, R.string.tab2_zyz_add_text_63);
                break;
            case 9991:
                UploadResultBean bean = (UploadResultBean) msg.obj;
                // Chains the second request: the id that the upload returned becomes the pic
                // parameter of the record.
                addTab2ZhiYuanZhe(bean.getFileId());
                break;
            case 9992:
                DialogUtils.getInstance().closeProgressDialog();
                fetchSaveDataError(msg, R.string.tab2_zyz_add_text_63);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the file saved in onSaveInstanceState before the views are built, so a later
        // camera result still finds its output file.
        if (savedInstanceState != null) {
            mTmpFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
        setContentView(R.layout.tab2_zhi_yuan_zhe_add_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Opens the option picker for dictionary parent AppConstant.DICT_ID_ZYZ with isSingle
        // false. Its selection comes back in onActivityResult under REQUEST_CODE_YI_XIANG.
        if (v.getId() == R.id.yixiang_view) {
            Intent choice = new Intent(this, ChoiceOptionActivity.class);
            choice.putExtra("title", getString(R.string.tab2_zyz_add_text_31));
            choice.putExtra("type", "1");
            choice.putExtra("parentId", AppConstant.DICT_ID_ZYZ);
            choice.putExtra("isSingle", false);
            startActivityForResult(choice, REQUEST_CODE_YI_XIANG);
        } else if (v.getId() == R.id.icon_image_view) {
            showChoiceCameraGalleryDialog();
        } else if (v.getId() == R.id.commit_text_view) {
            // A FileNotFoundException raised while building the upload is printed, and the user
            // sees nothing for it.
            try {
                uploadPhoto();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the two read-only text fields from the stored account. It routes taps on the photo,
     * the option row and the commit button through mCommonClickListener to onCommonViewClick.
     */
    private void initView() {
        initToolbar(R.string.tab2_zyz_add_title);
        TextView nameTextView = findViewById(R.id.name_text_view);
        nameTextView.setText(AccountUtil.getUserNameString(this));
        TextView dangzuzhiTextView = findViewById(R.id.dangzuzhi_text_view);
        dangzuzhiTextView.setText(AccountUtil.getPartyNameString(this));
        mYixiangTextView = findViewById(R.id.yixiang_text_view);
        mXuanyanEditText = findViewById(R.id.xuanyan_edit_text);
        mIconImageView = findViewById(R.id.icon_image_view);
        mIconImageView.setOnClickListener(mCommonClickListener);
        View yixiangView = findViewById(R.id.yixiang_view);
        yixiangView.setOnClickListener(mCommonClickListener);
        TextView saveTextView = findViewById(R.id.commit_text_view);
        saveTextView.setOnClickListener(mCommonClickListener);
    }

    /**
     * Makes sure the cache directory exists; onDestroy deletes that directory again.
     */
    private void initData() {
        File tmpDir = StorageUtil.getCacheDirectory(this);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
    }

    /**
     * First of the two requests. The checks run in order: option chosen, trimmed text non-empty,
     * photo present. The first check that fails shows its toast, and nothing is sent. The upload
     * names table DJ_VOLUNTEER and column PIC, and the callback turns each outcome into a 9991 or
     * 9992 message instead of touching views.
     */
    private void uploadPhoto() throws FileNotFoundException {
        String value = mXuanyanEditText.getText().toString().trim();

        if (mSelectBean == null) {
            showToast(R.string.tab2_zyz_add_text_32);
            return;
        }

        if (TextUtils.isEmpty(value)) {
            showToast(R.string.tab2_zyz_add_text_42);
            return;
        }

        if (mTmpFile == null) {
            showToast(R.string.tab2_zyz_add_text_52);
            return;
        }

        ResourceUtils.hideSoftInputFromWindow(this);

        Map<String, Object> params = new HashMap<>();
        params.put("tables", "DJ_VOLUNTEER");
        params.put("columns", "PIC");

        Map<String, RequestBody> files = new HashMap<>();
        // The map key smuggles a filename attribute into the part header. For example, with
        // tmp.jpg the Content-Disposition reads name="icon"; filename="tmp.jpg", so the server
        // receives the file under that name.
        files.put("icon\"; filename=\"" + mTmpFile.getName(), RequestBody.create(MediaType.parse("image/*"), mTmpFile));
        // The dialog opened here is closed by addTab2ZhiYuanZhe's callback, by the 9992 handler or
        // by onFailure below.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().uploadPhoto(params, files)
                .enqueue(new Callback<UploadResultBean>() {
                    @Override
                    public void onResponse(Call<UploadResultBean> call, Response<UploadResultBean> response) {
                        if (response.isSuccessful()) {
                            UploadResultBean uploadResultBean = response.body();
                            // A 2xx response can still report failure in its body; the server
                            // message then travels as the 9992 obj.
                            if (uploadResultBean.isSuccess()) {
                                mHandler.sendMessage(mHandler.obtainMessage(9991, uploadResultBean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(9992, uploadResultBean.getMsg()));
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
     * Second request, called from the handler after a successful upload. It re-reads the option
     * and the text field, so the values sent are the ones at this moment, not those at commit
     * time. It sends the login id, the uploaded file id, the option value, today's date formatted
     * yyyy-MM-dd and the trimmed text.
     */
    private void addTab2ZhiYuanZhe(String picPath) {
        String value = mXuanyanEditText.getText().toString().trim();

        if (mSelectBean == null) {
            showToast(R.string.tab2_zyz_add_text_32);
            return;
        }

        if (TextUtils.isEmpty(value)) {
            showToast(R.string.tab2_zyz_add_text_42);
            return;
        }
        ResourceUtils.hideSoftInputFromWindow(this);

        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pic", picPath);
        params.put("intentions", mSelectBean.getValue());
        params.put("joinDate", DateUtil.formatDate("yyyy-MM-dd", System.currentTimeMillis()));
        params.put("proclaim", value);
        DotnetApi.getInstance().getService().addTab2ZhiYuanZhe(params)
                .enqueue(new Callback<StatusBean>() {
                    @Override
                    public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                        // Closes the dialog from uploadPhoto before the outcome is handled, on
                        // both success and failure.
                        DialogUtils.getInstance().closeProgressDialog();
                        if (response.isSuccessful()) {
                            StatusBean statusBean = response.body();
                            if (statusBean.isSuccess()) {
                                mHandler.sendMessage(mHandler.obtainMessage(5555, statusBean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(6666, statusBean.getMsg()));
                            }
                        } else {
                            // Unlike the body-failure case above, this 6666 carries no server
                            // message.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes into mTmpFile, so it is kept if this screen is recreated meanwhile.
        outState.putSerializable("key_temp_file", mTmpFile);
    }

    /**
     * Handles three kinds of result: the option picker, a gallery pick and a camera capture. Each
     * of them updates mSelectBean or mTmpFile only on success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_YI_XIANG:
                if (resultCode == RESULT_OK && data != null) {
                    mSelectBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    if (mSelectBean != null) {
                        mYixiangTextView.setText(mSelectBean.getKey());
                    }
                }
                break;
            case REQUEST_CODE_ALBUM:
                // picked from the gallery
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    // Looks only at the first four characters of the URI. A file: URI is used as a
                    // path directly; any other scheme, such as content, is resolved through the
                    // MediaStore DATA column.
                    String flag = uri.toString().substring(0, 4);
                    String imgPath = "";
                    if (flag.equals("file")) {
                        imgPath = uri.getPath();
                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        if (cursor == null) {
                            showToast(R.string.cant_find_pictrue);
                            return;
                        }
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // An empty cursor yields null, which the isEmpty check below turns into
                        // the not-found toast.
                        imgPath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                        cursor.close();
                    }
                    if (TextUtils.isEmpty(imgPath)) {
                        showToast(R.string.cant_find_pictrue);
                        return;
                    }

                    File file = new File(imgPath);
                    // A path that is missing on disk leaves the earlier photo selected and shows
                    // no message.
                    if (file.exists()) {
                        mTmpFile = file;
                        setPicToImageView();
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                // taken with the camera
                if (resultCode == RESULT_OK) {
                    if (mTmpFile != null && mTmpFile.exists()) {
                        setPicToImageView();
                    }
                } else {
                    if (mTmpFile != null && mTmpFile.exists()) {
                        mTmpFile.delete();
                    }
                    mTmpFile = mPrevFile;
                }
                break;
            default:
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

    /**
     * Deletes the cache directory that initData created when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        File tmpDir = StorageUtil.getCacheDirectory(this);
        FileUtil.deleteFile(tmpDir.getAbsolutePath());
        super.onDestroy();
    }

    private void setPicToImageView() {
        GlideUtils.loadUserIcon(this, TextUtils.concat("file://", mTmpFile.getAbsolutePath()).toString(), mIconImageView, true);
        mIconImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any visible dialog with a fresh one. The listener receives 1 for the storage
     * permission check and 2 for the camera check; any other value does nothing.
     */
    protected void showChoiceCameraGalleryDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        dialog = new ChoiceCameraGalleryDialog();
        dialog.setListener(new ChoiceCameraGalleryListener() {
            @Override
            public void onChoiceCameraGallery(int type) {
                if(type == 1) {
                    Tab2ZhiYuanZheAddActivityPermissionsDispatcher.checkStoragePermission(Tab2ZhiYuanZheAddActivity.this);
                } else if(type == 2) {
                    Tab2ZhiYuanZheAddActivityPermissionsDispatcher.checkCameraPermission(Tab2ZhiYuanZheAddActivity.this);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Tab2ZhiYuanZheAddActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The temp file has to exist and be stored in mTmpFile before launching, because case REQUEST_CODE_CAMERA
     * reads the photo back from that field. If no app handles image capture, only a toast is
     * shown.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void onCameraSelectorClick() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // mPrevFile is saved before mTmpFile is replaced, so that a cancelled capture can
            // restore the earlier photo.
            mPrevFile = mTmpFile;
            mTmpFile = StorageUtil.createTmpFile(this);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        } else {
            showToast(R.string.cant_find_camera);
        }
    }

    /**
     * Opens a picker over external images, and the picked item returns under REQUEST_CODE_ALBUM.
     * Any exception while launching, such as no app being able to pick, shows a toast instead.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    @TargetApi(16)
    public void onGallerySelectorClick() {
        try {
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(i, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            showToast(R.string.cant_find_gallery);
        }
    }

    /**
     * Explains why the camera is needed. The PermissionRequest passed on lets the dialog continue
     * or cancel the request.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    /**
     * Denial and never-ask-again both show the same camera denied dialog.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    /**
     * Shown before the storage permissions are requested again, with the request passed on so the
     * dialog can continue or cancel it.
     */
    @TargetApi(16)
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageRationale(PermissionRequest request) {
        showRationaleDialog(R.string.permission_storage_rationale, request);
    }

    /**
     * As with the camera, the storage denial and never-ask handlers share the same dialog.
     */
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

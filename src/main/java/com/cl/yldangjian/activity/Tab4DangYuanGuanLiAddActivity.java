/*
 * Runs a form for one member record: with no "id" extra it creates a record, otherwise it loads
 * that record, lets the user edit it and offers delete. Dictionary fields come back from picker
 * screens through onActivityResult, which keeps each name in a TextView and its id in a matching
 * *Value field. Every network callback posts a numbered message to mHandler, and onHandleMessage
 * acts on it on the main thread. A photo goes from camera or gallery through the system crop into
 * mCropOutPutFile. Saving uploads that file first, then sends the record with the returned file
 * id.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import com.cl.yldangjian.bean.Tab4DangYuanGuanLiDetailRootBean;
import com.cl.yldangjian.bean.UploadResultBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.dialog.ChoiceCameraGalleryDialog;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.permission.Tab4DangYuanGuanLiAddActivityPermissionsDispatcher;
import com.cl.yldangjian.util.AccountUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.callback.ChoiceCameraGalleryListener;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.FileUtil;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.util.StorageUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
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
public class Tab4DangYuanGuanLiAddActivity extends SwipeBaseActivity {
    /**
     * Request codes for the seven picker screens. Each is distinct so onActivityResult can tell
     * which field a returned selection belongs to.
     */
    private static final int REQUEST_CODE_SEX = 10001;
    private static final int REQUEST_CODE_NATION = 10002;
    private static final int REQUEST_CODE_EDU = 10003;
    private static final int REQUEST_CODE_TYPE = 10004;
    private static final int REQUEST_CODE_LOSE = 10005;
    private static final int REQUEST_CODE_FLOW = 10006;
    private static final int REQUEST_CODE_DANGZUZHI = 10007;
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    /**
     * Record id from the launching intent. Empty or null means add mode. It decides the toolbar
     * title, whether delete is visible, whether the detail is loaded, the id sent on save and
     * which toast texts appear.
     */
    private String mId;
    private TextView mIconTextView;
    private ImageView mIconImageView;
    private EditText mNameEditText;
    private TextView mSexTextView;
    private TextView mNationTextView;
    private TextView mBirthTextView;
    private TextView mEduTextView;
    private TextView mPhoneEditText;
    private TextView mDateTextView;
    private TextView mTypeTextView;
    private TextView mLoseTextView;
    private TextView mFlowTextView;
    private EditText mDirectionEditText;
    private TextView mDangZuZhiTextView;
    /**
     * File id of the icon from the loaded record. It is sent unchanged on save when no new crop
     * exists.
     */
    private String mIconId;
    /**
     * Server ids of the chosen dictionary entries, sent as sex.id, nation.id and so on. Each is
     * set together with its TextView's display name, so a non-empty name means its id was assigned
     * as well.
     */
    private String sexValue;
    private String nationValue;
    private String eduValue;
    private String typeValue;
    private String loseValue;
    private String flowValue;
    private String dangzuzhiValue;
    /**
     * Set when a crop is started and put back to the earlier crop if it is cancelled; while
     * non-null, save uploads a photo first.
     */
    private File mCropOutPutFile;
    /**
     * The crop output that was in use before the latest crop started. It is restored if that crop
     * is cancelled.
     */
    private File mPrevCropOutPutFile;
    /**
     * File the camera writes the photo into. It is created just before the camera starts.
     */
    private File mTmpFile;

    /**
     * Dispatches the codes the network callbacks post: 1111/2222 for the detail load, 9991/9992
     * for the photo upload, 5555/6666 for the save and 7777/8888 for the delete. Error codes carry
     * the response bean, an empty string or nothing as msg.obj.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab4DangYuanGuanLiDetailRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 5555:
                // Event DYGL_ADD_REFRESH_LIST_MESSAGE is posted on both save and delete success, before this screen
                // finishes.
                BusMessage busMessage = new BusMessage(BusMessage.DYGL_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                // Add mode and edit mode show different success texts, chosen by whether mId is
                // empty.
                showToast(TextUtils.isEmpty(mId) ? R.string.tab4_dygl_add_text_133 : R.string.tab4_dygl_add_text_137);
                finish();
                break;
            case 6666:
                fetchSaveDataError(msg, TextUtils.isEmpty(mId) ? R.string.tab4_dygl_add_text_134 : R.string.tab4_dygl_add_text_138);
                break;
            case 9991:
                UploadResultBean uploadResultBean = (UploadResultBean) msg.obj;
                // The upload succeeded, so the save now runs with the new file id. The progress
                // dialog opened by uploadUserHead stays up until the save callback closes it.
                addTab4DangYuanGuanLi(uploadResultBean.getFileId());
                break;
            case 9992:
                // The upload failed, so the progress dialog is closed here and no save is sent.
                // The failure toast uses the add or edit wording.
                DialogUtils.getInstance().closeProgressDialog();
                fetchSaveDataError(msg, TextUtils.isEmpty(mId) ? R.string.tab4_dygl_add_text_134 : R.string.tab4_dygl_add_text_138);
                break;
            case 7777:
                BusMessage bus = new BusMessage(BusMessage.DYGL_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(bus);
                showToast(R.string.tab4_dygl_add_text_135);
                finish();
                break;
            case 8888:
                // A failed delete keeps the screen open, so the user can try again.
                fetchSaveDataError(msg, R.string.tab4_dygl_add_text_136);
                break;
        }
    }

    /**
     * Fills the form from a loaded record. A null dictionary entry gives both an empty name and an
     * empty id, so that field then fails the save check until it is picked again. Example:
     * getSex() null sets mSexTextView to "" and sexValue to "".
     */
    private void handleGetBeanSuccessMsg(Tab4DangYuanGuanLiDetailRootBean bean) {
        Tab4DangYuanGuanLiDetailRootBean.Tab4DangYuanGuanLiDetailBean detailBean = bean.getData();
        // Kept so that a save without a new photo resends the current icon.
        mIconId = detailBean.getIconId();
        GlideUtils.loadUserIcon(this, detailBean.getIcon(), mIconImageView);
        mIconImageView.setVisibility(View.VISIBLE);
        mIconTextView.setVisibility(View.GONE);
        mNameEditText.setText(detailBean.getName());
        mSexTextView.setText(detailBean.getSex() != null ? detailBean.getSex().getName() : "");
        mNationTextView.setText(detailBean.getNation() != null ? detailBean.getNation().getName() : "");
        mBirthTextView.setText(detailBean.getBirthday());
        mEduTextView.setText(detailBean.getEduLevel() != null ? detailBean.getEduLevel().getName() : "");
        mPhoneEditText.setText(detailBean.getPhone());
        mDateTextView.setText(detailBean.getJoinTime());
        mTypeTextView.setText(detailBean.getType() != null ? detailBean.getType().getName() : "");
        mLoseTextView.setText(detailBean.getIsLoseTouch() != null ? detailBean.getIsLoseTouch().getName() : "");
        mFlowTextView.setText(detailBean.getIsFlow() != null ? detailBean.getIsFlow().getName() : "");
        mDirectionEditText.setText(detailBean.getFlowDirection());
        mDangZuZhiTextView.setText(detailBean.getPartyId() != null ? detailBean.getPartyId().getName() : "");

        //ID赋值
        sexValue = detailBean.getSex() != null ? detailBean.getSex().getId() : "";
        nationValue = detailBean.getNation() != null ? detailBean.getNation().getId() : "";
        eduValue = detailBean.getEduLevel() != null ? detailBean.getEduLevel().getId() : "";
        typeValue = detailBean.getType() != null ? detailBean.getType().getId() : "";
        loseValue = detailBean.getIsLoseTouch() != null ? detailBean.getIsLoseTouch().getId() : "";
        flowValue = detailBean.getIsFlow() != null ? detailBean.getIsFlow().getId() : "";
        dangzuzhiValue = detailBean.getPartyId() != null ? detailBean.getPartyId().getId() : "";

        // Content is shown only after every field is filled. Until then the loading state covers
        // the form.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTmpFile is restored first because the camera may have been running when the old
        // instance was destroyed. Its result then arrives at this new instance.
        if (savedInstanceState != null) {
            mTmpFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
        // mId must be read before initView and initData, because both branch on it.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab4_dang_yuan_guan_li_add_activity_layout);
        initView();
        // initData comes after initView because it sets the state of the mMultiStateView found
        // there.
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab4StatusBar();
    }

    /**
     * Handles every view hooked to mCommonClickListener in initView. Dictionary fields open
     * ChoiceOptionActivity with type "1", the dictionary parentId and single choice. The result
     * comes back in onActivityResult under the matching request code.
     */
    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.icon_view) {
            showChoiceCameraGalleryDialog();
        } else if (v.getId() == R.id.sex_view) {
            Intent intent = new Intent(Tab4DangYuanGuanLiAddActivity.this, ChoiceOptionActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dygl_add_text_41));
            intent.putExtra("type", "1");
            intent.putExtra("parentId", AppConstant.DICT_ID_SEX);
            intent.putExtra("isSingle", true); //单选
            startActivityForResult(intent, REQUEST_CODE_SEX);
        } else if (v.getId() == R.id.nation_view) {
            Intent intent = new Intent(Tab4DangYuanGuanLiAddActivity.this, ChoiceOptionActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dygl_add_text_51));
            intent.putExtra("type", "1");
            intent.putExtra("parentId", AppConstant.DICT_ID_NATION);
            intent.putExtra("isSingle", true); //单选
            startActivityForResult(intent, REQUEST_CODE_NATION);
        } else if (v.getId() == R.id.edu_view) {
            Intent intent = new Intent(Tab4DangYuanGuanLiAddActivity.this, ChoiceOptionActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dygl_add_text_71));
            intent.putExtra("type", "1");
            intent.putExtra("parentId", AppConstant.DICT_ID_EDU);
            intent.putExtra("isSingle", true); //单选
            startActivityForResult(intent, REQUEST_CODE_EDU);
        } else if (v.getId() == R.id.birth_view) {
            showDatePickDialog(DateType.TYPE_YMD, new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    // Dates after the current moment are refused with a toast and leave the text
                    // unchanged. Accepted dates are written as yyyy/MM/dd, the same form the
                    // dialog displays and the save sends.
                    if (date.compareTo(new Date()) > 0) {
                        showToast(R.string.tab4_dygl_add_text_151);
                    } else {
                        mBirthTextView.setText(DateUtil.formatDate("yyyy/MM/dd", date));
                    }
                }
            });
        } else if (v.getId() == R.id.date_view) {
            showDatePickDialog(DateType.TYPE_YMD, new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    // The join date follows the same future-date rule as the birth date.
                    if (date.compareTo(new Date()) > 0) {
                        showToast(R.string.tab4_dygl_add_text_151);
                    } else {
                        mDateTextView.setText(DateUtil.formatDate("yyyy/MM/dd", date));
                    }
                }
            });
        } else if (v.getId() == R.id.type_view) {
            Intent intent = new Intent(Tab4DangYuanGuanLiAddActivity.this, ChoiceOptionActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dygl_add_text_91));
            intent.putExtra("type", "1");
            intent.putExtra("parentId", AppConstant.DICT_ID_TYPE);
            intent.putExtra("isSingle", true); //单选
            startActivityForResult(intent, REQUEST_CODE_TYPE);
        } else if (v.getId() == R.id.lose_view) {
            Intent intent = new Intent(Tab4DangYuanGuanLiAddActivity.this, ChoiceOptionActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dygl_add_text_101));
            intent.putExtra("type", "1");
            intent.putExtra("parentId", AppConstant.DICT_ID_LOSE);
            intent.putExtra("isSingle", true); //单选
            startActivityForResult(intent, REQUEST_CODE_LOSE);
        } else if (v.getId() == R.id.flow_view) {
            Intent intent = new Intent(Tab4DangYuanGuanLiAddActivity.this, ChoiceOptionActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dygl_add_text_111));
            intent.putExtra("type", "1");
            intent.putExtra("parentId", AppConstant.DICT_ID_FLOW);
            intent.putExtra("isSingle", true); //单选
            startActivityForResult(intent, REQUEST_CODE_FLOW);
        } else if (v.getId() == R.id.dangzuzhi_view) {
            // This field uses ChoiceDangZuZhiActivity with type "2" and no parentId. Its choice
            // still returns as a selectBean under REQUEST_CODE_DANGZUZHI.
            Intent intent = new Intent(Tab4DangYuanGuanLiAddActivity.this, ChoiceDangZuZhiActivity.class);
            intent.putExtra("title", getString(R.string.tab4_dygl_add_text_121));
            intent.putExtra("type", "2");
            startActivityForResult(intent, REQUEST_CODE_DANGZUZHI);
        } else if (v.getId() == R.id.save_text_view) {
            // mCropOutPutFile is non-null once a crop has been done in this screen. In that case
            // the photo is uploaded first and its new file id is saved. Otherwise the save
            // reuses mIconId, which holds the loaded icon in edit mode. In add mode it is null and
            // goes out as an empty string.
            if (mCropOutPutFile != null) {
                try {
                    uploadUserHead();
                } catch (FileNotFoundException e) {
                    // A FileNotFoundException is only printed. No toast appears and no save is
                    // sent.
                    e.printStackTrace();
                }
            } else {
                addTab4DangYuanGuanLi(mIconId);
            }
        } else if (v.getId() == R.id.delete_text_view) {
            // Deletion runs only after the user confirms with the positive button.
            showDialog(R.string.tab4_dygl_add_text_141, new OnDialogBtnClickCallback() {
                @Override
                public void onDialogBtnClick(boolean positiveBtn) {
                    if (positiveBtn) {
                        deleteTab4DangYuan();
                    }
                }
            });
        } else if (v.getId() == R.id.error_text_view) {
            // Retrying from the error view reloads only when a network is connected. Otherwise the
            // tap does nothing and the error state stays.
            if (NetWorkUtil.isNetworkConnected(Tab4DangYuanGuanLiAddActivity.this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    /**
     * Finds the form views and hooks every tappable one to mCommonClickListener, so all clicks
     * reach onCommonViewClick.
     */
    private void initView() {
        initToolbar(TextUtils.isEmpty(mId) ? R.string.tab4_dygl_add_title_11 : R.string.tab4_dygl_add_title_12);
        mMultiStateView = findViewById(R.id.multi_state_view);
        // The empty and error views are looked up inside their MultiStateView states, not in the
        // activity layout.
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        findViewById(R.id.icon_view).setOnClickListener(mCommonClickListener);
        mIconTextView = findViewById(R.id.icon_text_view);
        mIconImageView = findViewById(R.id.icon_image_view);
        mNameEditText = findViewById(R.id.name_edit_text);
        mSexTextView = findViewById(R.id.sex_text_view);
        mNationTextView = findViewById(R.id.nation_text_view);
        mBirthTextView = findViewById(R.id.birth_text_view);
        mPhoneEditText = findViewById(R.id.phone_edit_text);
        mEduTextView = findViewById(R.id.edu_text_view);
        mDateTextView = findViewById(R.id.date_text_view);
        mTypeTextView = findViewById(R.id.type_text_view);
        mLoseTextView = findViewById(R.id.lose_text_view);
        mFlowTextView = findViewById(R.id.flow_text_view);
        mDirectionEditText = findViewById(R.id.direction_edit_text);
        mDangZuZhiTextView = findViewById(R.id.dangzuzhi_text_view);

        findViewById(R.id.sex_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.nation_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.birth_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.edu_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.date_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.type_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.lose_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.flow_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.dangzuzhi_view).setOnClickListener(mCommonClickListener);
        findViewById(R.id.save_text_view).setOnClickListener(mCommonClickListener);
        TextView deleteTextView = findViewById(R.id.delete_text_view);
        deleteTextView.setOnClickListener(mCommonClickListener);
        // Delete applies only to an existing record, so it is hidden in add mode.
        deleteTextView.setVisibility(TextUtils.isEmpty(mId) ? View.GONE : View.VISIBLE);
    }

    /**
     * Makes sure the cache directory exists. Then it either loads the record in edit mode or shows
     * the empty form at once in add mode.
     */
    private void initData() {
        //初始化创建文件夹，用于存储拍照图片及裁剪后的图片存储路径
        File file = StorageUtil.getCacheDirectory(this);
        if (!file.exists()) file.mkdirs();

        if (!TextUtils.isEmpty(mId)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            onRefresh();
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    /**
     * Requests the record by mId together with the logged-in user id. An HTTP error, a failed call
     * or a reply without success posts 2222, which shows the error state with its retry view.
     */
    private void onRefresh() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("id", mId);
        DotnetApi.getInstance().getService().getTab4DangYuanGuanLiDetailRootBean(map).enqueue(new Callback<Tab4DangYuanGuanLiDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab4DangYuanGuanLiDetailRootBean> call, Response<Tab4DangYuanGuanLiDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab4DangYuanGuanLiDetailRootBean bean = response.body();
                    // Null data counts as a failure, so handleGetBeanSuccessMsg never receives a
                    // bean without data.
                    if (bean.isSuccess() && bean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab4DangYuanGuanLiDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * First half of a save that includes a new photo. It runs the same required-field checks as
     * addTab4DangYuanGuanLi before uploading, so an incomplete form never uploads a photo. The
     * direction field is optional and is not read here. On success, 9991 carries the bean whose
     * file id the save then uses.
     */
    private void uploadUserHead() throws FileNotFoundException {
        String nameStr = mNameEditText.getText().toString().trim();
        String sexStr = mSexTextView.getText().toString().trim();
        String nationStr = mNationTextView.getText().toString().trim();
        String birthStr = mBirthTextView.getText().toString().trim();
        String eduStr = mEduTextView.getText().toString().trim();
        String phoneStr = mPhoneEditText.getText().toString().trim();
        String dateStr = mDateTextView.getText().toString().trim();
        String typeStr = mTypeTextView.getText().toString().trim();
        String loseStr = mLoseTextView.getText().toString().trim();
        String flowStr = mFlowTextView.getText().toString().trim();
        String dangzuzhuStr = mDangZuZhiTextView.getText().toString().trim();
        // The checks run in form order and stop at the first empty field, showing only that
        // field's toast. Example: name filled and sex empty shows the sex message alone, whatever
        // else is empty.
        if (TextUtils.isEmpty(nameStr)) {
            showToast(R.string.tab4_dygl_add_text_22);
            return;
        }
        if (TextUtils.isEmpty(sexStr)) {
            showToast(R.string.tab4_dygl_add_text_42);
            return;
        }
        if (TextUtils.isEmpty(nationStr)) {
            showToast(R.string.tab4_dygl_add_text_52);
            return;
        }
        if (TextUtils.isEmpty(birthStr)) {
            showToast(R.string.tab4_dygl_add_text_32);
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            showToast(R.string.tab4_dygl_add_text_62);
            return;
        }
        if (TextUtils.isEmpty(eduStr)) {
            showToast(R.string.tab4_dygl_add_text_72);
            return;
        }
        if (TextUtils.isEmpty(dateStr)) {
            showToast(R.string.tab4_dygl_add_text_82);
            return;
        }
        if (TextUtils.isEmpty(typeStr)) {
            showToast(R.string.tab4_dygl_add_text_92);
            return;
        }
        if (TextUtils.isEmpty(loseStr)) {
            showToast(R.string.tab4_dygl_add_text_102);
            return;
        }
        if (TextUtils.isEmpty(flowStr)) {
            showToast(R.string.tab4_dygl_add_text_112);
            return;
        }
        if (TextUtils.isEmpty(dangzuzhuStr)) {
            showToast(R.string.tab4_dygl_add_text_122);
            return;
        }

        //隐藏键盘
        ResourceUtils.hideSoftInputFromWindow(this);

        // Fixed values User and photo are sent with every upload from this screen.
        Map<String, Object> map = new HashMap<>();
        map.put("tables", "User");
        map.put("columns", "photo");

        Map<String, RequestBody> fileMap = new HashMap<>();

        //上传文件处理(icon为参数接收的名字,其后为文件名)
        fileMap.put("icon\"; filename=\"" + mCropOutPutFile.getName(), RequestBody.create(MediaType.parse("image/*"), mCropOutPutFile));

        // This progress dialog stays open through the save that follows. The save callback closes
        // it.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().uploadPhoto(map, fileMap).enqueue(new Callback<UploadResultBean>() {
            @Override
            public void onResponse(Call<UploadResultBean> call, Response<UploadResultBean> response) {
                if (response.isSuccessful()) {
                    UploadResultBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(9991, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(9992, bean));
                    }
                } else {
                    // An HTTP error carries an empty string as msg.obj, while a rejected upload
                    // carries the bean.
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
     * Sends the whole record for both add and edit. iconId is the uploaded file id after a crop,
     * or mIconId otherwise. The validation repeats uploadUserHead's so that the path without a
     * photo is checked too. Only the displayed text is tested; the ids sent come from the *Value
     * fields.
     */
    private void addTab4DangYuanGuanLi(String iconId) {
        String nameStr = mNameEditText.getText().toString().trim();
        String sexStr = mSexTextView.getText().toString().trim();
        String nationStr = mNationTextView.getText().toString().trim();
        String birthStr = mBirthTextView.getText().toString().trim();
        String eduStr = mEduTextView.getText().toString().trim();
        String phoneStr = mPhoneEditText.getText().toString().trim();
        String dateStr = mDateTextView.getText().toString().trim();
        String typeStr = mTypeTextView.getText().toString().trim();
        String loseStr = mLoseTextView.getText().toString().trim();
        String flowStr = mFlowTextView.getText().toString().trim();
        String directionStr = mDirectionEditText.getText().toString().trim();
        String dangzuzhuStr = mDangZuZhiTextView.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            showToast(R.string.tab4_dygl_add_text_22);
            return;
        }
        if (TextUtils.isEmpty(sexStr)) {
            showToast(R.string.tab4_dygl_add_text_42);
            return;
        }
        if (TextUtils.isEmpty(nationStr)) {
            showToast(R.string.tab4_dygl_add_text_52);
            return;
        }
        if (TextUtils.isEmpty(birthStr)) {
            showToast(R.string.tab4_dygl_add_text_32);
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            showToast(R.string.tab4_dygl_add_text_62);
            return;
        }
        if (TextUtils.isEmpty(eduStr)) {
            showToast(R.string.tab4_dygl_add_text_72);
            return;
        }
        if (TextUtils.isEmpty(dateStr)) {
            showToast(R.string.tab4_dygl_add_text_82);
            return;
        }
        if (TextUtils.isEmpty(typeStr)) {
            showToast(R.string.tab4_dygl_add_text_92);
            return;
        }
        if (TextUtils.isEmpty(loseStr)) {
            showToast(R.string.tab4_dygl_add_text_102);
            return;
        }
        if (TextUtils.isEmpty(flowStr)) {
            showToast(R.string.tab4_dygl_add_text_112);
            return;
        }
        if (TextUtils.isEmpty(dangzuzhuStr)) {
            showToast(R.string.tab4_dygl_add_text_122);
            return;
        }

        //隐藏键盘
        ResourceUtils.hideSoftInputFromWindow(this);

        Map<String, Object> map = new HashMap<>();
        // An empty id is sent in add mode, and mId in edit mode.
        map.put("id", !TextUtils.isEmpty(mId) ? mId : "");
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        // A null or empty icon id goes out as "", for example in add mode without a photo.
        map.put("icon", TextUtils.isEmpty(iconId) ? "" : iconId);
        map.put("name", nameStr);
        map.put("birthday", birthStr);
        map.put("joinTime", dateStr);
        map.put("phone", phoneStr);
        // Dictionary fields go out as nested ids such as sex.id. They are taken from the picker
        // results or the loaded record, not from the displayed names.
        map.put("sex.id", sexValue);
        map.put("eduLevel.id", eduValue);
        map.put("isFlow.id", flowValue);
        // The direction is optional and goes out as "" when blank.
        map.put("flowDirection", TextUtils.isEmpty(directionStr) ? "" : directionStr);
        map.put("isLoseTouch.id", loseValue);

        map.put("nation.id", nationValue);
        map.put("type.id", typeValue);
        map.put("partyId.id", dangzuzhiValue); //支部ID

        DotnetApi.getInstance().getService().addTab4DangYuanGuanLi(map).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                // Closes the progress dialog that uploadUserHead left open when a photo was sent,
                // then posts 5555 on success or 6666 otherwise.
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, bean));
                    }
                } else {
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

    /**
     * Deletes the record mId for the current user after the confirm dialog. It is reachable only
     * in edit mode, since the button is hidden otherwise. Success (7777) refreshes the list and
     * closes the screen; any failure (8888) keeps it open.
     */
    private void deleteTab4DangYuan() {
        //隐藏键盘
        ResourceUtils.hideSoftInputFromWindow(this);

        Map<String, Object> map = new HashMap<>();
        map.put("id", !TextUtils.isEmpty(mId) ? mId : "");
        map.put("userId", AccountUtil.getUserLoginIdString(this));

        // Delete opens its own progress dialog here, and both callbacks close it.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().deleteTab4DangYuanGuanLi(map).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(7777, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(8888, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(8888);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(8888);
            }
        });
    }

    /**
     * Shared by both date fields. The caller's listener receives the chosen Date and decides
     * whether to accept it. The message format matches the yyyy/MM/dd text the listeners write.
     */
    private void showDatePickDialog(DateType type, OnSureLisener onSureLisener) {
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(100);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(type);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy/MM/dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(onSureLisener);
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes into mTmpFile, so it is kept if this screen is recreated meanwhile.
        outState.putSerializable("key_temp_file", mTmpFile);
    }

    /**
     * Routes every returned screen by request code. Picker results need RESULT_OK and data; a
     * cancel leaves the old name and id. The key of ChoiceOptionResultBean is the display name,
     * and its value is the id sent on save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChoiceOptionResultBean resultBean;//候选项选中的结果bean
        switch (requestCode) {
            case REQUEST_CODE_SEX:
                if (resultCode == RESULT_OK && data != null) {
                    resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    sexValue = resultBean.getValue();
                    mSexTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_NATION:
                if (resultCode == RESULT_OK && data != null) {
                    resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    nationValue = resultBean.getValue();
                    mNationTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_EDU:
                if (resultCode == RESULT_OK && data != null) {
                    resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    eduValue = resultBean.getValue();
                    mEduTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_TYPE:
                if (resultCode == RESULT_OK && data != null) {
                    resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    typeValue = resultBean.getValue();
                    mTypeTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_LOSE:
                if (resultCode == RESULT_OK && data != null) {
                    resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    loseValue = resultBean.getValue();
                    mLoseTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_FLOW:
                if (resultCode == RESULT_OK && data != null) {
                    resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    flowValue = resultBean.getValue();
                    mFlowTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_DANGZUZHI:
                if (resultCode == RESULT_OK && data != null) {
                    resultBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
                    dangzuzhiValue = resultBean.getValue();
                    mDangZuZhiTextView.setText(resultBean.getKey());
                }
                break;
            case REQUEST_CODE_ALBUM:
                // A gallery pick needs RESULT_OK and a data Uri.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    String picturePath;
                    Uri uri = data.getData();
                    if (uri.toString().substring(0, 4).equals("file")) {
                        picturePath = uri.getPath();
                    } else {
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, filePathColumns, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumns[0]);
                            // A cursor with no row leaves the path null. The check below turns
                            // that into the same toast as a missing cursor.
                            picturePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                            cursor.close();
                        } else {
                            showToast(R.string.cant_find_pictrue);
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(picturePath)) {
                        showToast(R.string.cant_find_pictrue);
                        return;
                    }
                    File file = new File(picturePath);
                    // A path that no longer exists on disk is dropped without a message, and no
                    // crop starts.
                    if (file.exists()) {
                        startCropPhoto(Uri.fromFile(file));
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                // The camera wrote into mTmpFile through EXTRA_OUTPUT, so data is not checked
                // here; only the file's existence is.
                if (resultCode == RESULT_OK) {
                    if (mTmpFile != null && mTmpFile.exists()) {
                        startCropPhoto(Uri.fromFile(mTmpFile));
                    }
                } else {
                    // On cancel the temp file, whether empty or partial, is removed.
                    if (mTmpFile != null && mTmpFile.exists()) {
                        mTmpFile.delete();
                    }
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == RESULT_OK) {
                    // A successful crop wrote mCropOutPutFile, which is now shown and will be
                    // uploaded on save.
                    if (mCropOutPutFile != null) {
                        setPicToImageView(); // mCropOutPutFile
                    }
                } else {
                    // Cancelled crop: the output file is unused, so save falls back to the earlier
                    // crop, or to mIconId when there is none.
                    if (mCropOutPutFile != null && mCropOutPutFile.exists()) {
                        mCropOutPutFile.delete();
                    }
                    mCropOutPutFile = mPrevCropOutPutFile;
                }
                break;
        }
    }


    /**
     * 系统裁切照片
     */
    private void startCropPhoto(Uri sourceUri) {
        // sourceUri is always a file Uri built from a path: either the gallery picture or mTmpFile
        // from the camera.
        Intent intent = new Intent("com.android.camera.action.CROP"); //启动裁剪程序的Action
        intent.setDataAndType(sourceUri, "image/*");//设置要裁剪的图片
        intent.putExtra("crop", "true");//开启裁剪
        intent.putExtra("scale", true);//支持缩放
        intent.putExtra("scaleUpIfNeeded", true);//是否去黑边 true-去黑边
        intent.putExtra("aspectX", 1); //裁剪框宽高比
        intent.putExtra("aspectY", 1); //裁剪框宽高比
        intent.putExtra("outputX", 150);//图片裁剪之后的宽度
        intent.putExtra("outputY", 150);//图片裁剪之后发高度
        // Each crop creates a fresh output file and points mCropOutPutFile at it before the crop
        // runs. The result returns under REQUEST_CODE_CROP.
        intent.putExtra("output", Uri.fromFile(createCropOutPutFile()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//输出格式
        intent.putExtra("return-data", false);//不返回图片数据，使用output输出
        intent.putExtra("noFaceDetection", true);//是否去除脸部识别
        startActivityForResult(intent, REQUEST_CODE_CROP);//跳转到裁剪界面
    }

    /**
     * Shifts the current crop file into mPrevCropOutPutFile before making a new one, so a
     * cancelled crop can fall back. Example: after crop A succeeds, crop B sets prev to A and
     * current to B. Cancelling B deletes B and makes A current again.
     */
    private File createCropOutPutFile() {
        mPrevCropOutPutFile = mCropOutPutFile;
        mCropOutPutFile = StorageUtil.createTmpFile(this);
        return mCropOutPutFile;
    }

    private void setPicToImageView() {
        mIconTextView.setVisibility(View.INVISIBLE);
        GlideUtils.loadUserIcon(this,
                TextUtils.concat(ContentResolver.SCHEME_FILE + "://", mCropOutPutFile.getAbsolutePath()).toString(),
                mIconImageView, true);
        mIconImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the cache directory that initData makes sure exists, removing everything in it before
     * the screen is torn down.
     */
    @Override
    protected void onDestroy() {
        //删除选择、裁剪图片的临时存储文件
        FileUtil.deleteFile(StorageUtil.getCacheDirectory(this).getAbsolutePath());
        super.onDestroy();
    }

    /**
     * The last camera or gallery chooser. It is kept so that a still-visible one is dismissed
     * before a new one is shown.
     */
    private ChoiceCameraGalleryDialog dialog;

    /**
     * Opens the chooser. The picked option goes through the dispatcher class, which handles the
     * runtime permission request before the gallery (1) or camera (2) is opened.
     */
    protected void showChoiceCameraGalleryDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        dialog = new ChoiceCameraGalleryDialog();
        dialog.setListener(new ChoiceCameraGalleryListener() {
            @Override
            public void onChoiceCameraGallery(int choice) {
                // 1=相册 2=相机
                if (choice == 1) {
                    Tab4DangYuanGuanLiAddActivityPermissionsDispatcher.checkStoragePermission(Tab4DangYuanGuanLiAddActivity.this);
                } else if (choice == 2) {
                    Tab4DangYuanGuanLiAddActivityPermissionsDispatcher.checkCameraPermission(Tab4DangYuanGuanLiAddActivity.this);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Forwards the permission result to the dispatcher, so it can run the granted action or the
     * denied and never-ask-again handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Tab4DangYuanGuanLiAddActivityPermissionsDispatcher.onRequestPermissionsResult(Tab4DangYuanGuanLiAddActivity.this, requestCode, grantResults);
    }

    /**
     * Creates mTmpFile only when a camera app exists, then asks the camera to write into it.
     * Without a camera app a toast appears and mTmpFile is left as it was.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void onCameraSelectorClick() {//加了NeedsPermission注解后自动产生permission的辅助类（文件名在原名后添加“PermissionsDispatcher”组成）
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //启动相机程序的Action
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = StorageUtil.createTmpFile(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile)); //将图和路径绑定在一起
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            showToast(R.string.cant_find_camera);
        }
    }

    /**
     * @TargetApi 如果使用到了调用api新版本引起的的错误提示，可添加此注解
     * @NeedsPermission 注释一个将触发检查特定权限的方法，如果授予了权限，则允许该方法执行。应用程序通常在响应特定的用户操作时调用这样的方法。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onGallerySelectorClick() {
        // If no app can handle the pick, the thrown exception becomes a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            showToast(R.string.cant_find_gallery);
        }
    }

    /**
     * Runs before the camera request when an explanation is due, showing the camera rationale with
     * the pending request.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    /**
     * A plain denial and a never-ask-again denial of the camera show the same dialog.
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
     * Storage needs both read and write access. The rationale names storage once for the pair.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageRationale(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_storage_rationale, request);
    }

    /**
     * A plain denial and a never-ask-again denial of storage show the same dialog.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
    }
}

/*
 * Shows one record fetched by the "id" intent extra and lets the user act on it. While no
 * completion form is shown, the commit button (tagged "renling") sends a renling request. Once the
 * detail reports isButton 1, the button is retagged "finish": the user enters text and attaches up
 * to five compressed photos. The photos are uploaded first, and the returned file id is sent with
 * the text in a second, finish request. Each network callback posts a numbered message to
 * mHandler, and onHandleMessage turns it into view changes, toasts or closing the screen. The
 * photo list filesPath is shared by the picker, the grid adapter, the preview and the upload.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab3WeiXinYuanDetailImageAdapter;
import com.cl.yldangjian.adapter.Tab3WeiXinYuanDetailImageShowAdapter;
import com.cl.yldangjian.bean.PictureDisplayBean;
import com.cl.yldangjian.bean.SendFileBean;
import com.cl.yldangjian.bean.Tab3WeiXinYuanDetailRootBean;
import com.cl.yldangjian.bean.UploadResultBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.dialog.ChoiceCameraGalleryDialog;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.permission.Tab3WeiXinYuanDetailActivityPermissionsDispatcher;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.callback.ChoiceCameraGalleryListener;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.daldavex.android.omeng.merchant.library.itemdecoration.GridSpacingItemDecoration;
import com.daldavex.android.omeng.merchant.library.util.BitmapUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.FileUtil;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.util.ScreenUtil;
import com.daldavex.android.omeng.merchant.library.util.StorageUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 微心愿详情
 */
@RuntimePermissions
public class Tab3WeiXinYuanDetailActivity extends SwipeBaseActivity {

    /**
     * Switches the page between loading, content and error states; its error view doubles as the
     * retry button.
     */
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;

    /**
     * Read once from the intent and sent as the "id" parameter with the detail, renling and finish
     * requests.
     */
    private String mId;

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mDateTextView;
    private TextView mStatusTextView;
    private ImageView mIconImageView;
    private TextView mNameTextView;
    private TextView mAgeTextView;
    private TextView mSexTextView;
    private TextView mAddressTextView;
    private View mHelperView;
    private ImageView mIcon2ImageView;
    private TextView mName2TextView;
    private TextView mDangZuZhiTextView;
    private TextView mCompanyTextView;
    private TextView mPhoneTextView;
    private TextView mIntroduceTextView;
    /**
     * Completion form with mResultEditText and the photo grid, shown only when the loaded detail
     * has isButton 1.
     */
    private View mWeiWanChengView;
    private EditText mResultEditText;
    private RecyclerView mRecyclerView1;
    /**
     * Read-only section with the saved finish text and the server image URLs, shown when a helper
     * exists but isButton is not 1.
     */
    private View mYiWanChengView;
    private TextView mFinishTextView;
    private RecyclerView mRecyclerView2;
    /**
     * Its tag, "renling" or "finish", decides which request a click sends.
     */
    private TextView mCommitTextView;

    @Override
    protected void onHandleMessage(Message msg) {
        // Codes come in pairs posted by the callbacks below: 1111/2222 for the detail load,
        // 5550/6660 for renling, 5555/6666 for finish and 9991/9992 for the photo upload.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab3WeiXinYuanDetailRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            // Renling succeeded: other EventBus subscribers get the refresh-list event, then a
            // toast is shown and this screen closes.
            case 5550:
                EventBus.getDefault().post(new BusMessage(BusMessage.WXY_ADD_REFRESH_LIST_MESSAGE));
                showToast(R.string.tab3_wxy_detail_text_32);
                finish();
                break;
            case 6660:
                // Reached for a rejected renling response, an HTTP error or a network failure; the
                // latter two carry no object in the message.
                fetchSaveDataError(msg, R.string.tab3_wxy_detail_text_33);
                break;
            // Other EventBus subscribers receive code WXY_ADD_REFRESH_LIST_MESSAGE before this screen closes.
            case 5555:
                BusMessage busMessage = new BusMessage(BusMessage.WXY_ADD_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab3_wxy_detail_text_35);
                finish();
                break;
            case 6666:
                fetchSaveDataError(msg, R.string.tab3_wxy_detail_text_36);
                break;
            // Upload succeeded: the returned file id goes straight into the finish request, and
            // the progress dialog stays up until that request's callbacks close it.
            case 9991:
                UploadResultBean bean = (UploadResultBean) msg.obj;
                finishTab3WeiXinYuan(bean.getFileId());
                break;
            // Closing the dialog here covers the rejected-response and HTTP-error upload paths,
            // whose callbacks do not close it themselves.
            case 9992:
                DialogUtils.getInstance().closeProgressDialog();
                fetchSaveDataError(msg, R.string.tab3_wxy_detail_text_36);
                break;
        }
    }

    /**
     * Fills the page from the detail data, then picks one of three layouts. With no helper, the
     * helper section is hidden and the commit button keeps its "renling" tag from initView. With a
     * helper and isButton 1, the completion form is shown. With a helper and any other isButton
     * value, the saved result is shown instead. It ends by switching the page to content.
     */
    private void handleGetBeanSuccessMsg(Tab3WeiXinYuanDetailRootBean bean) {
        Tab3WeiXinYuanDetailRootBean.Tab3WeiXinYuanDetailBean data = bean.getData();
        mTitleTextView.setText(data.getTitle());
        mContentTextView.setText(data.getWishDetailed());
        mDateTextView.setText(getString(R.string.tab3_wxy_detail_text_12, data.getCreateDate()));
        mStatusTextView.setText(data.getStatus().getName());
        // Status values 1, 2 and 3 each choose a matching text colour, left icon and background.
        // Any other value leaves the styling the layout already had.
        int value = data.getStatus().getValue();
        if (value == 1) {
            mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.tab3_weixinyuan_status_text_color_1));
            mStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab3_wei_xin_yuan_icon_aixin_1, 0, 0, 0);
            mStatusTextView.setBackgroundResource(R.drawable.tab3_weixinyuan_status_1_btn_shape);
        } else if (value == 2) {
            mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.tab3_weixinyuan_status_text_color_2));
            mStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab3_wei_xin_yuan_icon_aixin_2, 0, 0, 0);
            mStatusTextView.setBackgroundResource(R.drawable.tab3_weixinyuan_status_2_btn_shape);
        } else if (value == 3) {
            mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.tab3_weixinyuan_status_text_color_3));
            mStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab3_wei_xin_yuan_icon_aixin_3, 0, 0, 0);
            mStatusTextView.setBackgroundResource(R.drawable.tab3_weixinyuan_status_3_btn_shape);
        }

        GlideUtils.loadUserIcon(this, data.getPic(), mIconImageView);
        mNameTextView.setText(data.getName());
        mAgeTextView.setText(data.getAge());
        // Only the string "1" gives the first label; any other value, null included, gives the
        // second, since TextUtils.equals accepts null.
        mSexTextView.setText(TextUtils.equals(data.getSex(), "1") ? R.string.sex_man : R.string.sex_woman);
        mAddressTextView.setText(data.getAddress());
        if (data.getHelperId() != null) {
            GlideUtils.loadUserIcon(this, data.getHelperId().getPic(), mIcon2ImageView);
            mName2TextView.setText(data.getHelperId().getName());
            mDangZuZhiTextView.setText(data.getHelperId().getPartyId().getName());
            // The company field is always cleared to empty, whatever the data holds.
            mCompanyTextView.setText("");
            mPhoneTextView.setText(data.getHelperPhone());
            mIntroduceTextView.setText(data.getIntroduce());
            mHelperView.setVisibility(View.VISIBLE);

            // Retagging the button to "finish" makes the next click upload photos instead of
            // sending renling. The grid is built at once, so it shows the add tile even before any
            // photo is picked.
            if (data.getIsButton() == 1) {
                mCommitTextView.setTag("finish");
                mCommitTextView.setText(R.string.tab3_wxy_detail_text_34);
                updateSendImageView();
                mWeiWanChengView.setVisibility(View.VISIBLE);
                mYiWanChengView.setVisibility(View.GONE);
                mCommitTextView.setVisibility(View.VISIBLE);
            } else {
                mFinishTextView.setText(data.getFinishSituation());
                showImageView(data.getImgs());
                mWeiWanChengView.setVisibility(View.GONE);
                mYiWanChengView.setVisibility(View.VISIBLE);
                mCommitTextView.setVisibility(View.GONE);
            }
        } else {
            mHelperView.setVisibility(View.GONE);
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output file so a camera result that arrives after the activity was
        // recreated can still be found in onActivityResult.
        if (savedInstanceState != null) {
            mTmpFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }


        mId = getIntent().getStringExtra("id");

        setContentView(R.layout.tab3_wei_xin_yuan_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Retry runs only while a network connection exists; otherwise the click does nothing and
        // the error view stays.
        if (v.getId() == R.id.error_text_view) {
            if (!NetWorkUtil.isNetworkConnected(this)) {
                return;
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            onRefresh();
        } else if (v.getId() == R.id.commit_text_view) {
            // The tag is set to "renling" in initView and may be switched to "finish" in
            // handleGetBeanSuccessMsg.
            if (TextUtils.equals(v.getTag().toString(), "renling")) {
                renLingTab3WeiXinYuan();
            } else if (TextUtils.equals(v.getTag().toString(), "finish")) {
                // A missing photo file only prints a stack trace; the user sees no message and no
                // request is sent.
                try {
                    uploadPhotos();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        initToolbar(R.string.main_3_text_14);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);


        mTitleTextView = findViewById(R.id.title_text_view);
        mContentTextView = findViewById(R.id.content_text_view);
        mDateTextView = findViewById(R.id.date_text_view);
        mStatusTextView = findViewById(R.id.status_text_view);
        mIconImageView = findViewById(R.id.icon_image_view);
        mNameTextView = findViewById(R.id.name_text_view);
        mAgeTextView = findViewById(R.id.age_text_view);
        mSexTextView = findViewById(R.id.sex_text_view);
        mAddressTextView = findViewById(R.id.address_text_view);
        mHelperView = findViewById(R.id.helper_view);
        mIcon2ImageView = findViewById(R.id.icon2_image_view);
        mName2TextView = findViewById(R.id.name2_text_view);
        mDangZuZhiTextView = findViewById(R.id.dangzuzhi_text_view);
        mCompanyTextView = findViewById(R.id.company_text_view);
        mPhoneTextView = findViewById(R.id.phone_text_view);
        mIntroduceTextView = findViewById(R.id.introduce_text_view);
        mWeiWanChengView = findViewById(R.id.weiwancheng_view);
        mResultEditText = findViewById(R.id.result_edit_text);
        mRecyclerView1 = findViewById(R.id.recyclerView1);
        // Five columns match the five-photo limit, so a full set plus no add tile fits one row;
        // the spacing is 6dp converted to pixels.
        mRecyclerView1.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView1.addItemDecoration(new GridSpacingItemDecoration(5, (int) ScreenUtil.dpToPx(this, 6.0F), true));
        // Both lists have nested scrolling turned off so they do not scroll on their own inside
        // the page.
        mRecyclerView1.setNestedScrollingEnabled(false);
        mYiWanChengView = findViewById(R.id.yiwancheng_view);
        mFinishTextView = findViewById(R.id.finish_text_view);
        mRecyclerView2 = findViewById(R.id.recyclerView2);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView2.setNestedScrollingEnabled(false);
        mCommitTextView = findViewById(R.id.commit_text_view);
        // Default action until the detail switches it to "finish".
        mCommitTextView.setTag("renling");
        mCommitTextView.setOnClickListener(mCommonClickListener);
    }


    private void initData() {
        // Compressed photo copies are written into this cache directory, so it must exist before
        // the first pick; onDestroy deletes it again.
        final File cacheDirectory = StorageUtil.getCacheDirectory(this);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }


    /**
     * Sends userId and id. Code 1111 is posted only when the HTTP call succeeds, the body reports
     * success and data is non-null. A rejected body is posted with code 2222 and the bean, while
     * HTTP errors and network failures post an empty 2222.
     */
    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        DotnetApi.getInstance().getService().getTab3WeiXinYuanDetailRootBean(params).enqueue(new Callback<Tab3WeiXinYuanDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab3WeiXinYuanDetailRootBean> call, Response<Tab3WeiXinYuanDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3WeiXinYuanDetailRootBean bean = response.body();
                    if (bean.isSuccess() && (bean.getData() != null)) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab3WeiXinYuanDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }


    /**
     * Same success and failure pattern as onRefresh, but posting 5550 on success and 6660
     * otherwise.
     */
    private void renLingTab3WeiXinYuan() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        DotnetApi.getInstance().getService().renLingTab3WeiXinYuan(params).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                if (response.isSuccessful()) {
                    StatusBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5550, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6660, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(6660);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                mHandler.sendEmptyMessage(6660);
            }
        });
    }

    /**
     * Checks in order that the result text is non-empty and that at least one photo is attached,
     * showing a toast and stopping at the first failed check. It then sends every photo in one
     * multipart upload to the shared upload endpoint, with the fixed table and column values in
     * the map. The finish request only runs after this upload reports success.
     */
    private void uploadPhotos() throws FileNotFoundException {

        String content = mResultEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab3_wxy_detail_text_53);
            return;
        }

        if (ListUtils.isEmpty(filesPath)) {
            showToast(R.string.tab3_wxy_detail_text_64);
            return;
        }
        ResourceUtils.hideSoftInputFromWindow(this);


        Map<String, Object> map = new HashMap<>();
        map.put("tables", "DJ_LITTLE_WISH");
        map.put("columns", "IMG_LIST");
        Map<String, RequestBody> files = new HashMap<>();
        SendFileBean data;
        File file;
        // The loop index keeps each part key unique, from icon0 up to icon4 for five photos.
        for (int i = 0, count = filesPath.size(); i < count; i++) {
            data = filesPath.get(i);
            file = new File(data.getFileUrl());
            // The key is shaped so that, placed inside a form-data name="..." header, it closes
            // the name and adds a filename attribute. For example, i = 0 and sendPic123.jpg give
            // the key icon0"; filename="sendPic123.jpg.
            files.put("icon" + i + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }

        // The dialog stays up after a successful upload and through the follow-up finish request,
        // whose callbacks close it. A failed upload closes it in the 9992 case.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().uploadPhoto(map, files).enqueue(new Callback<UploadResultBean>() {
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
                    // An empty string is passed as the message object when the HTTP call itself
                    // failed.
                    mHandler.sendMessage(mHandler.obtainMessage(9992, ""));
                }
            }

            @Override
            public void onFailure(Call<UploadResultBean> call, Throwable t) {
                // A network failure closes the dialog here, and the 9992 handler then closes it
                // again.
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendMessage(mHandler.obtainMessage(9992, ""));
            }
        });

    }


    /**
     * Second step after a successful upload. It re-reads and re-checks the result text, then sends
     * it with the file id from the upload as "imgs" together with userId and id.
     */
    private void finishTab3WeiXinYuan(String imgs) {

        String content = mResultEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab3_wxy_detail_text_53);
            return;
        }
        ResourceUtils.hideSoftInputFromWindow(this);


        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        params.put("finishSituation", content);
        params.put("imgs", imgs);
        DotnetApi.getInstance().getService().finishTab3WeiXinYuan(params).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                // Both callbacks close the progress dialog opened in uploadPhotos, ending the
                // upload-then-finish sequence.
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
     * Compressed photos picked for the completion form, appended by dealWithAlbumPictures and
     * removed by onLongViewClicked. The picker limits keep it at five or fewer.
     */
    private List<SendFileBean> filesPath = new ArrayList<>();
    private Tab3WeiXinYuanDetailImageAdapter mImageAdapter;

    /**
     * Builds the grid data from a copy of filesPath and appends a placeholder bean with imageType
     * 1 as the add tile while fewer than five photos are chosen. For example, 3 photos give 4
     * items and 5 photos give 5 items with no add tile. The adapter is created once and later only
     * given new data; the click listener is set again on every call.
     */
    private void updateSendImageView() {
        List<SendFileBean> fileData = new ArrayList<>();
        fileData.addAll(filesPath);
        if (filesPath.size() < 5) {
            SendFileBean bean = new SendFileBean();
            bean.setImageType(1);
            fileData.add(bean);
        }
        if (mImageAdapter != null) {
            mImageAdapter.setNewData(fileData);
        } else {
            mImageAdapter = new Tab3WeiXinYuanDetailImageAdapter(fileData);
            mRecyclerView1.setAdapter(mImageAdapter);
        }

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.add_view) {
                    onAddImageViewClicked();
                } else if (view.getId() == R.id.delete_image_view) {
                    onLongViewClicked(position);
                } else if (view.getId() == R.id.photo_image_view) {
                    // The add tile is always last, so a photo's position indexes filesPath
                    // directly.
                    SendFileBean bean = filesPath.get(position);
                    PictureDisplayBean bean1 = new PictureDisplayBean(filesPath, bean, false);

                    Intent intent = new Intent(Tab3WeiXinYuanDetailActivity.this, PictureDisplayActivity.class);
                    intent.putExtra("picture_display_bean", bean1);
                    startActivity(intent);
                }
            }
        });
    }

    private Tab3WeiXinYuanDetailImageShowAdapter mImageShowAdapter;

    /**
     * Hides the result image list when the URL list is null or empty. Otherwise it reuses or
     * creates the adapter and shows the list.
     */
    private void showImageView(final List<String> imgUrls) {
        if (ListUtils.isEmpty(imgUrls)) {
            mRecyclerView2.setVisibility(View.GONE);
            return;
        }
        if (mImageShowAdapter != null) {
            mImageShowAdapter.setNewData(imgUrls);
        } else {
            mImageShowAdapter = new Tab3WeiXinYuanDetailImageShowAdapter(imgUrls);
            mRecyclerView2.setAdapter(mImageShowAdapter);
        }
        mRecyclerView2.setVisibility(View.VISIBLE);

        mImageShowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.show_photo_image_view) {
                    String url = (String) adapter.getItem(position);
                    PictureDisplayBean bean = new PictureDisplayBean(imgUrls, url, true);
                    bean.setSendFileBean();
                    Intent intent = new Intent(Tab3WeiXinYuanDetailActivity.this, PictureDisplayActivity.class);
                    intent.putExtra("picture_display_bean", bean);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Refuses a sixth photo with a toast; otherwise it opens the camera-or-gallery choice.
     */
    private void onAddImageViewClicked() {
        ResourceUtils.hideSoftInputFromWindow(this);
        if (filesPath.size() >= 5) {
            showToast(R.string.tab3_wxy_detail_text_63);
        } else {
            showChoiceCameraGalleryDialog();
        }
    }

    /**
     * Output file for the camera app; it is saved and restored across recreation.
     */
    private File mTmpFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes into mTmpFile, so it is kept if this screen is recreated meanwhile.
        outState.putSerializable("key_temp_file", mTmpFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A gallery result returns paths under "select_result". A camera result becomes a one-item
        // list holding the temp file path. A cancelled or failed camera result deletes the temp
        // file.
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                if (resultCode == RESULT_OK) {
                    // Get the result list of select image paths
                    List<String> path = data.getStringArrayListExtra("select_result");
                    dealWithAlbumPictures(path);
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // If the camera reports success but the file is missing, nothing is added and
                    // no message is shown.
                    if ((mTmpFile != null) && mTmpFile.exists()) {
                        String path = mTmpFile.getAbsolutePath();
                        List<String> paths = new ArrayList<>();
                        paths.add(path);
                        dealWithAlbumPictures(paths);
                    }
                } else {
                    if ((mTmpFile != null) && mTmpFile.exists()) {
                        mTmpFile.delete();
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 选取图片返回后进行的处理
     *
     * @param filePaths
     */
    private void dealWithAlbumPictures(final List<String> filePaths) {
        // Compresses each picked image on an IO thread into the cache directory, naming each copy
        // sendPic plus the current time in milliseconds. Images that fail or yield no file are
        // skipped. Back on the main thread, the survivors are appended to filesPath and the grid
        // is redrawn. Both steps do nothing while mIsSceneEffective is false, and an early return
        // in the IO step means no result is delivered.
        if ((filePaths == null) || (filePaths.size() == 0)) {
            showToast(R.string.add_photo_error);
        } else {
            Observable.create(new Observable.OnSubscribe<List<SendFileBean>>() {
                @Override
                public void call(Subscriber<? super List<SendFileBean>> subscriber) {
                    if (!mIsSceneEffective) {
                        return;
                    }
                    String path = StorageUtil.getCacheDirectory(Tab3WeiXinYuanDetailActivity.this).getAbsolutePath();
                    List<SendFileBean> files = new ArrayList<>();
                    SendFileBean data;
                    for (String originalPath : filePaths) {
                        try {
                            File file = BitmapUtil.compressImage(originalPath, path, "/sendPic" + System.currentTimeMillis() + ".jpg");
                            if (file != null && file.exists()) {
                                data = new SendFileBean();
                                data.setFileUrl(file.getAbsolutePath());
                                files.add(data);
                            }
                        } catch (FileNotFoundException e) {
                            // do nothing
                        }
                    }

                    subscriber.onNext(files);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Action1<List<SendFileBean>>() {
                        @Override
                        public void call(List<SendFileBean> files) {
                            if (!mIsSceneEffective) {
                                return;
                            }
                            // If every picked image failed to compress, nothing is added and a
                            // toast is shown.
                            if (!ListUtils.isEmpty(files)) {
                                filesPath.addAll(files);
                                updateSendImageView();
                            } else {
                                showToast(R.string.cant_find_pictrue);
                            }
                        }
                    }
            );
        }
    }

    private void onLongViewClicked(int position) {
        ResourceUtils.hideSoftInputFromWindow(this);
        if (position > filesPath.size()) {
            return;
        }

        // Stored in a field so the confirm callback removes the photo chosen at click time, even
        // though the dialog answer comes later.
        mLongMaintainCarSendFileData = filesPath.get(position);
        showDialog(R.string.delete_image_hint, new OnDialogBtnClickCallback() {
            @Override
            public void onDialogBtnClick(boolean isConfirm) {
                if (isConfirm) {
                    // Removes the first element equal to the stored bean, then clears the field
                    // and redraws the grid, which may bring back the add tile.
                    filesPath.remove(mLongMaintainCarSendFileData);
                    mLongMaintainCarSendFileData = null;
                    updateSendImageView();
                }
            }
        });
    }

    private SendFileBean mLongMaintainCarSendFileData;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Deletes the cache directory, which removes the compressed copies written by
        // dealWithAlbumPictures.
        FileUtil.deleteFile(StorageUtil.getCacheDirectory(this).getAbsolutePath());
        super.onDestroy();
    }


    //选择相机还是文件夹, 需要加载的View和对应的内容
    private ChoiceCameraGalleryDialog dialog;

    /**
     * Dismisses a still-visible earlier chooser before showing a new one. Choice 1 goes to the
     * storage permission check and choice 2 to the camera permission check; any other id does
     * nothing.
     */
    protected void showChoiceCameraGalleryDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        dialog = new ChoiceCameraGalleryDialog();
        dialog.setListener(new ChoiceCameraGalleryListener() {
            @Override
            public void onChoiceCameraGallery(int id) {
                // 1: 相册, 2: 相机
                if (id == 1) {
                    Tab3WeiXinYuanDetailActivityPermissionsDispatcher.checkStoragePermission(Tab3WeiXinYuanDetailActivity.this);
                } else if (id == 2) {
                    Tab3WeiXinYuanDetailActivityPermissionsDispatcher.checkCameraPermission(Tab3WeiXinYuanDetailActivity.this);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void onCameraSelectorClick() {
        // Runs only if some app can handle image capture. It creates the temp file and passes its
        // file Uri as EXTRA_OUTPUT, so the full image lands there and onActivityResult reads it
        // back under REQUEST_CODE_CAMERA.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = StorageUtil.createTmpFile(this);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        } else {
            showToast(R.string.cant_find_camera);
        }
    }

    /**
     * 跳转到图片选择页面,总共最多5张图片
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onGallerySelectorClick() {
        // Opens the multi-image picker without its camera tile. Only the remaining slots may be
        // chosen; for example, with 2 photos already attached it allows 3 more.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // Whether show camera
        intent.putExtra("show_camera", false);
        // Max image number(optional)
        intent.putExtra("max_select_count", 5 - filesPath.size());
        // Select mode(optional)
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results to the dispatcher lets it call the matching annotated method: the
        // action itself, the denied dialog or the never-ask-again dialog.
        Tab3WeiXinYuanDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(PermissionRequest request) {
        // The request is handed to the rationale dialog, which lets the user continue to the
        // system prompt or cancel.
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        // Denial and never-ask-again show the same camera dialog.
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageRationale(PermissionRequest request) {
        // Storage counterpart of the camera rationale; it covers both read and write permissions
        // together.
        showRationaleDialog(R.string.permission_storage_rationale, request);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        // Denial and never-ask-again show the same storage dialog.
        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
    }

}

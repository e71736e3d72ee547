/*
 * Screen that collects a form of text fields, two date-times, two option selections and one
 * picture, then publishes it in two chained network requests. On commit, uploadPhoto validates the
 * form and uploads the picture. Its callback posts 9991 or 9992 to mHandler. On 9991,
 * onHandleMessage calls addTab2ZhiYuanFuWu with the returned file id, and that callback posts 5555
 * or 6666. The Retrofit callbacks only post handler messages, and the UI work happens in
 * onHandleMessage. mTmpFile is the shared picture state: the gallery result or the camera launch
 * sets it, the saved-state bundle carries it across recreation, and the upload requires it.
 */
package com.cl.yldangjian.activity;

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
import com.cl.yldangjian.permission.Tab2ZhiYuanFuWuAddActivityPermissionsDispatcher;
import com.cl.yldangjian.util.AccountUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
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

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发布志愿服务
 */
public class Tab2ZhiYuanFuWuAddActivity extends SwipeBaseActivity {

	/**
	 * Request codes for the two ChoiceOptionActivity pickers. They share the onActivityResult
	 * switch with REQUEST_CODE_ALBUM and REQUEST_CODE_CAMERA, so a constant switch that repeated a
	 * value would not compile.
	 */
	private static final int REQUEST_CODE_LEI_XING = 10002;
	private static final int REQUEST_CODE_FAN_WEI = 10001;

	@Override
	protected void onHandleMessage(Message msg) {
		// 9991 and 9992 come from the upload callback, and 5555 and 6666 come from the submit
		// callback.
		switch (msg.what) {
		case 5555:// 发布成功
			// Code ZYFW_ADD_REFRESH_LIST_MESSAGE is posted on EventBus before finishing, so subscribers learn that a new
			// entry exists.
			BusMessage message = new BusMessage(BusMessage.ZYFW_ADD_REFRESH_LIST_MESSAGE);
			EventBus.getDefault().post(message);

			showToast(R.string.tab2_zyfw_add_text_132);
			this.finish();
			break;
		// msg.obj holds the server's message when the body reported failure, and is empty when the
		// message was sent with sendEmptyMessage. The submit callback has already closed the
		// progress dialog.
		case 6666:
			fetchSaveDataError(msg, R.string.tab2_zyfw_add_text_133);
			break;
		case 9991:// 上传成功
			// The upload result's file id starts the second request while the progress dialog
			// opened in uploadPhoto is still showing.
			UploadResultBean bean = (UploadResultBean) msg.obj;
			addTab2ZhiYuanFuWu(bean.getFileId());
			break;
		case 9992:// 上传失败
			DialogUtils.getInstance().closeProgressDialog();
			fetchSaveDataError(msg, R.string.tab2_zyfw_add_text_133);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mTmpFile is restored before anything else runs, so a camera capture started before
		// recreation is still found when REQUEST_CODE_CAMERA returns.
		if (savedInstanceState != null) {
			mTmpFile = (File) savedInstanceState.getSerializable("key_temp_file");
		}
		setContentView(R.layout.tab2_zhi_yuan_fu_wu_add_activity_layout);

		initView();
		initData();
	}

	@Override
	protected void setStatusBar() {
		setTab2StatusBar();
	}

	@Override
	protected void onCommonViewClick(View v) {
		// Both pickers write the chosen Date as "yyyy-MM-dd HH:mm:ss", and that text is sent
		// unchanged as beginDate or endDate.
		if (v.getId() == R.id.date1_view) {
			ResourceUtils.hideSoftInputFromWindow(this);
			showDatePickDialog(DateType.TYPE_YMDHM, new OnSureLisener() {
				@Override
				public void onSure(Date date) {
					date1_text_view.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", date));
				}
			});
		} else if (v.getId() == R.id.date2_view) {
			ResourceUtils.hideSoftInputFromWindow(this);
			showDatePickDialog(DateType.TYPE_YMDHM, new OnSureLisener() {
				@Override
				public void onSure(Date date) {
					date2_text_view.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", date));
				}
			});
		} else if (v.getId() == R.id.fwlx_view) {// 服务类型
			// The type picker gets type "1" and parent AppConstant.DICT_ID_ZYZ, with isSingle
			// false. Its result comes back to onActivityResult under REQUEST_CODE_LEI_XING as the
			// "selectBean" extra.
			Intent intent = new Intent(this, ChoiceOptionActivity.class);
			intent.putExtra("title", getString(R.string.tab2_zyfw_add_text_51));
			intent.putExtra("type", "1");
			intent.putExtra("parentId", AppConstant.DICT_ID_ZYZ);
			intent.putExtra("isSingle", false);
			startActivityForResult(intent, REQUEST_CODE_LEI_XING);
		} else if (v.getId() == R.id.cyfw_view) {// 参与范围
			// The range picker has no parentId extra. Its result returns under
			// REQUEST_CODE_FAN_WEI.
			Intent intent = new Intent(this, ChoiceOptionActivity.class);
			intent.putExtra("title", getString(R.string.tab2_zyfw_add_text_41));
			intent.putExtra("type", "2");
			intent.putExtra("isSingle", false);
			startActivityForResult(intent, REQUEST_CODE_FAN_WEI);
		} else if (v.getId() == R.id.icon_image_view) {// 插入图片
			showChoiceCameraGalleryDialog();
		}else if(v.getId() == R.id.commit_text_view){
			// uploadPhoto declares FileNotFoundException. Here it is only printed, so the user
			// gets no toast in that case.
			try {
				uploadPhoto();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private TextView date1_text_view;
	private TextView date2_text_view;
	private TextView cyfw_text_view;

	private TextView fwlx_text_view;
	private EditText hdmc_edit_text;
	private EditText xqrs_edit_text;
	private EditText lxr_edit_text;
	private EditText lxfs_edit_text;
	private EditText hddd_edit_text;
	private EditText hdnr_edit_text;

	private ImageView mIconImageView;

	/**
	 * Both stay null until their picker returns RESULT_OK. Validation requires both; getKey is
	 * shown in the form and getValue is submitted.
	 */
	private ChoiceOptionResultBean mFanWeiBean;
	private ChoiceOptionResultBean mLeiXingBean;

	/**
	 * Each tappable view is registered with the shared mCommonClickListener, and onCommonViewClick
	 * tells them apart by view id.
	 */
	private void initView() {
		initToolbar(R.string.tab2_zyfw_add_title);
		hdmc_edit_text = findViewById(R.id.hdmc_edit_text);
		date1_text_view = findViewById(R.id.date1_text_view);
		date2_text_view = findViewById(R.id.date2_text_view);
		cyfw_text_view = findViewById(R.id.cyfw_text_view);
		fwlx_text_view = findViewById(R.id.fwlx_text_view);
		xqrs_edit_text = findViewById(R.id.xqrs_edit_text);
		lxr_edit_text = findViewById(R.id.lxr_edit_text);
		lxfs_edit_text = findViewById(R.id.lxfs_edit_text);
		hddd_edit_text = findViewById(R.id.hddd_edit_text);
		hdnr_edit_text = findViewById(R.id.hdnr_edit_text);

		mIconImageView = findViewById(R.id.icon_image_view);
		mIconImageView.setOnClickListener(mCommonClickListener);

		findViewById(R.id.date1_view).setOnClickListener(mCommonClickListener);
		findViewById(R.id.date2_view).setOnClickListener(mCommonClickListener);
		findViewById(R.id.cyfw_view).setOnClickListener(mCommonClickListener);
		findViewById(R.id.fwlx_view).setOnClickListener(mCommonClickListener);
		TextView commit_text_view = findViewById(R.id.commit_text_view);
		commit_text_view.setOnClickListener(mCommonClickListener);
	}

	private void initData() {
		// Makes sure the cache directory exists for this screen. onDestroy deletes the same path.
		File dir = StorageUtil.getCacheDirectory(this);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 上传文件
	 * 
	 * @throws FileNotFoundException
	 */
	private void uploadPhoto() throws FileNotFoundException {
		// Checks run in the order shown and stop at the first failure, so one tap shows at most
		// one toast. The picture check is last: with every field filled but no picture, only
		// text_123 appears and no request is sent.
		String hdmc = hdmc_edit_text.getText().toString().trim();
		String beginDate = date1_text_view.getText().toString().trim();
		String endDate = date2_text_view.getText().toString().trim();
		String xqrs = xqrs_edit_text.getText().toString().trim();
		String lxr = lxr_edit_text.getText().toString().trim();
		String lxfs = lxfs_edit_text.getText().toString().trim();
		String hddd = hddd_edit_text.getText().toString().trim();
		String hdnr = hdnr_edit_text.getText().toString().trim();

		if (TextUtils.isEmpty(hdmc)) {
			showToast(R.string.tab2_zyfw_add_text_12);
			return;
		}
		if (TextUtils.isEmpty(beginDate)) {
			showToast(R.string.tab2_zyfw_add_text_22);
			return;
		}
		if (TextUtils.isEmpty(endDate)) {
			showToast(R.string.tab2_zyfw_add_text_32);
			return;
		}

		if (mFanWeiBean == null) {
			showToast(R.string.tab2_zyfw_add_text_41);
			return;
		}
		if (mLeiXingBean == null) {
			showToast(R.string.tab2_zyfw_add_text_52);
			return;
		}
		if (TextUtils.isEmpty(xqrs)) {
			showToast(R.string.tab2_zyfw_add_text_62);
			return;
		}
		if (TextUtils.isEmpty(lxr)) {
			showToast(R.string.tab2_zyfw_add_text_72);
			return;
		}
		if (TextUtils.isEmpty(lxfs)) {
			showToast(R.string.tab2_zyfw_add_text_82);
			return;
		}
		if (TextUtils.isEmpty(hddd)) {
			showToast(R.string.tab2_zyfw_add_text_102);
			return;
		}
		if (TextUtils.isEmpty(hdnr)) {
			showToast(R.string.tab2_zyfw_add_text_112);
			return;
		}
		if (mTmpFile == null) {
			showToast(R.string.tab2_zyfw_add_text_123);
			return;
		}
		// Past this point every field, both selections and mTmpFile are present.
		ResourceUtils.hideSoftInputFromWindow(this);
		Map<String, Object> params = new HashMap<>();
		// These fixed values go with the file on every upload from this screen.
		params.put("tables", "DJ_VOLUNTEER_ACTIVITY");
		params.put("columns", "PIC");

		Map<String, RequestBody> files = new HashMap<>();
		// Retrofit writes a part-map key inside name="...", so this key yields name="icon";
		// filename="a.jpg" for a file named a.jpg.
		files.put("icon\"; filename=\"" + mTmpFile.getName(),
				RequestBody.create(MediaType.parse("image/*"), mTmpFile));

		// This progress dialog is closed by the submit callbacks in addTab2ZhiYuanFuWu or on an
		// upload failure (9992), not when the upload succeeds, so it stays up across both
		// requests.
		DialogUtils.getInstance().showProgressDialog(this, "");
		DotnetApi.getInstance().getService().uploadPhoto(params, files)
				.enqueue(new retrofit2.Callback<UploadResultBean>() {
					@Override
					public void onResponse(Call<UploadResultBean> call,
							Response<UploadResultBean> response) {
						// An HTTP success with a successful body posts 9991 with the whole bean.
						// An HTTP success with a failed body posts 9992 with the server message.
						// An HTTP error posts 9992 with "".
						if (response.isSuccessful()) {
							UploadResultBean bean = response.body();
							if (bean.isSuccess()) {
								mHandler.sendMessage(mHandler.obtainMessage(9991,
										bean));
							} else {
								mHandler.sendMessage(mHandler.obtainMessage(9992,
										bean.getMsg()));
							}
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(9992,
									""));
						}
					}

					@Override
					public void onFailure(Call<UploadResultBean> call,
							Throwable t) {
						DialogUtils.getInstance().closeProgressDialog();
						// A transport failure also ends in 9992, which reports through
						// fetchSaveDataError like the other upload failures.
						mHandler.sendMessage(mHandler.obtainMessage(9992, ""));
					}
				});
	}

	/**
	 * 提交志愿服务
	 * 
	 * @param fileId 已上传图片的文件id
	 */
	private void addTab2ZhiYuanFuWu(String fileId) {
		// The fields are read again here, so the values sent are what the form holds when the
		// upload returns, not what it held when commit was tapped. The same checks as in
		// uploadPhoto are repeated, except the picture check.
		String hdmc = hdmc_edit_text.getText().toString().trim();
		String beginDate = date1_text_view.getText().toString().trim();
		String endDate = date2_text_view.getText().toString().trim();
		String xqrs = xqrs_edit_text.getText().toString().trim();
		String lxr = lxr_edit_text.getText().toString().trim();
		String lxfs = lxfs_edit_text.getText().toString().trim();
		String hddd = hddd_edit_text.getText().toString().trim();
		String hdnr = hdnr_edit_text.getText().toString().trim();

		if (TextUtils.isEmpty(hdmc)) {
			showToast(R.string.tab2_zyfw_add_text_12);
			return;
		}
		if (TextUtils.isEmpty(beginDate)) {
			showToast(R.string.tab2_zyfw_add_text_22);
			return;
		}
		if (TextUtils.isEmpty(endDate)) {
			showToast(R.string.tab2_zyfw_add_text_32);
			return;
		}

		if (mFanWeiBean == null) {
			showToast(R.string.tab2_zyfw_add_text_41);
			return;
		}
		if (mLeiXingBean == null) {
			showToast(R.string.tab2_zyfw_add_text_52);
			return;
		}
		if (TextUtils.isEmpty(xqrs)) {
			showToast(R.string.tab2_zyfw_add_text_62);
			return;
		}
		if (TextUtils.isEmpty(lxr)) {
			showToast(R.string.tab2_zyfw_add_text_72);
			return;
		}
		if (TextUtils.isEmpty(lxfs)) {
			showToast(R.string.tab2_zyfw_add_text_82);
			return;
		}
		if (TextUtils.isEmpty(hddd)) {
			showToast(R.string.tab2_zyfw_add_text_102);
			return;
		}
		if (TextUtils.isEmpty(hdnr)) {
			showToast(R.string.tab2_zyfw_add_text_112);
			return;
		}
		ResourceUtils.hideSoftInputFromWindow(this);

		// The fileId parameter is the id from the 9991 upload result. The two selections
		// contribute their getValue, not the displayed key.
		Map<String, Object> params = new HashMap<>();
		// 用户
		params.put("userId", AccountUtil.getUserLoginIdString(this));
		// 图片
		params.put("pic", fileId);
		// 活动名称
		params.put("name", hdmc);
		// 开始时间
		params.put("beginDate", beginDate);
		// 结束时间
		params.put("endDate", endDate);
		// 参与范围
		params.put("activityRange", mFanWeiBean.getValue());
		// 服务类型
		params.put("intentions", mLeiXingBean.getValue());
		// 需求人数
		params.put("peopleNum", xqrs);
		// 联系人
		params.put("linkman", lxr);
		// 联系电话
		params.put("linkmanPhone", lxfs);
		// 活动地点
		params.put("address", hddd);
		// 活动内容
		params.put("content", hdnr);
		

		DotnetApi.getInstance().getService().addTab2ZhiYuanFuWu(params)
				.enqueue(new retrofit2.Callback<StatusBean>() {
					@Override
					public void onResponse(Call<StatusBean> call,
							Response<StatusBean> response) {
						// The dialog is closed before branching, so it is gone whether the handler
						// receives 5555 or 6666.
						DialogUtils.getInstance().closeProgressDialog();
						if (response.isSuccessful()) {
							StatusBean bean = response.body();
							if (bean.isSuccess()) {
								mHandler.sendMessage(mHandler.obtainMessage(5555,
												bean));
							} else {
								mHandler.sendMessage(mHandler.obtainMessage(6666,
												bean.getMsg()));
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes into mTmpFile, so it is kept if this screen is recreated meanwhile.
		outState.putSerializable("key_temp_file", mTmpFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery, camera and option-picker results all arrive here, distinguished by request
		// code.
		File file;
		String imagePath;
		Uri uri;
		switch (requestCode) {
		case REQUEST_CODE_ALBUM:// 从图库选择图片返回
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				uri = data.getData();
				if (uri.toString().substring(0, 4)
						.equals("file")) {
					imagePath = uri.getPath();
				} else {
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);
					if (cursor == null) {
						showToast(R.string.cant_find_pictrue);
						return;
					}
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// An empty cursor gives a null path, and the check below turns that into the
					// cant_find_pictrue toast.
					imagePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
					cursor.close();
				}
				if (TextUtils.isEmpty(imagePath)) {
					showToast(R.string.cant_find_pictrue);
					return;
				}
				file = new File(imagePath);
				// mTmpFile is replaced only when the resolved file exists. Otherwise the earlier
				// picture stays selected and no message is shown.
				if (file.exists()) {
					mTmpFile = file;
					setPicToImageView();
				}
			}
			break;
		case REQUEST_CODE_CAMERA:// 拍照返回
			// On RESULT_OK the camera has written into the mTmpFile created in
			// onCameraSelectorClick. On any other result that new file is deleted and mTmpFile
			// falls back to mPrevFile. For example, if picture A was chosen and the camera is then
			// cancelled, A is selected again.
			if (resultCode == RESULT_OK) {
				if (mTmpFile != null && mTmpFile.exists()) {
					setPicToImageView();
				}
			} else {
				if (mTmpFile != null && mTmpFile.exists()) {
					mTmpFile.delete();
				}
				mTmpFile = (mPrevFile != null && mPrevFile.exists()) ? mPrevFile : null;
			}
			break;
		case REQUEST_CODE_FAN_WEI:
			// A selection is taken only from a RESULT_OK result with data. The text view changes
			// only when the extra holds a bean.
			if (resultCode == RESULT_OK && data != null) {
				mFanWeiBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
				if (mFanWeiBean != null) {
					cyfw_text_view.setText(mFanWeiBean.getKey());
				}
			}
			break;
		case REQUEST_CODE_LEI_XING:
			if (resultCode == RESULT_OK && data != null) {
				mLeiXingBean = (ChoiceOptionResultBean) data.getSerializableExtra("selectBean");
				if (mLeiXingBean != null) {
					fwlx_text_view.setText(mLeiXingBean.getKey());
				}
			}
			break;
		}
	}

	/**
	 * The year limit is 5. The message format matches the pattern the onSure callbacks write into
	 * the date text views.
	 */
	private void showDatePickDialog(DateType type, OnSureLisener listener) {
		DatePickDialog dialog = new DatePickDialog(this);
		// 设置上下年分限制
		dialog.setYearLimt(5);
		// 设置标题
		dialog.setTitle("选择时间");
		// 设置类型
		dialog.setType(type);
		// 设置消息体的显示格式，日期格式
		dialog.setMessageFormat("yyyy-MM-dd HH:mm:ss");
		// 设置选择回调
		dialog.setOnChangeLisener(null);
		// 设置点击确定按钮回调
		dialog.setOnSureLisener(listener);

		dialog.show();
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
		// The cache directory is deleted before super.onDestroy.
		FileUtil.deleteFile(StorageUtil.getCacheDirectory(this).getAbsolutePath());
		super.onDestroy();
	}

	private void setPicToImageView() {
		String newPath = TextUtils.concat("file://", mTmpFile.getAbsolutePath()).toString();
		GlideUtils.loadUserIcon(this, newPath, mIconImageView, true);
		mIconImageView.setVisibility(View.VISIBLE);
	}

	private ChoiceCameraGalleryDialog dialog;
	/**
	 * The picture that will be uploaded. It may be a gallery file or the camera's target file, and
	 * it is written to and read from the saved-state bundle under "key_temp_file".
	 */
	private File mTmpFile;
	/**
	 * The picture that was selected before the latest camera launch. It exists only so a cancelled
	 * capture can restore it.
	 */
	private File mPrevFile;

	protected void showChoiceCameraGalleryDialog() {
		// A chooser that is still visible is dismissed first, so only one chooser is shown at a
		// time.
		if (dialog != null && dialog.isVisible()) {
			dialog.dismiss();
		}
		dialog = new ChoiceCameraGalleryDialog();
		dialog.setListener(new ChoiceCameraGalleryListener() {
			@Override
			public void onChoiceCameraGallery(int type) {
				// 1: 图库, 2: 拍照
				if (type == 1) {
					// Neither branch opens a picker directly: the PermissionsDispatcher class
					// checks the permission first, and only when it is granted does it call
					// onGallerySelectorClick or onCameraSelectorClick.
					Tab2ZhiYuanFuWuAddActivityPermissionsDispatcher.checkStoragePermission(Tab2ZhiYuanFuWuAddActivity.this);
				} else if (type == 2) {
					Tab2ZhiYuanFuWuAddActivityPermissionsDispatcher.checkCameraPermission(Tab2ZhiYuanFuWuAddActivity.this);
				}
			}
		});
		dialog.show(getSupportFragmentManager());
	}

	// permissions
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the result lets the dispatcher call the matching annotated method below.
		Tab2ZhiYuanFuWuAddActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@NeedsPermission({"android.permission.CAMERA"})
	public void onCameraSelectorClick() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// mPrevFile is set before mTmpFile is replaced, which is what lets a cancelled capture in
		// onActivityResult restore the earlier picture. If no camera app resolves, neither file
		// field changes.
		if (intentFromCapture.resolveActivity(getPackageManager()) != null) {
			mPrevFile = mTmpFile;
			mTmpFile = StorageUtil.createTmpFile(this);
			intentFromCapture
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
			startActivityForResult(intentFromCapture, REQUEST_CODE_CAMERA);
		} else {
			showToast(R.string.cant_find_camera);
		}
	}

	@TargetApi(16)
	@NeedsPermission({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	public void onGallerySelectorClick() {
		// If starting the picker throws, the user sees cant_find_gallery instead of a crash.
		try {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery
					.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentFromGallery, REQUEST_CODE_ALBUM);
		} catch (Exception e) {
			showToast(R.string.cant_find_gallery);
		}
	}

	@OnShowRationale({"android.permission.CAMERA"})
	public void showRationaleForCamera(PermissionRequest request) {
		showRationaleDialog(R.string.permission_camera_rationale, request);
	}

	@OnPermissionDenied({"android.permission.CAMERA"})
	public void onCameraDenied() {
		showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
	}

	@OnNeverAskAgain({"android.permission.CAMERA"})
	public void onCameraNeverAskAgain() {
		showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
	}

	@TargetApi(16)
	@OnShowRationale({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	public void onStorageRationale(PermissionRequest request) {
		showRationaleDialog(R.string.permission_storage_rationale, request);
	}

	@TargetApi(16)
	@OnPermissionDenied({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	public void onStorageDenied() {
		showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
	}

	@TargetApi(16)
	@OnNeverAskAgain({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	public void onStorageNeverAskAgain() {
		showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
	}
}

package com.cl.yldangjian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.MultiImageSelectorActivity;
import com.cl.yldangjian.adapter.FolderAdapter;
import com.cl.yldangjian.adapter.ImageGridAdapter;
import com.cl.yldangjian.bean.Folder;
import com.cl.yldangjian.bean.Image;
import com.cl.yldangjian.dialog.ImageFolderPopUpWindow;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格：按文件夹浏览本地图片，单选或多选，可拍照
 */
public class MultiImageSelectorFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
    AdapterView.OnItemClickListener, ImageFolderPopUpWindow.ImageFolderPopUpWindowCallback {

  private static final int REQUEST_CAMERA = 100;
  private static final String KEY_TEMP_FILE = "key_temp_file";

  private static final String[] IMAGE_PROJECTION = {
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.DATE_ADDED
  };

  private View mRootView;
  private GridView mGridView;
  private TextView mCategoryTextView;
  private TextView mPreviewTextView;
  private ImageGridAdapter mImageAdapter;
  private FolderAdapter mFolderAdapter;
  private Callback mCallback;

  private int mMaxCount;
  private int mMode;
  private final ArrayList<String> resultList = new ArrayList<>();
  private final List<Image> mAllImages = new ArrayList<>();
  private final List<Folder> mFolders = new ArrayList<>();
  private File mTmpFile;

  public static MultiImageSelectorFragment newInstance(Bundle bundle) {
    MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mCallback = (Callback) context;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.multi_image_selector_fragment_layout, container, false);
    initView();
    return mRootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null && mTmpFile == null) {
      mTmpFile = (File) savedInstanceState.getSerializable(KEY_TEMP_FILE);
    }
    LoaderManager.getInstance(this).initLoader(0, null, this);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(KEY_TEMP_FILE, mTmpFile);
  }

  private void initView() {
    Bundle args = getArguments();
    mMaxCount = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 5);
    mMode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
    boolean showCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);

    mImageAdapter = new ImageGridAdapter(getActivity(), showCamera);
    mImageAdapter.showSelectIndicator(mMode == MultiImageSelectorActivity.MODE_MULTI);
    mFolderAdapter = new FolderAdapter(getActivity());

    mGridView = mRootView.findViewById(R.id.grid_view);
    mGridView.setAdapter(mImageAdapter);
    mGridView.setOnItemClickListener(this);

    mCategoryTextView = mRootView.findViewById(R.id.category_text_view);
    mCategoryTextView.setText(R.string.all_photo);
    mCategoryTextView.setOnClickListener(mCommonClickListener);
    mPreviewTextView = mRootView.findViewById(R.id.preview_text_view);
    mPreviewTextView.setOnClickListener(mCommonClickListener);
    updatePreview();
  }

  @Override
  protected void onCommonViewClick(View v) {
    if (v.getId() == R.id.category_text_view) {
      if (!mFolders.isEmpty()) {
        new ImageFolderPopUpWindow(getActivity(), mFolderAdapter, this)
            .showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
      }
    } else if (v.getId() == R.id.preview_text_view) {
      if (!resultList.isEmpty()) {
        mCallback.onPreviewCategoryClicked();
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (mImageAdapter.isShowCamera() && position == 0) {
      if (mMode == MultiImageSelectorActivity.MODE_MULTI && resultList.size() >= mMaxCount) {
        showToast(getString(R.string.multi_image_selector_text_1, mMaxCount));
      } else {
        mCallback.checkCameraPermission();
      }
      return;
    }
    Image image = mImageAdapter.getItem(position);
    if (image == null) {
      return;
    }
    String path = image.getPath();
    if (mMode == MultiImageSelectorActivity.MODE_SINGLE) {
      mCallback.onSingleImageSelected(path);
      return;
    }
    if (resultList.contains(path)) {
      resultList.remove(path);
      mCallback.onImageUnselected(path);
    } else {
      if (resultList.size() >= mMaxCount) {
        showToast(getString(R.string.multi_image_selector_text_1, mMaxCount));
        return;
      }
      resultList.add(path);
      mCallback.onImageSelected(path);
    }
    mImageAdapter.select(image);
    updatePreview();
  }

  private void updatePreview() {
    mPreviewTextView.setEnabled(!resultList.isEmpty());
    mPreviewTextView.setText(getString(R.string.multi_image_selector_text_2, resultList.size()));
  }

  @Override
  public void onImageFolderPopUpWindowCallback(Folder folder, int position) {
    // 第0项为全部图片
    if (position == 0) {
      mImageAdapter.setItems(mAllImages);
      mCategoryTextView.setText(R.string.all_photo);
    } else {
      mImageAdapter.setItems(folder.images);
      mCategoryTextView.setText(folder.name);
    }
    mImageAdapter.setDefaultSelected(resultList);
    mGridView.setSelection(0);
  }

  /**
   * 打开相机拍照，由页面在取得相机权限后调用
   */
  public void showCameraAction() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
      mTmpFile = StorageUtil.createTmpFile(getActivity());
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
      startActivityForResult(intent, REQUEST_CAMERA);
    } else {
      showToast(R.string.cant_find_camera);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CAMERA) {
      if (resultCode == Activity.RESULT_OK) {
        mCallback.onCameraShot(mTmpFile);
      } else if (mTmpFile != null && mTmpFile.exists()) {
        mTmpFile.delete();
      }
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
    return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
        MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
    if (data == null) {
      return;
    }
    mAllImages.clear();
    mFolders.clear();
    if (data.moveToFirst()) {
      do {
        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
        if (path == null) {
          continue;
        }
        File file = new File(path);
        if (!file.exists()) {
          continue;
        }
        Image image = new Image(path);
        mAllImages.add(image);
        addToFolder(file.getParentFile(), image);
      } while (data.moveToNext());
    }
    // 第0项为全部图片：封面取最新一张，不另计张数（FolderAdapter 按各文件夹合计）
    if (!mAllImages.isEmpty()) {
      Folder all = new Folder();
      all.name = getString(R.string.all_photo);
      all.cover = mAllImages.get(0);
      all.images = new ArrayList<>();
      mFolders.add(0, all);
    }
    // 适配器持有 mAllImages 的引用，为空时无需重设（其 setItems 不接受首次传入空列表）
    if (!mAllImages.isEmpty()) {
      mImageAdapter.setItems(mAllImages);
      mImageAdapter.setDefaultSelected(resultList);
    }
    mFolderAdapter.setItems(mFolders);
    mFolderAdapter.setSelectIndex(0);
    mFolderAdapter.notifyDataSetChanged();
    mCategoryTextView.setText(R.string.all_photo);
  }

  /**
   * 按所在目录归入文件夹，第一张（最新的）图片作封面
   */
  private void addToFolder(File dir, Image image) {
    String dirPath = dir.getAbsolutePath();
    for (Folder folder : mFolders) {
      if (folder.path.equals(dirPath)) {
        folder.images.add(image);
        return;
      }
    }
    Folder folder = new Folder();
    folder.name = dir.getName();
    folder.path = dirPath;
    folder.cover = image;
    folder.images = new ArrayList<>();
    folder.images.add(image);
    mFolders.add(folder);
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
  }

  public interface Callback {
    void onSingleImageSelected(String path);

    void onImageSelected(String path);

    void onImageUnselected(String path);

    void onPreviewCategoryClicked();

    void onCameraShot(File imageFile);

    void checkCameraPermission();
  }
}

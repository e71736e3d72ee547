/*
 * Shows one online-study course whose id arrives in the launching intent: it fetches the course
 * detail, then either plays it as a video or downloads and renders it as a PDF, while counting
 * study seconds on screen and letting the user submit a written experience. Each network callback
 * and the download task report back by sending a numbered message to mHandler, and onHandleMessage
 * turns each code into a view update. A study session is opened on the server with tag "0" when
 * viewing begins, and the returned session number is kept in doStudyNo; onDestroy closes it with
 * tag "1" only if that number arrived. The per-second timer is a self-reposting runnable started
 * together with the session and removed in onDestroy. Downloaded PDFs are kept in a fixed folder
 * under their URL file name, so a course whose file name is already there opens the local copy
 * without downloading.
 */
package com.cl.yldangjian.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.CommonBean;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXiDetailRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.cl.yldangjian.util.FileUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1ZaiXianXueXiDetailActivity extends SwipeBaseActivity {

    /**
     * Message codes posted by the PDF download path; they share the switch in onHandleMessage with
     * the literal codes 1111, 2222, 5555, 6666 and the study codes below, so a new code must not
     * collide with any of them.
     */
    private static final int PDF_LOAD = 0;
    private static final int PDF_LOAD_ERROR = 1;

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private TextView mTitleTextView;
    private TextView mCountTextView;
    private TextView mTimeTextView;
    private EditText mInputEditText;

    /**
     * Session number returned by a successful tag "0" study call; stays null until then, and
     * onDestroy sends the closing tag "1" call only when it is non-empty.
     */
    private String doStudyNo;
    private String mId;

    private JZVideoPlayerStandard mJzVideoPlayerStandard;
    /**
     * Seconds counted by mRunnable since the timer started; it starts at 0 and is formatted by
     * DateUtil for the time label.
     */
    private int recLen = 0;
    /**
     * Set on the first click of the video start icon so that replays do not start a second timer
     * or a second study session.
     */
    private boolean mStudyStarted = false;
    protected static final int DO_STUDY_DATA_SUCCESS = 1005;
    protected static final int DO_STUDY_DATA_ERROR = 1006;

    /**
     * Ticks once per second: each run adds one to recLen, refreshes the label, then reposts
     * itself, so it runs until onDestroy removes it. Posting it twice would make two chains and
     * count double.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            recLen++;
            mTimeTextView.setText(getString(R.string.tab1_zxxx_detail_text_12, DateUtil.formatZaiXianXueXiTime(recLen)));
            mHandler.postDelayed(this, 1000);
        }
    };

    private PDFView mPDFView;
    private String pdfName;
    private AsyncTask<String, Integer, String> task;

    @Override
    protected void onHandleMessage(Message msg) {
        // Codes 1111/2222 come from onRefresh, 5555/6666 from submitTab1ZaiXianXueXiExperience,
        // 1005/1006 from startStudy with tag "0", and PDF_LOAD/PDF_LOAD_ERROR from
        // DownPdfFileTask.
        switch (msg.what) {
            case 1111:
                Tab1ZaiXianXueXiDetailRootBean tab1ZaiXianXueXiDetailRootBean = (Tab1ZaiXianXueXiDetailRootBean) msg.obj;
                handleGetBeanSuccessMsg(tab1ZaiXianXueXiDetailRootBean);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 5555:
                mInputEditText.setText("");
                showToast(R.string.tab1_zxxx_detail_text_22);
                break;
            case 6666:
                fetchSaveDataError(msg, R.string.tab1_zxxx_detail_text_23);
                break;
            // Only the session number is kept; nothing on screen changes.
            case DO_STUDY_DATA_SUCCESS:
                CommonBean commonBean = (CommonBean) msg.obj;
                doStudyNo = commonBean.getData();
                break;
            case DO_STUDY_DATA_ERROR:
                fetchSaveDataError(msg, R.string.tab1_zxxx_detail_text_31);
                break;
            // The downloaded file's path travels in the message bundle under the key "path", set
            // in DownPdfFileTask.onPostExecute.
            case PDF_LOAD:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String path = (String) bundle.get("path");
                    showPdf(path);
                }
                break;
            case PDF_LOAD_ERROR:
                Toast.makeText(Tab1ZaiXianXueXiDetailActivity.this, "文件读取失败，请重试", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from the fetched detail, then picks the viewer by the course-ware name: the
     * literal in the check selects the video player, and any other name is treated as a PDF.
     * Finally it swaps the loading state for the content.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianXueXiDetailRootBean tab1ZaiXianXueXiDetailRootBean) {
        Tab1ZaiXianXueXiDetailRootBean.Tab1ZaiXianXueXiDetailBean tab1ZaiXianXueXiDetailBean = tab1ZaiXianXueXiDetailRootBean.getData();
        mTitleTextView.setText(tab1ZaiXianXueXiDetailBean.getName());

        // Wraps the study count in a font tag so the HTML-rendered string shows the number in
        // orange inside the surrounding resource text.
        CharSequence numCharSequence = TextUtils.concat("<font color='#FF6002'>"
                , tab1ZaiXianXueXiDetailBean.getStudyNum()
                , "</font>");

        mCountTextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxxx_detail_text_11, numCharSequence)));

        if (TextUtils.equals(tab1ZaiXianXueXiDetailBean.getCourseWare().getName(), "视频")) {
            mJzVideoPlayerStandard.setVisibility(View.VISIBLE);
            mPDFView.setVisibility(View.GONE);
            // For video the timer and study session do not start here; they wait for the first
            // start-icon click caught by MyUserActionStandard, which is registered on the player
            // class, not on this instance.
            mJzVideoPlayerStandard.setUp(tab1ZaiXianXueXiDetailBean.getFilePath(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            JZVideoPlayer.setJzUserAction(new MyUserActionStandard());
        } else {
            mJzVideoPlayerStandard.setVisibility(View.GONE);
            mPDFView.setVisibility(View.VISIBLE);
            displayFromFile(tab1ZaiXianXueXiDetailBean.getFilePath(), tab1ZaiXianXueXiDetailBean.getId());
            // For PDFs viewing counts as started at once, so the first tick comes one second from
            // now and the session opens immediately.
            mHandler.postDelayed(mRunnable, 1000);
            startStudy("0");
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The course id read here is sent as "id" in the detail request and as "courseId" in the
        // study and experience requests.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab1_zai_xian_xue_xi_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) { //网络状态切换
            // Retry only when a network is connected; otherwise the click leaves the error view as
            // it is.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.commit_text_view) {
            submitTab1ZaiXianXueXiExperience();
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_zxxx_detail_title);
        mMultiStateView = findViewById(R.id.multi_state_view);

        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        //设置按钮点击事件
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mTitleTextView = findViewById(R.id.title_text_view);
        mCountTextView = findViewById(R.id.count_text_view);
        mTimeTextView = findViewById(R.id.time_text_view);
        mTimeTextView.setText(getString(R.string.tab1_zxxx_detail_text_12, DateUtil.formatZaiXianXueXiTime(recLen)));
        mInputEditText = findViewById(R.id.input_edit_text);
        TextView commitTextView = findViewById(R.id.commit_text_view);
        commitTextView.setOnClickListener(mCommonClickListener);
        mJzVideoPlayerStandard = findViewById(R.id.videoPlayer);
        mPDFView = findViewById(R.id.pdfView);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    private void onRefresh() {
        //请求的参数和url
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        params.put("phoneType", "android");
        // Result handling is done by message: a successful body with non-null data posts 1111; a
        // body that reports failure or has no data posts 2222 carrying the body, while an HTTP
        // error or transport failure posts an empty 2222.
        DotnetApi.getInstance().getService().getTab1ZaiXianXueXiDetailRootBean(params).enqueue(new Callback<Tab1ZaiXianXueXiDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianXueXiDetailRootBean> call, Response<Tab1ZaiXianXueXiDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianXueXiDetailRootBean tab1ZaiXianXueXiDetailRootBean = response.body();
                    if (tab1ZaiXianXueXiDetailRootBean.isSuccess() && tab1ZaiXianXueXiDetailRootBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, tab1ZaiXianXueXiDetailRootBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, tab1ZaiXianXueXiDetailRootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianXueXiDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * Listens to player events and starts the timer and study session on the first click of the
     * start icon; all other event types are ignored.
     */
    private class MyUserActionStandard implements JZUserActionStandard {
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
            switch (type) {
                case JZUserActionStandard.ON_CLICK_START_ICON:
                    if (!mStudyStarted) {
                        mStudyStarted = true;
                        mHandler.postDelayed(mRunnable, 1000);
                        startStudy("0");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Records study progress on the server. Tag "0" opens a session and its reply is posted as
     * 1005 or 1006; tag "1" also sends sNo (doStudyNo, or "" if empty) and its reply is dropped in
     * both callbacks.
     */
    private void startStudy(final String tag) {
        //请求的参数和url
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(Tab1ZaiXianXueXiDetailActivity.this));
        params.put("courseId", mId);
        params.put("tag", tag);

        if (TextUtils.equals(tag, "1")) {
            params.put("sNo", TextUtils.isEmpty(doStudyNo) ? "" : doStudyNo);
        }

        DotnetApi.getInstance().getService().doStudyTab1ZaiXianXueXi(params).enqueue(new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                //上传完成之后不做任何的处理
                if (TextUtils.equals(tag, "1")) {
                    // The closing call is sent from onDestroy, so its result is not shown on this
                    // page.
                    return;
                }

                if (response.isSuccessful()) {
                    CommonBean commonBean = response.body();
                    if (commonBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(DO_STUDY_DATA_SUCCESS, commonBean));
                    } else {
                        //出错的情况
                        mHandler.sendMessage(mHandler.obtainMessage(DO_STUDY_DATA_ERROR, commonBean));
                    }
                } else {
                    //出错的情况
                    mHandler.sendEmptyMessage(DO_STUDY_DATA_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                //上传完成之后不做任何的处理
                if (TextUtils.equals(tag, "1")) {
                    return;
                }
                //出错的情况
                mHandler.sendEmptyMessage(DO_STUDY_DATA_ERROR);
            }
        });
    }

    /**
     * Sends the trimmed experience text; an all-space or empty entry only shows a hint toast and
     * makes no request.
     */
    private void submitTab1ZaiXianXueXiExperience() {
        String input = mInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            showToast(R.string.tab1_zxxx_detail_text_14);
            return;
        }

        //请求的参数和url
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("courseId", mId);
        params.put("experience", input);

        // The progress dialog is closed in both callbacks before any message is posted, so it does
        // not stay up after a failure.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().submitTab1ZaiXianXueXiExperience(params).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean statusBean = response.body();
                    if (statusBean.isSuccess()) {
                        // Code 5555 clears the input box and shows a confirmation toast; 6666
                        // shows an error text via fetchSaveDataError.
                        mHandler.sendMessage(mHandler.obtainMessage(5555, statusBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, statusBean));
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
    protected void onDestroy() {
        //退出页面的时候调次数
        if (!TextUtils.isEmpty(doStudyNo)) {
            startStudy("1");
        }
        // Removing the runnable stops the once-per-second repost chain, which otherwise keeps
        // running on mHandler after the page is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the page leaves the foreground; the study timer is not
        // stopped here, only in onDestroy.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void displayFromFile(String path, String name) {
        String fileName = TextUtils.isEmpty(getFileName(path)) ? name : getFileName(path);
        // Opening starts from the remote URL; the local file name comes from the URL path, not
        // from the name argument.
        startOpenPdf(path);
    }


    /**
     * Sets pdfName from the URL, then reuses a file already saved under that name or starts a
     * background download that later posts PDF_LOAD.
     */
    private void startOpenPdf(String url) {
        getPdfName(url);
        String exists = checkApkExist();
        if (!TextUtils.isEmpty(exists)) {
            showPdf(exists);
        } else {
            task = new DownPdfFileTask().execute(url);
        }
    }

    /**
     * Keeps the last path segment: a URL whose path is "/docs/lesson.pdf" gives "lesson.pdf". On a
     * malformed URL the exception is logged and pdfName keeps its earlier value.
     */
    private void getPdfName(String url) {
        try {
            URL fileUrl = new URL(url);
            String path = fileUrl.getPath();
            pdfName = path.substring(path.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for pdfName in the "ycdj" folder under FileUtils.getRootFilePath() and returns its
     * full path, or "" when the file is absent.
     */
    private String checkApkExist() {
        String pdfFilePath = FileUtils.getRootFilePath() + "ycdj";
        File file = new File(pdfFilePath, pdfName);
        if (file != null && file.exists()) {
            return pdfFilePath + "/" + pdfName;
        } else {
            return "";
        }
    }


    /**
     * An empty path only shows a toast. Otherwise the file opens on page 0 with horizontal
     * swiping, double-tap zoom, antialiasing, no annotations, no scroll handle and no page
     * spacing.
     */
    private void showPdf(String path) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(Tab1ZaiXianXueXiDetailActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        mPDFView.fromFile(new File(path))
                .enableSwipe(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .swipeHorizontal(true)//设置翻页方向是否为水平滑动
                .enableAnnotationRendering(false)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();


    }

    private String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String fileName = "";
        if (url.contains("=")) {
            fileName = url.substring(url.lastIndexOf("="), url.length());
        }
        return fileName;
    }

    /**
     * Downloads the PDF on a background thread behind a progress dialog and returns its local
     * path, or null when the server does not answer 200 or an IOException occurs.
     */
    private class DownPdfFileTask extends AsyncTask<String, Integer, String> {

        private File pdfFile;
        String result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.getInstance().showProgressDialog(Tab1ZaiXianXueXiDetailActivity.this, "");
        }

        @Override
        protected String doInBackground(String... strings) {

            InputStream in = null;
            FileOutputStream out = null;

            try {
                URL url = new URL(strings[0]);

                String path = url.getPath();
                // pdfName is set again from the URL passed to execute, so the saved file name
                // follows that URL.
                pdfName = path.substring(path.lastIndexOf("/") + 1);


                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // 10 second limits apply to connecting and to each read.
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);
                urlConnection.setRequestMethod("GET");

                //将网络文件读取到本地目录下
                if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                    String rootFilePath = FileUtils.getRootFilePath() + "ycdj";
                    // The folder is created before the file so createNewFile and the output stream
                    // have a parent directory.
                    FileUtils.createDirectory(rootFilePath);
                    pdfFile = new File(rootFilePath, pdfName);
                    if (!pdfFile.exists()) {
                        pdfFile.createNewFile();
                    }

                    in = new BufferedInputStream(urlConnection.getInputStream());
                    out = new FileOutputStream(pdfFile);
                    // Copies in 1024-byte chunks and checks isCancelled between chunks, so a
                    // cancelled task stops writing at the next chunk.
                    byte[] bytes = new byte[1024];
                    int bytesRead = -1;
                    while ((bytesRead = in.read(bytes)) != -1) {
                        if (isCancelled()) {
                            break;
                        }
                        out.write(bytes, 0, bytesRead);
                    }
                    result = rootFilePath + "/" + pdfName;

                } else {
                    // Returning from inside try still runs the finally block; the null result
                    // makes onPostExecute close the dialog and post nothing.
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                //出现异常，删除下载到一半的文件
                if (pdfFile != null && pdfFile.exists()) {
                    // A partly written file is deleted so a later checkApkExist does not find it
                    // and skip the download.
                    pdfFile.delete();
                    result = null;
                }
                // Sent from the background thread; the error toast is shown when mHandler
                // processes it.
                mHandler.sendEmptyMessage(PDF_LOAD_ERROR);
            } finally {
                // Both streams are closed even when the copy fails; each close has its own try so
                // one failure does not skip the other.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // Runs on the main thread after the download and always closes the dialog; only a
            // non-empty path is handed on.
            DialogUtils.getInstance().closeProgressDialog();
            if (!TextUtils.isEmpty(path)) {
                //发送文件的地址
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                msg.setData(bundle);
                msg.what = PDF_LOAD;
                // Goes through mHandler like the other results, so showPdf runs in onHandleMessage
                // under PDF_LOAD.
                mHandler.sendMessage(msg);
            }
        }
    }
}

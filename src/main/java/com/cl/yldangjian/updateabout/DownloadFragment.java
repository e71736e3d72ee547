/*
 * Shows an update dialog built from a ServerAppversion passed in the arguments, downloads the new
 * package through FileDownloadUtils when the user confirms, then hands the saved file to
 * ApkInstallUtils. onCreateView wires the pieces in order: the UI holder caches the views,
 * initView fills in the version and release notes, initUtils creates the downloader, and
 * initListener attaches the click handler and download callbacks to it. The download callbacks
 * switch the same set of views between the notes, progress, retry and install states. filePath is
 * the shared value that links the download step to every install attempt.
 */
package com.cl.yldangjian.updateabout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cl.yldangjian.R;

import java.util.Locale;

/**
 * 更新下载弹窗，参数中以 "appVersion" 传入 ServerAppversion
 */
public class DownloadFragment extends DialogFragment {

    private UI ui;
    private View view;
    private Context mContext;
    private ServerAppversion serverAppversion;
    private FileDownloadUtils downloadUtils;
    /**
     * Stays empty until download sets it, so an install before any download gets an empty path.
     */
    private String filePath = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place when the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.My_download_style);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_download, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            serverAppversion = arguments.getParcelable("appVersion");
        }
        mContext = getContext();

        ui = new UI(view);
        initView();
        // initUtils must run before initListener, which attaches the callbacks to the downloader
        // that initUtils creates.
        initUtils();
        initListener();

        return view;
    }

    private void initView() {
        if (serverAppversion != null) {
            if (!TextUtils.isEmpty(serverAppversion.getVersion())) {
                ui.version.setVisibility(View.VISIBLE);
                // Shows the installed version next to the server's, e.g. "版本号  v1.0 -> v1.2".
                ui.version.setText(String.format("版本号  v%s -> v%s", AppUtils.getVersionName(), serverAppversion.getVersion()));
            }

            String content = serverAppversion.getContent();
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(content)) {
                // Splits the notes at ASCII or full-width full stops and exclamation marks and
                // numbers each piece on its own line; for example "修复问题。优化界面。" gives "1、修复问题" and
                // "2、优化界面", because split drops the trailing empty piece.
                String[] split = content.split("[。.!！]");
                for (int i = 0; i <split.length ; i++) {
                    stringBuilder.append((i+1)).append("、").append(split[i]).append("\r\n");
                }
            }else {
                stringBuilder.append("暂无说明");
            }
            // Makes the notes scrollable inside the text view when they run longer than its
            // height.
            ui.content.setMovementMethod(ScrollingMovementMethod.getInstance());
            ui.content.setText(stringBuilder.toString());
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Buttons are told apart by view id, since one listener serves confirm, cancel and
            // install.
            if (v.getId() == R.id.view_sure) {
                download();
            } else if (v.getId() == R.id.view_cancel) {
                // When qzgx is 1, cancel kills the app's own process instead of only closing the
                // dialog.
                if (serverAppversion.getQzgx() == 1) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    dismiss();
                }
            } else if (v.getId() == R.id.view_install) {
                install();
            }
        }
    };

    /**
     * Each callback posts its view changes through the hosting activity's runOnUiThread, so the
     * downloader may call it from any thread.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void start(String url, String path) {
            // start and prepare both swap the notes and buttons for the progress text and a
            // disabled install button; only start also hides the update label.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ui.progressBar.setVisibility(View.GONE);
                    ui.progressBar.setProgress(0);
                    ui.content.setVisibility(View.GONE);
                    ui.updateLable.setVisibility(View.GONE);
                    ui.progressTxt.setVisibility(View.VISIBLE);
                    ui.progressTxt.setText("开始下载");
                    ui.sure.setVisibility(View.GONE);
                    ui.cancel.setVisibility(View.GONE);
                    ui.install.setVisibility(View.VISIBLE);
                    ui.install.setEnabled(false);
                }
            });
        }

        @Override
        public void prepare(String url, String path) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ui.progressBar.setVisibility(View.GONE);
                    ui.progressBar.setProgress(0);
                    ui.content.setVisibility(View.GONE);
                    ui.progressTxt.setVisibility(View.VISIBLE);
                    ui.progressTxt.setText("开始下载");
                    ui.sure.setVisibility(View.GONE);
                    ui.cancel.setVisibility(View.GONE);
                    ui.install.setVisibility(View.VISIBLE);
                    ui.install.setEnabled(false);
                }
            });
        }

        @Override
        public void progress(String url, final long total_size, final long progress_size, String path) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Percent of bytes received, where a zero total is treated as 1 to avoid
                    // division by zero; for example, 512 of 2048 bytes gives 25.
                    int progress = (int) (progress_size * 100d / (total_size == 0 ? 1 : total_size));
                    ui.progressBar.setProgress(progress);
                    ui.progressBar.setVisibility(View.VISIBLE);
                    ui.progressTxt.setText(String.format(Locale.CHINA, "当前进度 %d%s", progress, "%"));
                }
            });
        }

        @Override
        public void success(String url, long total_size, long progress_size, String path) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ui.progressBar.setProgress(100);
                    ui.progressTxt.setText(String.format(Locale.CHINA, "当前进度 %d%s", 100, "%"));
                    ui.install.setEnabled(true);
                    // Once the file is complete the install starts at once, and the now enabled
                    // install button lets the user start it again.
                    install();
                }
            });
        }

        @Override
        public void faild(String url, final String msg, int code) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Restores the confirm and cancel buttons, with confirm relabelled as retry,
                    // so tapping it calls download again with the same path.
                    ui.progressBar.setVisibility(View.GONE);
                    ui.content.setVisibility(View.GONE);
                    ui.progressTxt.setVisibility(View.VISIBLE);
                    ui.progressTxt.setText(msg);
                    ui.sure.setVisibility(View.VISIBLE);
                    ui.cancel.setVisibility(View.VISIBLE);
                    ui.install.setVisibility(View.GONE);
                    ui.install.setEnabled(false);
                    ui.sure.setText("点击重试");
                }
            });
        }

        @Override
        public void stop(String url, String path) {
            // Forwards a stop report back to the downloader's own stop.
            downloadUtils.stop();
        }
    };

    private void initListener() {
        ui.cancel.setOnClickListener(onClickListener);
        ui.sure.setOnClickListener(onClickListener);
        ui.install.setOnClickListener(onClickListener);
        downloadUtils.setDownloadListener(downloadListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 101, a granted first permission installs right away; otherwise the system
        // screen for allowing installs from unknown sources opens under request code 102.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                install();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, 102);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from that settings screen retries the install whatever the result code, so
        // install runs again whether or not the user allowed it.
        if (requestCode == 102) {
            install();
        }
    }

    private void install() {
        // Uses filePath as set by the latest download.
        ApkInstallUtils.installApk(getContext(), filePath);
    }

    private void download() {
        // Every download targets the same fixed path under external storage, which install later
        // reads.
        filePath = Environment.getExternalStorageDirectory() + "/xb/test.apk";
        downloadUtils.fileDownload(serverAppversion.getUrl(), filePath);
    }

    private void initUtils() {
        downloadUtils = new FileDownloadUtils();
    }

    @Override
    public void onDestroy() {
        if (downloadUtils != null) {
            // The worker still reports the stop; with no activity left to show it, it reports nothing.
            downloadUtils.setDownloadListener(null);
            downloadUtils.stop();
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back presses and outside taps do not close the dialog, so closing goes through the
        // cancel button's handler.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Holds the dialog's views, looked up once from the inflated root so the callbacks can reuse
     * them.
     */
    class UI {
        private final TextView sure;
        private final TextView updateLable;
        private final View cancel;
        private final View install;
        private final TextView content;
        private final TextView progressTxt;
        private final TextView version;
        private final ProgressBar progressBar;

        UI(View root) {
            sure = root.findViewById(R.id.view_sure);
            updateLable = root.findViewById(R.id.view_update_lable);
            cancel = root.findViewById(R.id.view_cancel);
            install = root.findViewById(R.id.view_install);
            content = root.findViewById(R.id.view_content);
            progressTxt = root.findViewById(R.id.view_progress_txt);
            version = root.findViewById(R.id.view_version);
            progressBar = root.findViewById(R.id.view_progress);
        }
    }
}

/*
 * Downloads a URL to a file, or reads it as text, on one background thread and reports each stage
 * to an optional DownloadListener. A call to fileDownload or serverFileRead queues a task on a
 * single-thread executor, so tasks run one at a time in the order they were submitted. Each task
 * walks through fixed stages (start, address parsing, connecting, length, file creation, progress)
 * and reports each one through download(), which maps stage codes to listener callbacks and
 * records the last stage in lastStatus. The volatile isStop flag, set by stop(), is checked once
 * per chunk or line to abort the transfer, and every task ends with a stop callback from its
 * finally block.
 */
package com.cl.yldangjian.updateabout;

import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloadUtils {
    private final String TAG = getClass().getName();
    /**
     * Volatile so that a listener set on the caller's thread is seen by the worker thread. When it
     * is null, every report is skipped, but the transfer still runs.
     */
    private volatile DownloadListener downloadListener;
    /**
     * A single worker thread, so a second task waits until the first one finishes.
     */
    private ExecutorService service;
    private volatile boolean isStop = false;

    /**
     * This only takes effect while a transfer loop is running. Each task resets isStop to false
     * when it starts, so calling stop() before a queued task begins does not cancel that task.
     */
    public void stop() {
        this.isStop = true;
    }

    /**
     * Stage codes passed to download(). CANCEL has no case in download's switch, so it only
     * updates lastStatus.
     */
    private static final int DOWNLOAD_TYPE_START = 10002;
    private static final int DOWNLOAD_TYPE_URL = 10003;
    private static final int DOWNLOAD_TYPE_CONNECTION = 10004;
    private static final int DOWNLOAD_TYPE_CREATFILE = 10005;
    private static final int DOWNLOAD_TYPE_LENGTH = 10006;
    private static final int DOWNLOAD_TYPE_PROGRESS = 10007;
    private static final int DOWNLOAD_TYPE_SUCCESS = 10008;
    private static final int DOWNLOAD_TYPE_FILD = 10009;
    private static final int DOWNLOAD_TYPE_STOP = 10010;
    private static final int DOWNLOAD_TYPE_CANCEL = 10011;

    public FileDownloadUtils() {
        service = Executors.newSingleThreadExecutor();
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The synchronized keyword guards only the submission of the task. The transfer itself runs
     * later on the executor thread, so this method returns at once.
     */
    public synchronized void fileDownload(String url, String filePath) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, String.format("url=%s  \r\n filePath=%s", url, filePath));
                isStop = false;
                lastStatus = DOWNLOAD_TYPE_START;
                StringBuilder stringBuilder = new StringBuilder();
                BufferedInputStream bufferedInputStream = null;
                FileOutputStream fileOutputStream = null;
                long fileLength = 0;
                long finishLength = 0;
                download(url, fileLength, 0, "开始下载", DOWNLOAD_TYPE_START);
                try {
                    download(url, fileLength, 0, "解析地址中...", DOWNLOAD_TYPE_URL);
                    URL parsedUrl = new URL(url);
                    download(url, fileLength, 0, "正在建立连接...", DOWNLOAD_TYPE_CONNECTION);
                    //打开链接
                    HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read timeouts bound both the connection and a stalled read.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);


                    download(url, fileLength, finishLength, "获取文件大小", DOWNLOAD_TYPE_LENGTH);
                    // getContentLengthLong requires API 24 (N). Below that level the int variant
                    // is used. Both return -1 when the server sends no length.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        fileLength = connection.getContentLength();
                    } else {
                        fileLength = connection.getContentLengthLong();
                    }

                    bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                    download(url, fileLength, finishLength, "正在创建文件", DOWNLOAD_TYPE_CREATFILE);
                    // This creates any missing parent folders but not the file itself.
                    // FileOutputStream then creates the file, or truncates it if it already
                    // exists.
                    File file = fileCreate(stringBuilder, filePath);
                    fileOutputStream = new FileOutputStream(file);
                    // Each read fills at most 10 MiB, so one progress report can cover up to that
                    // many bytes.
                    byte[] bytes = new byte[10 * 1024 * 1024];
                    int len;
                    while ((len = bufferedInputStream.read(bytes)) != -1) {
                        // Cancelling reports CANCEL, which does not call the listener but sets
                        // lastStatus to 10011. The thrown exception is then caught below, so faild
                        // receives the cancel message with lastStatus 10011, and the finally block
                        // then reports STOP.
                        if (isStop) {
                            download(url, fileLength, finishLength, "用户取消", DOWNLOAD_TYPE_CANCEL);
                            throw new RuntimeException("用户取消");
                        }
                        // Progress is reported before len is added, so each report carries the
                        // byte count written before this chunk. For example, with two 4096-byte
                        // chunks the reports show 0 and then 4096, and only success reports 8192.
                        download(url, fileLength, finishLength, "正在下载", DOWNLOAD_TYPE_PROGRESS);
                        finishLength += len;
                        fileOutputStream.write(bytes, 0, len);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.flush();
                    download(url, fileLength, finishLength, "下载成功", DOWNLOAD_TYPE_SUCCESS);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    stringBuilder.append("下载地址错误").append("\r\n");
                    download(url, 0, 0, "下载地址错误", DOWNLOAD_TYPE_FILD);
                } catch (IOException e) {
                    e.printStackTrace();
                    stringBuilder.append("连接错误").append("\r\n");
                    download(url, 0, 0, "连接错误", DOWNLOAD_TYPE_FILD);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    stringBuilder.append(e.getMessage()).append("\r\n");
                    download(url, 0, 0, e.getMessage(), DOWNLOAD_TYPE_FILD);
                } finally {
                    // This runs after success and after every failure, so a listener always sees
                    // STOP as the final callback of a task, including after faild.
                    download(url, fileLength, finishLength, "下载结束", DOWNLOAD_TYPE_STOP);

                    // The streams are closed here rather than in the try block, so they are
                    // released on every path. A failure to close is only printed and does not
                    // change the reported outcome.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same stage sequence as fileDownload, but the body is read as text lines held in memory
     * instead of being written to a file. finishLength is always reported as 0.
     */
    public synchronized void serverFileRead(String url) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, String.format("url=%s  ", url));
                isStop = false;
                lastStatus = DOWNLOAD_TYPE_START;
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader bufferedReader = null;
                long fileLength = 0;
                StringBuilder builder = new StringBuilder();
                download(url, fileLength, 0, "开始读文件", DOWNLOAD_TYPE_START);
                try {
                    download(url, fileLength, 0, "解析地址中...", DOWNLOAD_TYPE_URL);
                    URL parsedUrl = new URL(url);
                    download(url, fileLength, 0, "正在建立连接...", DOWNLOAD_TYPE_CONNECTION);
                    //打开链接
                    HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);

                    download(url, fileLength, 0, "获取文件大小", DOWNLOAD_TYPE_LENGTH);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        fileLength = connection.getContentLength();
                    } else {
                        fileLength = connection.getContentLengthLong();
                    }

                    // InputStreamReader uses the platform default charset, so the text is decoded
                    // with that charset.
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    // readLine strips line endings. Each line is re-joined with CRLF, so the text
                    // gains a trailing CRLF even when the original had no final newline.
                    while ((line = bufferedReader.readLine()) != null) {
                        if (isStop) {
                            download(url, fileLength, 0, "用户取消", DOWNLOAD_TYPE_CANCEL);
                            throw new RuntimeException("用户取消");
                        }
                        download(url, fileLength, 0, "正在读取文件", DOWNLOAD_TYPE_PROGRESS);
                        builder.append(line);
                        builder.append("\r\n");
                    }
                    // The whole text is delivered as the success message. The listener's last
                    // argument therefore carries the file contents, not a status text.
                    download(url, fileLength, 0, builder.toString(), DOWNLOAD_TYPE_SUCCESS);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    stringBuilder.append("地址错误").append("\r\n");
                    download(url, 0, 0, "地址错误", DOWNLOAD_TYPE_FILD);
                } catch (IOException e) {
                    e.printStackTrace();
                    stringBuilder.append("连接错误").append("\r\n");
                    download(url, 0, 0, "连接错误", DOWNLOAD_TYPE_FILD);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    stringBuilder.append(e.getMessage()).append("\r\n");
                    download(url, 0, 0, e.getMessage(), DOWNLOAD_TYPE_FILD);
                } finally {

                    download(url, fileLength, 0, "读取结束", DOWNLOAD_TYPE_STOP);
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Holds the stage code most recently passed to download(). faild receives it before it is
     * overwritten with the failure code.
     */
    private int lastStatus;

    /**
     * @param url           文件下载地址
     * @param fileLength    文件大小
     * @param finishLength  已下载大小
     * @param preMsg        相关信息，传出去
     * @param downloadType  当前状态类型
     */
    private void download(String url, long fileLength, long finishLength, String preMsg, int downloadType) {
        // Read once: the listener may be cleared on another thread while the worker reports.
        DownloadListener downloadListener = this.downloadListener;
        // With no listener the method returns before lastStatus is updated, so lastStatus keeps
        // its earlier value, which is START from the task's own setup.
        if (downloadListener == null) {
            return;
        }
        switch (downloadType) {
            case DOWNLOAD_TYPE_START:
                downloadListener.start(url, preMsg);
                Log.e(TAG, "download: " + preMsg);
                break;
            case DOWNLOAD_TYPE_URL:
            case DOWNLOAD_TYPE_CONNECTION:
            case DOWNLOAD_TYPE_CREATFILE:
            case DOWNLOAD_TYPE_LENGTH:
                downloadListener.prepare(url, preMsg);
                Log.e(TAG, "download: " + preMsg);
                break;
            case DOWNLOAD_TYPE_PROGRESS:
                downloadListener.progress(url, fileLength, finishLength, preMsg);
                // The percentage guards only against a zero length. For example, 512 of 2048 bytes
                // logs 25. With an unknown length of -1 the value comes out negative.
                Log.e(TAG, "download: " + preMsg + " " + (int) (finishLength * 100.0 / (fileLength == 0 ? 1 : fileLength)) + "  " + finishLength + "  " + fileLength);
                break;
            case DOWNLOAD_TYPE_SUCCESS:
                downloadListener.success(url, fileLength, finishLength, preMsg);
                break;
            case DOWNLOAD_TYPE_FILD:
                // Receives lastStatus before the update at the end of this method, so it carries
                // the stage that preceded the failure.
                downloadListener.faild(url, preMsg, lastStatus);
                break;
            case DOWNLOAD_TYPE_STOP:
                downloadListener.stop(url, preMsg);
                break;
        }
        // This is updated for every code that reaches this point, including CANCEL, which has no
        // switch case.
        lastStatus = downloadType;
    }

    //建立文件
    private File fileCreate(StringBuilder stringBuilder, String path) throws RuntimeException {
        File file = new File(path);
        // An existing path, whether a file or a folder, skips the folder checks entirely.
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                if (!parentDir.exists()) {
                    boolean created = parentDir.mkdirs();
                    stringBuilder.append("创建文件").append(created ? "成功" : "失败").append(file.getAbsolutePath()).append("\r\n");
                    // A failed mkdirs throws a RuntimeException. The task's catch block forwards
                    // its message to faild.
                    if (!created) {
                        throw new RuntimeException("文件夹创建失败");
                    }
                }
            }
        }
        return file;
    }
}

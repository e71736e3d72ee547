/*
 * Callbacks a downloader fires as one file download moves through preparation, progress,
 * completion, failure or stop; each gets the source URL, and progress and success also report
 * total and received sizes.
 */
package com.cl.yldangjian.updateabout;

public interface DownloadListener {
    /**
     * 下载开始
     */
    void start(String url, String path);

    /**
     * 准备下载
     */
    void prepare(String url, String path);

    /**
     * 下载中
     */
    void progress(String url, long total_size, long progress_size, String path);

    /**
     * 下载结束
     */
    void success(String url, long total_size, long progress_size, String path);

    /**
     * 下载失败
     */
    void faild(String url, String message, int code);

    /**
     * 停止下载
     */
    void stop(String url, String path);
}

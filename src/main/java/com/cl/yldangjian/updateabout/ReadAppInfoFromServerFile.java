/*
 * Reads a file from the server's base download address through FileDownloadUtils and reports the
 * outcome to one ServerAppVersionListener. Only the success and failure download events are
 * handled: success passes true, failure passes false, and both hand over the path the downloader
 * reports; prepare, progress, start and stop are ignored.
 */
package com.cl.yldangjian.updateabout;

import com.cl.yldangjian.constant.BaseUrlConstant;

public class ReadAppInfoFromServerFile {

    private static final String TAG = "ReadAppInfoFromServerFile";

    public interface ServerAppVersionListener{
        void result(boolean result,String content);
    }

    /**
     * Each call builds its own FileDownloadUtils, so no download state is shared between calls.
     */
    public static void getVersion(final ServerAppVersionListener serverAppVersionListener){
        FileDownloadUtils downloadUtils = new FileDownloadUtils();
        downloadUtils.serverFileRead(BaseUrlConstant.BASE_Download);

        downloadUtils.setDownloadListener(new DownloadListener() {
            @Override
            public void prepare(String url, String namePath) {

            }

            @Override
            public void progress(String url, long progress, long max, String path) {

            }

            @Override
            public void start(String url, String path) {

            }

            @Override
            public void stop(String url, String path) {

            }

            @Override
            public void success(String url, long alreadyDownCount, long total, String path) {
                // A null listener is allowed; the result is then dropped.
                if (serverAppVersionListener != null) {
                    serverAppVersionListener.result(true,path);
                }
            }

            @Override
            public void faild(String url, String path, int errorCode) {
                if (serverAppVersionListener != null) {
                    serverAppVersionListener.result(false,path);
                }
            }
        });

    }
}

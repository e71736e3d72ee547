/*
 * Callback for progress updates: total size, bytes so far, and completion.
 */
package com.cl.yldangjian.update;

public interface ProgressListener {
    void onProgress(long total, long byteCount, boolean done);
}

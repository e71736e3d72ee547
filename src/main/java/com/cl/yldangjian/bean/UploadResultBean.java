/*
 * Carries a single fileId string on top of StatusBean, readable only through getFileId().
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class UploadResultBean extends StatusBean {

    private String fileId;

    public String getFileId() {
        return fileId;
    }
}

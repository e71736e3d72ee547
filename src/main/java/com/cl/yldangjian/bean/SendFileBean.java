/*
 * getItemType hands imageType to the multi-item adapter, which picks a layout per value. imageType
 * stays 0 until set, so a new bean is treated as an image unless it is set to 1.
 */
package com.cl.yldangjian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;

/**
 * 待发送/显示的图片，imageType 0 为图片，1 为添加按钮
 */
public class SendFileBean extends BaseBean implements MultiItemEntity {

    private String fileUrl;
    private int imageType;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    @Override
    public int getItemType() {
        return imageType;
    }
}

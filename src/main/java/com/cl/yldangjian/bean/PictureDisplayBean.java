/*
 * Carries the pictures to display and the selected one, in one of two modes chosen by the
 * constructor: local SendFileBean data or web URLs. URL mode can be turned into data mode with
 * setSendFileBean, after which the data getters return usable values.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class PictureDisplayBean extends BaseBean {

    /**
     * 图片显示
     * <p>
     * isWebUrl true - fileUrls
     * <p>
     * false - fileDatas
     */
    private boolean isWebUrl;


    /**
     * webUrl 一般多个
     */
    private List<String> fileUrls;

    /**
     * 当前显示的webUrl
     */
    private String currentUrl;

    /**
     * 一般多个
     */
    private List<SendFileBean> fileDatas;

    /**
     * 当前选择的数据
     */
    private SendFileBean currentData;

    /**
     * 构造对象
     *
     * @param fileDatas   文件集合
     * @param currentData 当前选中的文件
     * @param isWebUrl    是否加载网址
     */
    public PictureDisplayBean(List<SendFileBean> fileDatas, SendFileBean currentData, boolean isWebUrl) {
        this.currentData = currentData;
        this.fileDatas = fileDatas;
        this.isWebUrl = isWebUrl;
    }

    public List<SendFileBean> getFileDatas() {
        return fileDatas;
    }

    public SendFileBean getCurrentData() {
        return currentData;
    }


    public boolean isWebUrl() {
        return isWebUrl;
    }

    /**
     * 构造对象
     *
     * @param fileUrls   网络文件集合
     * @param currentUrl 当前选中的文件
     * @param isWebUrl   是否加载网址
     */
    public PictureDisplayBean(List<String> fileUrls, String currentUrl, boolean isWebUrl) {
        // isWebUrl is stored as given; neither constructor checks that it matches the mode used.
        this.fileUrls = fileUrls;
        this.currentUrl = currentUrl;
        this.isWebUrl = isWebUrl;
    }

    /**
     * 转换成SendFileBean
     */
    public void setSendFileBean() {
        // Must follow the URL constructor: fileUrls is null after the other constructor, and
        // iterating it throws NullPointerException. Any existing fileDatas is replaced by a new
        // list.
        fileDatas = new ArrayList<>();
        for (String s : fileUrls) {
            SendFileBean sendFileBean = new SendFileBean();
            sendFileBean.setFileUrl(s);
            fileDatas.add(sendFileBean);
        }

        // The current item becomes a fresh SendFileBean built from currentUrl, not one of the
        // list's objects, so identity comparisons against the list will not match it.
        currentData = new SendFileBean();
        currentData.setFileUrl(currentUrl);
    }

}

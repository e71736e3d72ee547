/*
 * Parsed update-check response: the status inherited from StatusBean, plus data saying whether an
 * update exists, whether it is forced and where to download it.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

/**
 * 检查更新返回
 */
public class CheckUpdateRootBean extends StatusBean {

    private CheckUpdateBean data;

    public CheckUpdateBean getData() {
        return data;
    }

    public static class CheckUpdateBean extends BaseBean {

        private boolean isUpdate;
        /**
         * "1" 强制更新
         */
        private String foree;
        /**
         * SettingActivity ignores a confirm when this is empty.
         */
        private String url;

        public boolean isUpdate() {
            return isUpdate;
        }

        public String getForee() {
            return foree;
        }

        public String getUrl() {
            return url;
        }
    }
}

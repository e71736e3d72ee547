/*
 * Status response whose data is a single result object collecting counts and flags; its fields are
 * filled from outside and read through getters only.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class ResultRootBean extends StatusBean {

    private ResultBean data;

    public ResultBean getData() {
        return data;
    }

    public static class ResultBean extends BaseBean {

        /**
         * agreeSum and unreadNum are ints, while pipNum, readNum and replyNum are held as strings,
         * so callers must parse those before doing arithmetic.
         */
        private int agreeSum;
        private String fileId;
        private String pipNum;
        private String readNum;
        private String replyNum;
        private String isEnable;

        public int getAgreeSum() {
            return agreeSum;
        }

        public String getFileId() {
            return fileId;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public String getReadNum() {
            return readNum;
        }

        public String getIsEnable() {
            return isEnable;
        }

        public String getPipNum() {
            return pipNum;
        }


        private int unreadNum;

        public int getUnreadNum() {
            return unreadNum;
        }
    }
}

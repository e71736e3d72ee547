/*
 * Models the detail reply for one message as a StatusBean subclass holding a Tab4MessageDetailBean
 * with a title, content and read state. Every field is a read-only value returned as stored.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab4MessageDetailRootBean extends StatusBean {

    private Tab4MessageDetailBean data;

    public Tab4MessageDetailBean getData() {
        return data;
    }

    public static class Tab4MessageDetailBean extends BaseBean{

        private String id;
        private boolean isNewRecord;
        private String createDate;
        private String title;
        private String content;
        /**
         * isRead is a String, not a boolean, so callers must compare its text rather than test it
         * directly. readTime is likewise an unparsed String.
         */
        private String isRead;
        private String readTime;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getReadTime() {
            return readTime;
        }
    }
}

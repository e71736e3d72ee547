/*
 * Wraps one detail record under data: id, title, content, createDate, a new-record flag, and the
 * read and reply totals. Every member only returns a field, so nothing here changes after the
 * fields are filled.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab1HuDongPingLunDetailRootBean extends StatusBean {

    private Tab1HuDongPingLunDetailBean data;

    public Tab1HuDongPingLunDetailBean getData() {
        return data;
    }

    public static class Tab1HuDongPingLunDetailBean extends BaseBean {

        private String content;
        private String createDate;
        private String id;
        private boolean isNewRecord;
        private String title;
        /**
         * readNum and replyNum are strings, not numbers. Any arithmetic or sorting on them needs a
         * parse first, and that parse must cope with a null or non-numeric value.
         */
        private String readNum;
        private String replyNum;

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

        public String getReplyNum() {
            return replyNum;
        }

        public String getReadNum() {
            return readNum;
        }
    }
}

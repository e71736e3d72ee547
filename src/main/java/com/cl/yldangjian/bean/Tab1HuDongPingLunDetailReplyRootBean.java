/*
 * Holds one page of replies as read from a response. The root carries a single page object under
 * data. The page carries count, pageNo, pageSize and a list of reply entries. Apart from
 * addAgreeSum, every member only returns a field, so the values come from whatever fills these
 * private fields directly.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1HuDongPingLunDetailReplyRootBean extends StatusBean {

    private Tab1HuDongPingLunDetailReplyBean data;

    public Tab1HuDongPingLunDetailReplyBean getData() {
        return data;
    }

    /**
     * The page layer has no setters, so the paging values are read-only once the object exists.
     */
    public static class Tab1HuDongPingLunDetailReplyBean extends BaseBean {

        private int count;
        private int pageNo;
        private int pageSize;
        private List<Tab1HuDongPingLunDetailReplyListBean> list;

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getCount() {
            return count;
        }

        /**
         * Derives the page total from count alone through PageUtil. pageNo and pageSize play no
         * part, so the result depends only on how PageUtil splits count.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1HuDongPingLunDetailReplyListBean> getList() {
            return list;
        }
    }

    /**
     * One reply entry. parentId and topicIds are kept as strings and are never parsed or split
     * here.
     */
    public static class Tab1HuDongPingLunDetailReplyListBean extends BaseBean {

        private String content;
        private String createDate;
        private String id;
        private boolean isNewRecord;
        private String parentId;
        private String topicIds;
        /**
         * agreeSum is the one counter held as an int. contentSum next to it stays a string.
         */
        private int agreeSum;
        private String contentSum;
        private String userIcon;
        private String userName;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getContent() {
            return content;
        }

        public int getAgreeSum() {
            return agreeSum;
        }

        /**
         * Raises agreeSum by one on this object only, so 4 becomes 5. It is the only method in
         * this file that writes a field, and nothing here passes the new value on.
         */
        public void addAgreeSum() {
            this.agreeSum++;
        }

        public String getContentSum() {
            return contentSum;
        }

        public String getParentId() {
            return parentId;
        }

        public String getTopicIds() {
            return topicIds;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserName() {
            return userName;
        }
    }
}

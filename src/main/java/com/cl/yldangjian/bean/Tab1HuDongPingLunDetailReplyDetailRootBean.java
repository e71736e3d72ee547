/*
 * Comment-detail response: data holds the original comment (author icon and name, date, text, like
 * count), the total reply count, and one page of replies in mapList. Each reply is a
 * MultiItemEntity whose adapterItemType starts at 1. The setters on icon, name, date, content and
 * like count, together with setAdapterItemType, allow a header item of type 0 to be built on the
 * client from the original comment's fields.
 */
package com.cl.yldangjian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 评论详情：被回复的评论本身及其下一页回复(mapList)
 */
public class Tab1HuDongPingLunDetailReplyDetailRootBean extends StatusBean {

    private Tab1HuDongPingLunDetailReplyDetailBean data;

    public Tab1HuDongPingLunDetailReplyDetailBean getData() {
        return data;
    }

    public static class Tab1HuDongPingLunDetailReplyDetailBean extends BaseBean {

        private String userIcon;
        private String userName;
        private String createDate;
        private String content;
        /**
         * Like count of the original comment, separate from each reply's own agreeSum.
         */
        private int agreeSum;
        /**
         * Total replies across all pages, read only through getTotalPage; mapList holds just the
         * current page.
         */
        private int count;
        private List<Tab1HuDongPingLunDetailReplyDetailListBean> mapList;

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserName() {
            return userName;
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

        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1HuDongPingLunDetailReplyDetailListBean> getMapList() {
            return mapList;
        }
    }

    /**
     * adapterItemType 0 为头部，1 为回复（服务器返回的都是回复）
     */
    public static class Tab1HuDongPingLunDetailReplyDetailListBean extends BaseBean implements MultiItemEntity {

        private String id;
        private String userIcon;
        private String userName;
        private String parentName;//被回复人
        private String createDate;
        private String content;
        private int agreeSum;
        /**
         * The field initializer makes every constructed reply type 1, and only setAdapterItemType
         * changes it.
         */
        private int adapterItemType = 1;

        public String getId() {
            return id;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getParentName() {
            return parentName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getAgreeSum() {
            return agreeSum;
        }

        /**
         * Lets the like count be changed in place on an item already in the list.
         */
        public void setAgreeSum(int agreeSum) {
            this.agreeSum = agreeSum;
        }

        public void setAdapterItemType(int adapterItemType) {
            this.adapterItemType = adapterItemType;
        }

        @Override
        public int getItemType() {
            // The adapter reads this to choose between the header and reply layouts.
            return adapterItemType;
        }
    }
}

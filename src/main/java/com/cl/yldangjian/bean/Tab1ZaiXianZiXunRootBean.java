/*
 * Carries a paged article list: data holds paging fields and summary rows with title, author,
 * excerpt, read count and read state. getTotalPage() passes the total count to PageUtil, and rows
 * only expose what the response set.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 功能：在线资讯的数据，包括发布时间，标题，简要内容
 */

public class Tab1ZaiXianZiXunRootBean extends StatusBean {
    private Tab1ZaiXianZiXunBean data;

    public Tab1ZaiXianZiXunBean getData() {
        return data;
    }

    public static class Tab1ZaiXianZiXunBean extends BaseBean{
        private int pageNo;
        private int pageSize;
        private int count;
        /**
         * Stays null unless the response fills it; check before iterating.
         */
        private List<Tab1ZaiXianZiXunListBean> list;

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
         * Recomputed from count on each call; pageSize plays no part in it.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1ZaiXianZiXunListBean> getList() {
            return list;
        }
    }

    public static class Tab1ZaiXianZiXunListBean extends BaseBean {

        private String id;//主键id
        private boolean isNewRecord;
        private String title;//在线资讯标题
        private String userIcon;//在线资讯发布头像
        private String userName;//发布人/公司
        private String content;//在线资讯局部内容（文字）
        /**
         * A count kept as text, so parse it before any arithmetic.
         */
        private String readNum;//阅读次数
        /**
         * String flag, so test with "1".equals(isRead); a null value then reads as unread.
         */
        private String isRead;//1已阅读，0未阅读
        private String createDate;//2019-04-23 15:51:10  yyyy-MM-dd HH:mm:ss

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

        public String getReadNum() {
            return readNum;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserName() {
            return userName;
        }

        public String getIsRead() {
            return isRead;
        }
    }
}

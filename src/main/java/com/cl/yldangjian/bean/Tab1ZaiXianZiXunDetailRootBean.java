/*
 * Carries an article detail and the rows of the multi-type list that shows it. data holds the full
 * article and a mapList of short entries; each entry reports its layout through getItemType(), and
 * a header entry can hold the whole article via setDetailBean. Entries left untouched render as
 * ITEM_TYPE_ITEM, so a caller marks the header with setAdapterItemType(ITEM_TYPE_HEAD) and
 * attaches the detail.
 */
package com.cl.yldangjian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 功能：在线资讯详情的数据
 */

public class Tab1ZaiXianZiXunDetailRootBean extends StatusBean {
    private Tab1ZaiXianZiXunDetailBean data;

    public Tab1ZaiXianZiXunDetailBean getData() {
        return data;
    }

    public static class Tab1ZaiXianZiXunDetailBean extends BaseBean {

        private String createDate;//2019-04-23 15:51:10  yyyy-MM-dd HH:mm:ss
        private String userName;//作者
        private String icon;//作者头像
        private String readNum;//阅读数
        private String content;//在线资讯完整内容（包含图片）
        private List<Tab1ZaiXianZiXunDetailListBean> mapList;

        public String getContent() {
            return content;
        }
        public String getIcon() {
            return icon;
        }
        public String getReadNum() {
            return readNum;
        }
        public String getUserName() {
            return userName;
        }
        public String getCreateDate() {
            return createDate;
        }
        public List<Tab1ZaiXianZiXunDetailListBean> getMapList() {
            return mapList;
        }

    }

    public static class Tab1ZaiXianZiXunDetailListBean extends BaseBean implements MultiItemEntity{
        /**
         * Source-only marker with no listed values; it does not limit which ints
         * setAdapterItemType accepts.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }

        /**
         * Three view types; a multi-type adapter needs a layout registered for every value
         * getItemType() can return.
         */
        public static final int ITEM_TYPE_HEAD = 0;
        public static final int ITEM_TYPE_ITEM_TITLE = 1;
        public static final int ITEM_TYPE_ITEM = 2;

        private String createDate;//2019-04-23 15:51:10  yyyy-MM-dd HH:mm:ss
        private String userName;//作者
        private String icon;//作者头像
        private String content;//在线资讯局部内容（文字）


        /**
         * Defaults to ITEM_TYPE_ITEM (2), unlike the vote rows that start at 0, so entries nobody
         * configures show as plain items.
         */
        @ItemType//每个用哪种holder
        private int adapterItemType = ITEM_TYPE_ITEM;
        private Tab1ZaiXianZiXunDetailBean detailBean;//给头布局当数据

        public int getAdapterItemType() {
            return adapterItemType;
        }
        public void setAdapterItemType(int adapterItemType) {
            this.adapterItemType = adapterItemType;
        }
        @Override
        public int getItemType() {
            // Same field as getAdapterItemType(), so both always return one value.
            return adapterItemType;
        }
        /**
         * Null until set; only a row that renders the header needs it.
         */
        public void setDetailBean(Tab1ZaiXianZiXunDetailBean detailBean) {
            this.detailBean = detailBean;
        }
        public Tab1ZaiXianZiXunDetailBean getDetailBean() {
            return detailBean;
        }
        public String getContent() {
            return content;
        }
        public String getIcon() {
            return icon;
        }
        public String getUserName() {
            return userName;
        }
        public String getCreateDate() {
            return createDate;
        }
    }
}

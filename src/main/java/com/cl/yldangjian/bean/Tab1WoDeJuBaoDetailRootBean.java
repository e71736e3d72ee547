/*
 * Carries one detail under data: an id, newsPartyName, newsTitle and a list of message entries.
 * Each entry implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so a multi-type
 * adapter asks getItemType which layout to use. The type stays ITEM_TYPE_L until
 * setAdapterItemType is called. A caller that wants ITEM_TYPE_R for an entry must set it before
 * the list is handed to the adapter.
 */
package com.cl.yldangjian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Tab1WoDeJuBaoDetailRootBean extends StatusBean {

    private Tab1WoDeJuBaoDetailBean data;

    public Tab1WoDeJuBaoDetailBean getData() {
        return data;
    }

    public static class Tab1WoDeJuBaoDetailBean extends BaseBean {

        private String id;
        private String newsPartyName;
        private String newsTitle;
        private List<Tab1WoDeJuBaoDetailListBean> list;

        public String getId() {
            return id;
        }

        public String getNewsPartyName() {
            return newsPartyName;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public List<Tab1WoDeJuBaoDetailListBean> getList() {
            return list;
        }
    }

    public static class Tab1WoDeJuBaoDetailListBean extends BaseBean implements MultiItemEntity {
        /**
         * ItemType has no members and is kept only in source. It marks where a layout type is
         * meant, but it does not reject other int values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }

        public static final int ITEM_TYPE_L = 0x00;
        public static final int ITEM_TYPE_R = 0x01;

        private String content;
        private String id;
        private boolean isNewRecord;
        private String name;
        private String createDate;
        private String icon;
        /**
         * reportManFlag is a string returned unchanged. Nothing in this class reads it to choose
         * the layout type.
         */
        private String reportManFlag;
        /**
         * Defaults to ITEM_TYPE_L, which is 0, so an entry nobody sets is given the ITEM_TYPE_L
         * layout.
         */
        private int adapterItemType = ITEM_TYPE_L;

        /**
         * Returns the same field as getAdapterItemType. The adapter reaches it through the
         * MultiItemEntity interface.
         */
        @ItemType
        @Override
        public int getItemType() {
            return adapterItemType;
        }

        public int getAdapterItemType() {
            return adapterItemType;
        }

        /**
         * Stores any int. A value other than ITEM_TYPE_L or ITEM_TYPE_R reaches the adapter
         * unchanged through getItemType.
         */
        public void setAdapterItemType(@ItemType int adapterItemType) {
            this.adapterItemType = adapterItemType;
        }

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getReportManFlag() {
            return reportManFlag;
        }
    }
}

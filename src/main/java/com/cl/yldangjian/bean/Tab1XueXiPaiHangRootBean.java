/*
 * Carries one page of rows under data with count, pageNo and pageSize. Each row implements
 * MultiItemEntity, so a multi-type adapter picks its layout from getItemType. Rows start as
 * ITEM_TYPE_ITEM, and a caller switches a row to ITEM_TYPE_HEAD with setAdapterItemType. Rows also
 * have setters for name, pic and partyName, so a caller can overwrite those three after the fields
 * are filled.
 */
package com.cl.yldangjian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Tab1XueXiPaiHangRootBean extends StatusBean {

    private Tab1XueXiPaiHangBean data;

    public Tab1XueXiPaiHangBean getData() {
        return data;
    }

    public static class Tab1XueXiPaiHangBean extends BaseBean {

        private int count;
        private int pageNo;
        private int pageSize;
        private List<Tab1XueXiPaiHangListBean> list;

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
         * The total is PageUtil's result for count, and pageSize is not consulted.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1XueXiPaiHangListBean> getList() {
            return list;
        }
    }

    public static class Tab1XueXiPaiHangListBean extends BaseBean implements MultiItemEntity {
        /**
         * A source-only marker with no members. It documents the two constants below but lets any
         * int through.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }

        /**
         * HEAD is 0 and ITEM is 1. Because the field below starts at ITEM, a row is never HEAD
         * until setAdapterItemType is called with 0.
         */
        public static final int ITEM_TYPE_HEAD = 0;
        public static final int ITEM_TYPE_ITEM = 1;

        private String id;
        private boolean isNewRecord;
        private String name;
        private String partyName;
        private String pic;
        /**
         * sortNum is an int and can be compared directly. studyTime is a string, so ordering by it
         * needs a parse.
         */
        private int sortNum;
        private String levIcon;
        private String studyTime;
        private MainSub1RootBean.MainSub1PartyBean partyId;
        private int adapterItemType = ITEM_TYPE_ITEM;

        @ItemType
        @Override
        public int getItemType() {
            return adapterItemType;
        }

        public int getAdapterItemType() {
            return adapterItemType;
        }

        /**
         * Accepts any int, although only ITEM_TYPE_HEAD and ITEM_TYPE_ITEM are defined for it.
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

        public String getName() {
            return name;
        }

        /**
         * name, pic and partyName are the only data fields with setters, so they are the only
         * values a caller can change after the row is filled.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getSortNum() {
            return sortNum;
        }

        public String getStudyTime() {
            return studyTime;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLevIcon() {
            return levIcon;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
        }
    }
}

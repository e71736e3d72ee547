/*
 * Models one page of a members' points listing. The root exposes data, and data exposes the paging
 * counters and the entry list. Each entry implements MultiItemEntity, so a
 * BaseRecyclerViewAdapterHelper multi-item adapter picks its layout from getItemType(). That type
 * comes from the local adapterItemType field, not from the reply. An entry reports ITEM_TYPE_ITEM
 * unless setAdapterItemType(ITEM_TYPE_HEAD) is called on it, which is how one list can mix a
 * header row with ordinary rows.
 */
package com.cl.yldangjian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Tab2JiFenGuanLiRootBean extends StatusBean {

    /**
     * data : {"pageNo":1,"pageSize":10,"count":3,"list":[{"userName":"string","isNewRecord":true,"userId":"string","volunteerId":"string","integralNum":1,"partyName":"string","activityNum":0,"pic":"string","seniorityNum":4}]}
     */

    private Tab2JiFenGuanLiBean data;

    public Tab2JiFenGuanLiBean getData() {
        return data;
    }

    public static class Tab2JiFenGuanLiBean extends BaseBean {
        /**
         * pageNo : 1
         * pageSize : 10
         * count : 3
         * list : [{"userName":"string","isNewRecord":true,"userId":"string","volunteerId":"string","integralNum":1,"partyName":"string","activityNum":0,"pic":"string","seniorityNum":4}]
         */

        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab2JiFenGuanLiListBean> list;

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
         * Derived from count alone; the pageSize field plays no part, so the page total follows
         * PageUtil's own split of count.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab2JiFenGuanLiListBean> getList() {
            return list;
        }
    }

    /**
     * One member row. It combines reply data with an adapter layout type held only on the client
     * side.
     */
    public static class Tab2JiFenGuanLiListBean extends BaseBean implements MultiItemEntity {
        /**
         * userName : string
         * isNewRecord : true
         * userId : string
         * volunteerId : string
         * integralNum : 1
         * partyName : string
         * activityNum : 0
         * pic : string
         * seniorityNum : 4
         */

        private String userName;
        private boolean isNewRecord;
        private String userId;
        private String volunteerId;
        /**
         * integralNum and seniorityNum are text although the sample shows numbers, so they come
         * back as strings; activityNum is an int and reads 0 when absent.
         */
        private String integralNum;
        private String partyName;
        private int activityNum;
        private String pic;
        private String seniorityNum;

        /**
         * Returns adapterItemType rather than anything parsed, so the adapter's layout choice is
         * local state: 0 selects the header layout and 1 the ordinary row.
         */
        @ItemType
        @Override
        public int getItemType() {
            return adapterItemType;
        }

        /**
         * The two layout codes used by adapterItemType. Any new value needs its own layout
         * registered in the adapter, or the adapter has nothing to inflate for it.
         */
        public static final int ITEM_TYPE_HEAD = 0;

        public static final int ITEM_TYPE_ITEM = 1;

        /**
         * Kept only in source, so nothing checks at runtime which int is stored. Callers keep to
         * ITEM_TYPE_HEAD and ITEM_TYPE_ITEM by convention.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {

        }

        /**
         * Initialised to ITEM_TYPE_ITEM, so an entry renders as a normal row unless
         * setAdapterItemType changes it.
         */
        @ItemType
        private int adapterItemType = ITEM_TYPE_ITEM;

        @ItemType
        public int getAdapterItemType() {
            return adapterItemType;
        }

        public void setAdapterItemType(@ItemType int adapterItemType) {
            this.adapterItemType = adapterItemType;
        }

        public int getActivityNum() {
            return activityNum;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        /**
         * integralNum, seniorityNum, userName and pic are the data fields with setters, so a
         * caller can fill or rewrite them on an entry it builds itself. The remaining reply fields
         * are read-only.
         */
        public void setIntegralNum(String integralNum) {
            this.integralNum = integralNum;
        }

        public String getPartyName() {
            return partyName;
        }


        public String getSeniorityNum() {
            return seniorityNum;
        }

        public void setSeniorityNum(String seniorityNum) {
            this.seniorityNum = seniorityNum;
        }


        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }


        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }


        public String getUserId() {
            return userId;
        }

        public String getVolunteerId() {
            return volunteerId;
        }


    }
}

/*
 * Models a paged reply of bookings as a StatusBean subclass: data holds pageNo, pageSize, count
 * and a list of Tab3ZaiXianYuDingListBean. Each booking nests a Tab3ZaiXianYuDingPartyBean and a
 * Tab3ZaiXianYuDingPlaceBean. Every type is read-only except the place bean, which is the only
 * type in these files with setters. A reader goes from getData() to getList() and then into each
 * row's partyId and placeId.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab3ZaiXianYuDingRootBean extends StatusBean {

    private Tab3ZaiXianYuDingBean data;

    public Tab3ZaiXianYuDingBean getData() {
        return data;
    }

    public static class Tab3ZaiXianYuDingBean extends BaseBean{

        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab3ZaiXianYuDingListBean> list;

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
         * The total depends only on count, passed to PageUtil, so the total stays the same if
         * pageSize changes while count does not.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }
        public List<Tab3ZaiXianYuDingListBean> getList() {
            return list;
        }
    }

    /**
     * Every time-related field here (createDate, updateDate, begindate, enddate and week) is a
     * String returned as stored. Nothing in this class parses or checks them, so any ordering or
     * format checks belong to the caller.
     */
    public static class Tab3ZaiXianYuDingListBean extends BaseBean{

        private String id;
        private boolean isNewRecord;
        private String createDate;
        private String updateDate;
        private String code;
        private String booker;
        private String phone;
        private String begindate;
        private String enddate;
        private String descr;
        private String week;
        /**
         * This nested object is this file's own Tab3ZaiXianYuDingPartyBean, not the
         * MainSub1RootBean.MainSub1PartyBean used for partyId fields elsewhere, so the two cannot
         * be used in place of each other.
         */
        private Tab3ZaiXianYuDingPartyBean partyId;
        private Tab3ZaiXianYuDingPlaceBean placeId;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getCode() {
            return code;
        }

        public String getBooker() {
            return booker;
        }

        public String getPhone() {
            return phone;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getDescr() {
            return descr;
        }

        public String getWeek() {
            return week;
        }

        public Tab3ZaiXianYuDingPartyBean getPartyId() {
            return partyId;
        }

        public Tab3ZaiXianYuDingPlaceBean getPlaceId() {
            return placeId;
        }

    }

    /**
     * Holds only an id, the isNewRecord flag, a code and an int total, which stays 0 if never set.
     */
    public static class Tab3ZaiXianYuDingPartyBean extends BaseBean{

        private String id;
        private boolean isNewRecord;
        private String code;
        private int total;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCode() {
            return code;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * Unlike every other bean in these files, this one has setters for linkman, linkphone,
     * placeArea, servePeople and fids. A caller can change a place after reading it, and the
     * change lives only in this instance. The id, name and isNewRecord fields stay read-only.
     */
    public static class Tab3ZaiXianYuDingPlaceBean extends BaseBean{

        private String id;
        private boolean isNewRecord;
        private String name;
        private String linkman;
        private String linkphone;
        private String placeArea;
        private String servePeople;
        private List<String> fids;

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public void setLinkphone(String linkphone) {
            this.linkphone = linkphone;
        }

        public String getPlaceArea() {
            return placeArea;
        }

        public void setPlaceArea(String placeArea) {
            this.placeArea = placeArea;
        }

        public String getServePeople() {
            return servePeople;
        }

        public void setServePeople(String servePeople) {
            this.servePeople = servePeople;
        }

        public List<String> getFids() {
            return fids;
        }

        /**
         * The given list is stored by reference, so later changes made to it through the caller's
         * reference show up in getFids() as well.
         */
        public void setFids(List<String> fids) {
            this.fids = fids;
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
    }
}

/*
 * Carries one vote's detail response: the root wraps a single detail object, and its mapList holds
 * the option rows, each of which is also a recycler-view item whose layout comes from
 * adapterItemType. A caller reads getData() and walks getMapList(). It switches rows to results by
 * calling setAdapterItemType(ITEM_TYPE_RESULT) on them, and the user's pick is tracked per row
 * with setCheck. Response fields have getters only, so nothing in these classes assigns them.
 */
package com.cl.yldangjian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 功能：投票的历史回顾的具体数据
 */

public class Tab1ZaiXianTouPiaoDetailRootBean extends StatusBean {

    /**
     * Stays null unless filled from outside, since no code here assigns it; check getData() before
     * reading its fields.
     */
    private Tab1ZaiXianTouPiaoDetailBean data;

    public Tab1ZaiXianTouPiaoDetailBean getData() {
        return data;
    }

    /**
     * MultiItemEntity lets a multi-type adapter from the same library ask each row for its view
     * type through getItemType().
     */
    public static class Tab1ZaiXianTouPiaoDetailListBean extends BaseBean implements MultiItemEntity{
        /**
         * SOURCE retention drops this marker at compile time, and it names no allowed values, so
         * it does not stop setAdapterItemType from taking any int.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }

        public static final int ITEM_TYPE_OPTION = 0;
        public static final int ITEM_TYPE_RESULT = 1;

        private String id;
        private String recordSum;
        /**
         * Kept as text, so a caller drawing a bar must parse it, e.g. "37" becomes 37 of 100.
         */
        private String recordScale;//百分比（0-100)
        private String voteOption;//投票内容

        /**
         * Starts as ITEM_TYPE_OPTION (0). A row shows as ITEM_TYPE_RESULT only after
         * setAdapterItemType(1).
         */
        @ItemType
        private int adapterItemType = ITEM_TYPE_OPTION;
        /**
         * Local selection state, starting false; setCheck changes one row only, so keeping a
         * single choice means clearing the other rows.
         */
        private boolean isCheck;

        @Override
        public int getItemType() {
            // Returns the same field as getAdapterItemType(), so the adapter and callers always
            // agree.
            return adapterItemType;
        }
        public int getAdapterItemType() {
            return adapterItemType;
        }
        public void setAdapterItemType(int adapterItemType) {
            this.adapterItemType = adapterItemType;
        }
        public boolean isCheck() {
            return isCheck;
        }
        public void setCheck(boolean check) {
            isCheck = check;
        }
        public String getId() {
            return id;
        }
        public String getRecordSum() {
            return recordSum;
        }
        public String getVoteOption() {
            return voteOption;
        }
        public String getRecordScale() {
            return recordScale;
        }
    }

    public static class Tab1ZaiXianTouPiaoDetailBean extends BaseBean {
        private String id;
        private String isEnable;//1结束0未结束
        private String title;//标题
        private String readNum;//阅读次数
        private String voted;
        private String endTime;//结束时间
        private String createDate;//创建时间
        private String icon;//json数组，先进行JSONArray转换
        private String partyIcon;//发布人支部头像
        private String partyName;//发布人支部
        /**
         * Stays null if never filled; each element is a MultiItemEntity row.
         */
        private List<Tab1ZaiXianTouPiaoDetailListBean> mapList;

        public String getPartyName() {
            return partyName;
        }
        public String getId() {
            return id;
        }
        public String getIcon() {
            return icon;
        }
        public String getIsEnable() {
            return isEnable;
        }
        public String getTitle() {
            return title;
        }
        public String getReadNum() {
            return readNum;
        }
        public String getVoted() {
            return voted;
        }
        public String getEndTime() {
            return endTime;
        }
        public String getCreateDate() {
            return createDate;
        }
        public String getPartyIcon() {
            return partyIcon;
        }
        public List<Tab1ZaiXianTouPiaoDetailListBean> getMapList() {
            return mapList;
        }
    }
}

/*
 * Models a paged list of organisations as a StatusBean subclass: data holds pageNo, pageSize,
 * count and a list of Tab4DangZuZhiGuanLiListBean rows. Each row is flat, with no nested beans,
 * and the full record is in Tab4DangZuZhiGuanLiDetailRootBean.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab4DangZuZhiGuanLiRootBean extends StatusBean{
    private Tab4DangZuZhiGuanLiBean data;

    public Tab4DangZuZhiGuanLiBean getData() {
        return data;
    }

    public static class Tab4DangZuZhiGuanLiBean extends BaseBean {
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab4DangZuZhiGuanLiListBean> list;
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
         * The total comes from count through PageUtil. pageSize is not consulted.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }
        public List<Tab4DangZuZhiGuanLiListBean> getList() {
            return list;
        }
    }

    public static class Tab4DangZuZhiGuanLiListBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String icon;
        /**
         * nextPartyNum and memberNum are Strings, while total is an int that defaults to 0. A
         * caller wanting to do arithmetic on the first two has to parse them first.
         */
        private String nextPartyNum;
        private String memberNum;
        private String name;
        private int total;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }

        public String getIcon() {
            return icon;
        }

        public String getNextPartyNum() {
            return nextPartyNum;
        }

        public String getMemberNum() {
            return memberNum;
        }
    }
}

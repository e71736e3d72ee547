/*
 * Carries one page of entries under data with count, pageNo and pageSize. Each entry has an id,
 * sjmc, examTime, and the string values dostNum and stTotalNum. Every member only returns a field.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1WoDeKaoShiRootBean extends StatusBean {

    private Tab1WoDeKaoShiBean data;

    public Tab1WoDeKaoShiBean getData() {
        return data;
    }

    public static class Tab1WoDeKaoShiBean extends BaseBean {

        private int count;
        private int pageNo;
        private int pageSize;
        private List<Tab1WoDeKaoShiListBean> list;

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
         * Total pages are worked out by PageUtil from count only, the same rule the other paged
         * roots here use.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1WoDeKaoShiListBean> getList() {
            return list;
        }
    }

    public static class Tab1WoDeKaoShiListBean extends BaseBean {

        /**
         * dostNum and stTotalNum are strings, so comparing or dividing them needs a parse first.
         * examTime is already an int.
         */
        private String dostNum;
        private int examTime;
        private String id;
        private boolean isNewRecord;
        private String sjmc;
        private String stTotalNum;

        public String getId() {
            return id;
        }

        public String getDostNum() {
            return dostNum;
        }

        public int getExamTime() {
            return examTime;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getSjmc() {
            return sjmc;
        }

        public String getStTotalNum() {
            return stTotalNum;
        }
    }
}

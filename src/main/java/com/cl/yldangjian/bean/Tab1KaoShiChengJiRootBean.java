/*
 * Holds one result under data: a grade string and a detail list, with no paging fields. Every
 * member only returns a field. List entries hold examTime and the tx, zql, zqs and ztx strings
 * exactly as received.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1KaoShiChengJiRootBean extends StatusBean {

    private Tab1KaoShiChengJiBean data;

    public Tab1KaoShiChengJiBean getData() {
        return data;
    }

    public static class Tab1KaoShiChengJiBean extends BaseBean {

        /**
         * grade sits beside the list, not inside an entry, so there is one grade per response.
         */
        private String grade;
        private List<Tab1KaoShiChengJiListBean> detail;

        public String getGrade() {
            return grade;
        }

        public List<Tab1KaoShiChengJiListBean> getDetail() {
            return detail;
        }
    }

    /**
     * examTime is the only numeric field. tx, zql, zqs and ztx stay strings, so any formatting or
     * arithmetic on them is up to the caller.
     */
    public static class Tab1KaoShiChengJiListBean extends BaseBean {

        private int examTime;
        private boolean isNewRecord;
        private String tx;
        private String zql;
        private String zqs;
        private String ztx;

        public int getExamTime() {
            return examTime;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getTx() {
            return tx;
        }

        public String getZql() {
            return zql;
        }

        public String getZqs() {
            return zqs;
        }

        public String getZtx() {
            return ztx;
        }
    }
}

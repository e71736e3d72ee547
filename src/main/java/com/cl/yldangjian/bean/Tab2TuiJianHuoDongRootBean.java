/*
 * Models one page of recommended activities. The root wraps data, data carries pageNo, pageSize,
 * count and the list, and each list entry describes one activity with its name, time, status,
 * points, head count and picture. Callers read getData(), iterate getList() after a null check,
 * and page with getPageNo() against getTotalPage().
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab2TuiJianHuoDongRootBean extends StatusBean {

    /**
     * data : {"pageNo":1,"pageSize":10,"count":0,"list":[{"time":"string","status":"string","integralNum":"string","isNewRecord":true,"name":"string","id":"string","pic":"string","peopleNum":"string"}]}
     */

    private Tab2TuiJianHuoDongBean data;

    public Tab2TuiJianHuoDongBean getData() {
        return data;
    }

    public static class Tab2TuiJianHuoDongBean extends BaseBean {
        /**
         * pageNo : 1
         * pageSize : 10
         * count : 0
         * list : [{"time":"string","status":"string","integralNum":"string","isNewRecord":true,"name":"string","id":"string","pic":"string","peopleNum":"string"}]
         */

        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab2TuiJianHuoDongListBean> list;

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
         * Uses count only; with PageUtil deciding the page size, a reply whose pageSize differs
         * does not change this result.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab2TuiJianHuoDongListBean> getList() {
            return list;
        }
    }

    /**
     * Every field except isNewRecord is text, including integralNum and peopleNum. A caller must
     * parse those two before comparing or summing them.
     */
    public static class Tab2TuiJianHuoDongListBean extends BaseBean {
        /**
         * time : string
         * status : string
         * integralNum : string
         * isNewRecord : true
         * name : string
         * id : string
         * pic : string
         * peopleNum : string
         */

        private String time;
        private String status;
        private String integralNum;
        private boolean isNewRecord;
        private String name;
        private String id;
        private String pic;
        private String peopleNum;

        public String getId() {
            return id;
        }

        /**
         * Boolean getter in the is-prefixed bean form. It returns false when the reply did not set
         * the field.
         */
        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        /**
         * status is returned as the raw string from the reply; no mapping to display labels
         * happens in this class.
         */
        public String getStatus() {
            return status;
        }

        public String getPeopleNum() {
            return peopleNum;
        }

        public String getPic() {
            return pic;
        }
    }
}

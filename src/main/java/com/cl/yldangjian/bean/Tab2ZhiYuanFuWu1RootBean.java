/*
 * Models one page of volunteer-service activities. The root wraps data, data holds the paging
 * counters and the list, and each entry carries an activity's id, name, picture, points, head
 * count, status and time. Callers read getData(), iterate getList() after a null check, and page
 * with getPageNo() against getTotalPage().
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab2ZhiYuanFuWu1RootBean extends StatusBean {

    /**
     * data : {"pageNo":1,"pageSize":10,"count":0,"list":[{"id":"string","integralNum":"string","isNewRecord":true,"name":"string","pic":"string","peopleNum":"string","status":"string","time":"string"}]}
     */

    private Tab2ZhiYuanFuWu1Bean data;

    public Tab2ZhiYuanFuWu1Bean getData() {
        return data;
    }

    public static class Tab2ZhiYuanFuWu1Bean extends BaseBean {
        /**
         * pageNo : 1
         * pageSize : 10
         * count : 0
         * list : [{"id":"string","integralNum":"string","isNewRecord":true,"name":"string","pic":"string","peopleNum":"string","status":"string","time":"string"}]
         */

        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab2ZhiYuanFuWu1ListBean> list;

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
         * Derived from count alone; pageSize is not consulted, so the total depends only on
         * PageUtil's handling of count.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab2ZhiYuanFuWu1ListBean> getList() {
            return list;
        }
    }

    /**
     * One activity row. Every field but isNewRecord is text.
     */
    public static class Tab2ZhiYuanFuWu1ListBean extends BaseBean {
        /**
         * id : string
         * integralNum : string
         * isNewRecord : true
         * name : string
         * pic : string
         * peopleNum : string
         * status : string
         * time : string
         */

        private String id;
        /**
         * integralNum is text although it names a points value, so arithmetic on it needs a parse
         * first.
         */
        private String integralNum;
        private boolean isNewRecord;
        private String name;
        private String pic;
        /**
         * peopleNum is also a String. Comparing it with another count requires converting it, and
         * a null value must be handled first.
         */
        private String peopleNum;
        private String status;
        private String time;


        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public String getPeopleNum() {
            return peopleNum;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

    }
}

/*
 * Models one page of volunteer-service records that carry a join time and content. The root wraps
 * data, data holds the paging counters and the list, and each entry holds id, name, picture,
 * points, status, content and joinTime. Callers read getData(), iterate getList() after a null
 * check, and page with getPageNo() against getTotalPage().
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab2ZhiYuanFuWu2RootBean extends StatusBean {

    /**
     * data : {"pageNo":1,"pageSize":10,"count":0,"list":[{"id":"string","joinTime":"string","status":"string","pic":"string","content":"string","isNewRecord":true,"name":"string","integralNum":"string"}]}
     */

    private Tab2ZhiYuanFuWu2Bean data;

    public Tab2ZhiYuanFuWu2Bean getData() {
        return data;
    }

    public static class Tab2ZhiYuanFuWu2Bean extends BaseBean {
        /**
         * pageNo : 1
         * pageSize : 10
         * count : 0
         * list : [{"id":"string","joinTime":"string","status":"string","pic":"string","content":"string","isNewRecord":true,"name":"string","integralNum":"string"}]
         */

        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab2ZhiYuanFuWu2ListBean> list;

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
         * Uses count only, so the pageSize field carried in the reply has no effect on the number
         * of pages reported.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab2ZhiYuanFuWu2ListBean> getList() {
            return list;
        }
    }

    /**
     * One joined-activity row. Apart from isNewRecord, every field is a String and reads null when
     * absent.
     */
    public static class Tab2ZhiYuanFuWu2ListBean extends BaseBean {
        /**
         * id : string
         * joinTime : string
         * status : string
         * pic : string
         * content : string
         * isNewRecord : true
         * name : string
         * integralNum : string
         */

        private String id;
        /**
         * joinTime is kept as unparsed text; any date formatting or comparison is left to the
         * caller.
         */
        private String joinTime;
        private String status;
        private String pic;
        private String content;
        private boolean isNewRecord;
        private String name;
        /**
         * integralNum is a String here, so the points must be parsed before they are added up.
         */
        private String integralNum;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        public String getStatus() {
            return status;
        }

        public String getPic() {
            return pic;
        }

        public String getContent() {
            return content;
        }

        public String getJoinTime() {
            return joinTime;
        }
    }
}

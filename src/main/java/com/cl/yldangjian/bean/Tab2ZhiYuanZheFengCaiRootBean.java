/*
 * Models one page of volunteer-showcase entries. The root wraps data, and data holds the paging
 * counters and a list of volunteers with their ids, two picture fields, points, activity count,
 * seniorityNum, name and party. Callers read getData(), iterate getList() after a null check, and
 * page with getPageNo() against getTotalPage().
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab2ZhiYuanZheFengCaiRootBean extends StatusBean {

    /**
     * data : {"pageNo":1,"pageSize":10,"count":3,"list":[{"volunteerPic":"string","userId":"string","volunteerId":"string","integralNum":0,"activityNum":0,"pic":"string","isNewRecord":true,"userName":"string","partyName":"string","seniorityNum":0}]}
     */

    private Tab2ZhiYuanZheFengCaiBean data;

    public Tab2ZhiYuanZheFengCaiBean getData() {
        return data;
    }

    public static class Tab2ZhiYuanZheFengCaiBean extends BaseBean {
        /**
         * pageNo : 1
         * pageSize : 10
         * count : 3
         * list : [{"volunteerPic":"string","userId":"string","volunteerId":"string","integralNum":0,"activityNum":0,"pic":"string","isNewRecord":true,"userName":"string","partyName":"string","seniorityNum":0}]
         */

        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab2ZhiYuanZheFengCaiListBean> list;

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
         * Derived from count alone; the pageSize in the reply is ignored here, so only PageUtil's
         * split of count sets the total.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab2ZhiYuanZheFengCaiListBean> getList() {
            return list;
        }
    }

    /**
     * One volunteer row. Every field except isNewRecord is text.
     */
    public static class Tab2ZhiYuanZheFengCaiListBean extends BaseBean {
        /**
         * volunteerPic : string
         * userId : string
         * volunteerId : string
         * integralNum : 0
         * activityNum : 0
         * pic : string
         * isNewRecord : true
         * userName : string
         * partyName : string
         * seniorityNum : 0
         */

        private String volunteerPic;
        private String userId;
        private String volunteerId;
        /**
         * integralNum, activityNum and seniorityNum are Strings although the sample shows numbers.
         * Sorting or summing them needs a parse, and null must be handled first.
         */
        private String integralNum;
        private String activityNum;
        private String pic;
        private boolean isNewRecord;
        private String userName;
        private String partyName;
        private String seniorityNum;

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getVolunteerId() {
            return volunteerId;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        public String getPic() {
            return pic;
        }

        public String getActivityNum() {
            return activityNum;
        }

        public String getPartyName() {
            return partyName;
        }

        /**
         * volunteerPic is a second picture field kept apart from pic, so callers choose which one
         * to show and fall back if it is null.
         */
        public String getVolunteerPic() {
            return volunteerPic;
        }

        public String getUserId() {
            return userId;
        }

        public String getSeniorityNum() {
            return seniorityNum;
        }

        public String getUserName() {
            return userName;
        }
    }
}

/*
 * Carries the detail of one activity: data holds title, contact, sign-up and activity date pairs,
 * place, status and an enter flag, plus the owning party record. It reuses the party class of the
 * list bean, so list rows and this detail share one party shape.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

/**
 * 功能：具体活动的intro
 */

public class Tab1ZuZhiShengHuoHuoDongDetailRootBean extends StatusBean {

    private Tab1ZuZhiShengHuoHuoDongDetailBean data;

    public Tab1ZuZhiShengHuoHuoDongDetailBean getData() {
        return data;
    }

    public static class Tab1ZuZhiShengHuoHuoDongDetailBean extends BaseBean {

        private String id;//主键id
        private boolean isNewRecord;
        private String title;//活动标题
        /**
         * Sign-up window as strings; startDate and endDate below hold the activity itself, also as
         * strings.
         */
        private String startDateStr;//报名开始时间
        private String endDateStr;//报名结束时间
        private String linkman;//联系人
        private String telephone;//联系电话
        private String summary;//活动内容
        private String startDate;//活动开始时间
        private String endDate;//活动结束时间
        /**
         * Free text; stays null when the response omits it.
         */
        private String place;//活动地点
        /**
         * Kept as text like enterStatus below; test both with string comparison.
         */
        private String status;//是否结束
        private String enterStatus;//是否可报名
        /**
         * Same class as partyId in the list rows; holds a record, not an id.
         */
        private MainSub1RootBean.MainSub1PartyBean partyId;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getTitle() {
            return title;
        }

        public String getStartDateStr() {
            return startDateStr;
        }

        public String getEndDateStr() {
            return endDateStr;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getSummary() {
            return summary;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPlace() {
            return place;
        }
        public String getStatus() {
            return status;
        }
        public String getEnterStatus() {
            return enterStatus;
        }
        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }
    }
}

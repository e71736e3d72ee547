/*
 * Models a reply describing the current user's points profile. Its data object holds the points
 * total, seniorityNum, picture, party name, user name and study time, read through getData() and
 * the plain getters. Every field is text and reads null if the reply omits it.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab2JiFenGuanLiMeRootBean extends StatusBean {

    /**
     * data : {"integralNum":0,"studyTime":"string","partyName":"string","userName":"string","pic":"string","seniorityNum":0}
     */

    private Tab2JiFenGuanLiMeBean data;

    public Tab2JiFenGuanLiMeBean getData() {
        return data;
    }

    public static class Tab2JiFenGuanLiMeBean extends BaseBean {
        /**
         * integralNum : 0
         * studyTime : string
         * partyName : string
         * userName : string
         * pic : string
         * seniorityNum : 0
         */

        private String integralNum;
        /**
         * integralNum and seniorityNum are declared as Strings even though the sample shows
         * numbers. Callers therefore receive text and must parse it before doing arithmetic or
         * comparing ranks numerically.
         */
        private String seniorityNum;
        private String pic;
        private String partyName;
        private String userName;
        private String studyTime;

        public String getIntegralNum() {
            return integralNum;
        }

        public String getSeniorityNum() {
            return seniorityNum;
        }

        public String getPic() {
            return pic;
        }

        public String getPartyName() {
            return partyName;
        }

        public String getUserName() {
            return userName;
        }

        public String getStudyTime() {
            return studyTime;
        }
    }
}

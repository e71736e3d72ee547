/*
 * Models the reply for a single volunteer activity's detail page. Its data object holds the
 * activity's name, time, place, contact details, description, points, status and sign-up state,
 * each exposed through its own getter.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

/**
 * 活动详情
 */
public class Tab2ZhiYuanHuoDongDetailRootBean extends StatusBean {

    /**
     * data : {"isSignUp":"string","signUpNum":"string","intentionus":"string","isSign":"string","time":"string","pic":"string","station":"string","address":"string","content":"string","linkman":"string","name":"string","linkmanPhone":"string","contactWay":"string","describe":"string","id":"string","status":"string","integralNum":"string","peopleNum":0}
     */

    private Tab2ZhiYuanHuoDongDetailBean data;

    public Tab2ZhiYuanHuoDongDetailBean getData() {
        return data;
    }

    public static class Tab2ZhiYuanHuoDongDetailBean extends BaseBean {
        /**
         * isSignUp : string
         * signUpNum : string
         * intentionus : string
         * isSign : string
         * time : string
         * pic : string
         * station : string
         * address : string
         * content : string
         * linkman : string
         * name : string
         * linkmanPhone : string
         * contactWay : string
         * describe : string
         * id : string
         * status : string
         * integralNum : string
         * peopleNum : 0
         */

        private String isSignUp;
        /**
         * signUpNum is text, while peopleNum below is an int. Comparing sign-ups against the head
         * count therefore needs signUpNum parsed first.
         */
        private String signUpNum;
        private String intentionus;
        /**
         * isSignUp and isSign are String flags, not booleans, so callers compare their text
         * values, and a missing value is null.
         */
        private String isSign;
        private String time;
        private String pic;
        private String station;
        private String address;
        private String content;
        private String linkman;
        private String name;
        private String linkmanPhone;
        private String contactWay;
        private String describe;
        private String id;
        private String status;
        private String integralNum;
        /**
         * peopleNum is the only numeric field in this detail, so an absent value reads as 0; every
         * other field reads null when missing.
         */
        private int peopleNum;

        public String getName() {
            return name;
        }

        public String getLinkmanPhone() {
            return linkmanPhone;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns intentionus exactly as the reply spells it; a different key in the reply would
         * leave this field null.
         */
        public String getIntentionus() {
            return intentionus;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public String getPic() {
            return pic;
        }

        public String getIsSignUp() {
            return isSignUp;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getIsSign() {
            return isSign;
        }

        public String getTime() {
            return time;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        public String getAddress() {
            return address;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getSignUpNum() {
            return signUpNum;
        }

        public String getStation() {
            return station;
        }

        public String getContactWay() {
            return contactWay;
        }

        /**
         * describe is kept separate from content, and both come back as raw text for the caller to
         * display.
         */
        public String getDescribe() {
            return describe;
        }
    }
}

/*
 * Response shared by login and the user-info call: the status from StatusBean plus a LoginBean of
 * account and profile strings. Only userName, pic, partyName, memberName and volunteerStatus have
 * setters, so these are the fields the client can change on a held copy. Every other field keeps
 * the value parsed from the server.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

/**
 * 登录和获取用户信息共用的返回
 */
public class LoginRootBean extends StatusBean {

    private LoginBean data;

    public LoginBean getData() {
        return data;
    }

    /**
     * 保存在AccountUtil中的用户信息，token为登录时返回的令牌
     */
    public static class LoginBean extends BaseBean {

        /**
         * All identifiers and flags here are strings as the server sends them, including userId.
         */
        private String userId;
        private String token;
        private String phone;
        private String userName;
        private String pic;
        private String partyName;
        private String memberName;
        /**
         * A string rather than a boolean, so callers must compare it against the server's own
         * values.
         */
        private String isManager;
        private String volunteerStatus;
        private String idcard;
        private String sex;
        private String nation;
        private String birthPlace;
        private String eduLevel;
        private String intentionus;
        private String proclaim;
        private String volunteerPic;
        private String ewm;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * This setter and the four others let the held user be updated in place.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getIsManager() {
            return isManager;
        }

        /**
         * Also string-valued; the bean does no conversion.
         */
        public String getVolunteerStatus() {
            return volunteerStatus;
        }

        public void setVolunteerStatus(String volunteerStatus) {
            this.volunteerStatus = volunteerStatus;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getSex() {
            return sex;
        }

        public String getNation() {
            return nation;
        }

        public String getBirthPlace() {
            return birthPlace;
        }

        public String getEduLevel() {
            return eduLevel;
        }

        public String getIntentionus() {
            return intentionus;
        }

        public String getProclaim() {
            return proclaim;
        }

        public String getVolunteerPic() {
            return volunteerPic;
        }

        public String getEwm() {
            return ewm;
        }
    }
}

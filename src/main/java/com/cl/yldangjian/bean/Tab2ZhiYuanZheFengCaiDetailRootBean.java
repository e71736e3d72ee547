/*
 * Models the reply for one volunteer's profile detail. Its data object carries personal details
 * such as age, education, birthplace, profession and party, along with points, online time, a
 * picture and a proclaim text, each read through its own getter.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab2ZhiYuanZheFengCaiDetailRootBean extends StatusBean {

    /**
     * data : {"age":"string","proclaim":"string","memberId":"string","name":"string","eduLevel":"string","integralNum":0,"onLineTime":"string","id":"string","weiXin":"string","birthPlace":"string","partyName":"string","profession":"string","pic":"string"}
     */

    private Tab2ZhiYuanZheFengCaiDetailBean data;

    public Tab2ZhiYuanZheFengCaiDetailBean getData() {
        return data;
    }

    /**
     * Profile payload read through getData(); it is null until the reply supplies it.
     */
    public static class Tab2ZhiYuanZheFengCaiDetailBean extends StatusBean {
        /**
         * age : string
         * proclaim : string
         * memberId : string
         * name : string
         * eduLevel : string
         * integralNum : 0
         * onLineTime : string
         * id : string
         * weiXin : string
         * birthPlace : string
         * partyName : string
         * profession : string
         * pic : string
         */

        private String age;
        private String proclaim;
        private String memberId;
        private String name;
        private String eduLevel;
        /**
         * integralNum is an int, so an absent value reads as 0; every other field here is a String
         * and reads null instead.
         */
        private int integralNum;
        /**
         * onLineTime is kept as raw text; any parsing into a duration or date is left to the
         * caller.
         */
        private String onLineTime;
        private String id;
        private String weiXin;
        private String birthPlace;
        private String partyName;
        private String profession;
        private String pic;

        public String getPartyName() {
            return partyName;
        }

        public String getProfession() {
            return profession;
        }

        public String getPic() {
            return pic;
        }

        public String getBirthPlace() {
            return birthPlace;
        }

        public String getWeiXin() {
            return weiXin;
        }

        public String getId() {
            return id;
        }

        public String getOnLineTime() {
            return onLineTime;
        }

        public int getIntegralNum() {
            return integralNum;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getProclaim() {
            return proclaim;
        }

        public String getMemberId() {
            return memberId;
        }

        /**
         * eduLevel is returned as the reply's text with no mapping to labels in this class.
         */
        public String getEduLevel() {
            return eduLevel;
        }
    }
}

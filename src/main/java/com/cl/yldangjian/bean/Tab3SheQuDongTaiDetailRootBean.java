/*
 * Models the reply for one community-news detail. Its data object holds title, icon, remarks,
 * creation date, party code and name, a read count and pip fields, each exposed through its own
 * getter.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab3SheQuDongTaiDetailRootBean extends StatusBean {

    /**
     * data : {"partyCode":"string","code":"string","remarks":"string","createDate":"string","title":"string","icon":"string","readNum":0,"isPip":"string","id":"string","pipNum":0,"isNewRecord":true,"partyName":"string"}
     */

    private Tab3SheQuDongTaiDetailBean data;

    public Tab3SheQuDongTaiDetailBean getData() {
        return data;
    }

    public static class Tab3SheQuDongTaiDetailBean extends BaseBean {
        /**
         * partyCode : string
         * code : string
         * remarks : string
         * createDate : string
         * title : string
         * icon : string
         * readNum : 0
         * isPip : string
         * id : string
         * pipNum : 0
         * isNewRecord : true
         * partyName : string
         */

        private String partyCode;
        private String code;
        private String remarks;
        private String createDate;
        private String title;
        private String icon;
        /**
         * readNum and pipNum are ints, so absent counts read as 0, while isPip is text and reads
         * null.
         */
        private int readNum;
        private String isPip;
        private String id;
        private int pipNum;
        private boolean isNewRecord;
        private String partyName;

        public String getCode() {
            return code;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getPartyCode() {
            return partyCode;
        }

        public String getPartyName() {
            return partyName;
        }

        public int getPipNum() {
            return pipNum;
        }

        public int getReadNum() {
            return readNum;
        }

        /**
         * isPip is returned as a string, so callers compare its text rather than testing a
         * boolean.
         */
        public String getIsPip() {
            return isPip;
        }

        /**
         * remarks is returned as the reply's raw string, with no trimming or formatting in this
         * class.
         */
        public String getRemarks() {
            return remarks;
        }

        public String getTitle() {
            return title;
        }
    }
}

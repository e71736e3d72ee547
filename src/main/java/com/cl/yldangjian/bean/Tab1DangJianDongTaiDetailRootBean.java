/*
 * Status response for one detail record. It holds the entry fields of MainSub1ListBean plus
 * content, report and an isAgree flag, with the nested MainSub1PartyBean reused from
 * MainSub1RootBean.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab1DangJianDongTaiDetailRootBean extends StatusBean {

    private Tab1DangJianDongTaiDetailBean data;

    public Tab1DangJianDongTaiDetailBean getData() {
        return data;
    }

    public static class Tab1DangJianDongTaiDetailBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String createDate;
        private String title;
        /**
         * content and report are kept as raw strings; no parsing or markup handling happens here.
         */
        private String content;
        private String report;
        private int readSum;
        private int agreeSum;
        /**
         * isAgree is a string flag, not a boolean, while agreeSum is an int; nothing here keeps
         * the two in step.
         */
        private String isAgree;
        private String icon;
        /**
         * Holds a full nested object rather than an id; the id is reached through
         * getPartyId().getId().
         */
        private MainSub1RootBean.MainSub1PartyBean partyId;


        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getReport() {
            return report;
        }

        public int getReadSum() {
            return readSum;
        }

        public int getAgreeSum() {
            return agreeSum;
        }

        public String getIsAgree() {
            return isAgree;
        }

        public String getIcon() {
            return icon;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }
    }
}

/*
 * Models the detail reply for one organisation as a StatusBean subclass holding a
 * Tab4DangZuZhiGuanLiDetailBean. In contrast to the person detail, its related entities are flat
 * id/name string pairs (org, partyAttr, tradeType and parent) rather than nested beans. A caller
 * reads each id and name independently, and nothing here keeps a pair consistent.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab4DangZuZhiGuanLiDetailRootBean extends StatusBean {

    private Tab4DangZuZhiGuanLiDetailBean data;

    public Tab4DangZuZhiGuanLiDetailBean getData() {
        return data;
    }

    public static class Tab4DangZuZhiGuanLiDetailBean extends BaseBean {
        private String address;
        private String phone;
        private String workUnit;

        /**
         * orgId and orgName, like the pairs below them, are stored separately. An id may be
         * present while its name is null, or the other way round.
         */
        private String orgId;
        private String orgName;
        private String partyAttrId;
        private String partyAttrName;
        private String tradeTypeId;
        private String tradeTypeName;
        private String parentId;
        private String parentName;
        private String id;
        private String name;
        private String remarks;
        private boolean isNewRecord;

        public String getPhone() {
            return phone;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPartyAttrId() {
            return partyAttrId;
        }

        public String getId() {
            return id;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getParentId() {
            return parentId;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getPartyAttrName() {
            return partyAttrName;
        }

        public String getTradeTypeName() {
            return tradeTypeName;
        }

        public String getTradeTypeId() {
            return tradeTypeId;
        }

        public String getParentName() {
            return parentName;
        }

    }

}

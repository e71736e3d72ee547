/*
 * Models a paged list of activities as a StatusBean subclass: data holds pageNo, pageSize, count
 * and a list of Tab4HuoDongGuanLiListBean rows. Each row nests a
 * MainSub1RootBean.MainSub1PartyBean and a Tab4HuoDongGuanLiTypeBean id/name pair. All fields are
 * read-only through getters.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab4HuoDongGuanLiRootBean extends StatusBean {

    private Tab4HuoDongGuanLiBean data;

    public Tab4HuoDongGuanLiBean getData() {
        return data;
    }
    public static class Tab4HuoDongGuanLiBean extends BaseBean{
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab4HuoDongGuanLiListBean> list;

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
         * Derived from count alone through PageUtil, just as in the other paged beans.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        public List<Tab4HuoDongGuanLiListBean> getList() {
            return list;
        }

    }
    public static class Tab4HuoDongGuanLiListBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String title;
        /**
         * enterNum, realNum and expNum are ints that read 0 when unset, so a stored 0 and a
         * missing value look the same.
         */
        private int enterNum;
        private int realNum;
        private int expNum;
        private MainSub1RootBean.MainSub1PartyBean partyId;
        private Tab4HuoDongGuanLiTypeBean type;
        /**
         * Each date is held twice: as startDate/endDate and as startDateStr/endDateStr. Both are
         * plain Strings, and nothing here keeps the pairs in step.
         */
        private String startDate;
        private String endDate;
        private String startDateStr;
        private String endDateStr;
        private String linkman;
        private String telephone;
        private String summary;
        /**
         * status is a plain String here, not the Tab3WeiXinYuanStatusBean object used by the wish
         * beans, so code handling both cannot share status logic.
         */
        private String status;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getTitle() {
            return title;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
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

        public int getExpNum() {
            return expNum;
        }

        public int getEnterNum() {
            return enterNum;
        }

        public int getRealNum() {
            return realNum;
        }

        public String getSummary() {
            return summary;
        }

        public String getStatus() {
            return status;
        }

        public Tab4HuoDongGuanLiTypeBean getType() {
            return type;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }
    }

    /**
     * Holds an id, a name and the isNewRecord flag. Callers display the type through
     * getType().getName(), which needs a null check if type was not set.
     */
    public static class Tab4HuoDongGuanLiTypeBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String name;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }
    }
}

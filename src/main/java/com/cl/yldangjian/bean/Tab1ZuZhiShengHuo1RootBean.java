/*
 * Carries a paged list of organisation-life entries such as activities and transfer notices: data
 * holds paging fields and rows. Each row keeps its dates as strings, three int head counts and two
 * nested records reused from MainSub1RootBean for the entry type and owning party, so changes to
 * those classes reach this list too. getTotalPage() passes the total count to PageUtil.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 功能：组织生活里面的活动/转移资讯列表的数据
 */

public class Tab1ZuZhiShengHuo1RootBean extends StatusBean {
    private Tab1ZuZhiShengHuo1Bean data;

    public Tab1ZuZhiShengHuo1Bean getData() {
        return data;
    }

    public static class Tab1ZuZhiShengHuo1Bean extends BaseBean {
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab1ZuZhiShengHuo1ListBean> list;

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
         * Derived from count through PageUtil on each call.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1ZuZhiShengHuo1ListBean> getList() {
            return list;
        }
    }

    public static class Tab1ZuZhiShengHuo1ListBean extends BaseBean {

        private String id;//主键id
        private boolean isNewRecord;
        /**
         * The three counts are ints and read 0 when absent, so a missing count shows as zero.
         */
        private int expNum;//体验人数
        private int enterNum;//报名人数
        private int realNum;//价值实现人数
        private String summary;//活动内容
        private String title;//活动标题
        private String startDate;//活动开始时间
        private String endDate;//活动结束时间
        /**
         * Sign-up dates; the Str suffix does not mark a type difference, since startDate and
         * endDate above are strings too.
         */
        private String startDateStr;//报名开始时间
        private String endDateStr;//报名结束时间
        private String linkman;//联系人
        private String telephone;//联系电话
        /**
         * Per the note both null and "" mean not ended, so compare with "1" rather than checking
         * for "0".
         */
        private String status;//是否结束，0或空未结束，1结束
        private MainSub1RootBean.MainSub1TypeBean type;//活动、转移资讯
        /**
         * Named like an id but holds a whole party record.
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
        public MainSub1RootBean.MainSub1TypeBean getType() {
            return type;
        }
        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }

    }
}

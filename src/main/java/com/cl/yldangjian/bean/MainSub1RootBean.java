/*
 * Models a paged list response whose entries each embed a MainSub1PartyBean object. The page
 * wrapper exposes the entries and the paging numbers, and the nested MainSub1PartyBean is also
 * reused by MainSub2RootBean and Tab1DangJianDongTaiDetailRootBean.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class MainSub1RootBean extends StatusBean {

    private MainSub1Bean data;

    public MainSub1Bean getData() {
        return data;
    }

    public static class MainSub1Bean extends BaseBean {
        private int pageNo;
        private int pageSize;
        private int count;
        /**
         * May be null or empty; the wrapper does not substitute an empty list.
         */
        private List<MainSub1ListBean> list;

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
         * Paging is derived from count only, through PageUtil; pageSize and pageNo play no part.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<MainSub1ListBean> getList() {
            return list;
        }
    }

    public static class MainSub1ListBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String createDate;
        private String title;
        private int readSum;
        private int agreeSum;
        private String icon;
        /**
         * Despite its name, partyId holds a whole nested MainSub1PartyBean, not an id string; its
         * own id is reached through getPartyId().getId().
         */
        private MainSub1PartyBean partyId;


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

        public int getReadSum() {
            return readSum;
        }

        public int getAgreeSum() {
            return agreeSum;
        }

        public String getIcon() {
            return icon;
        }

        public MainSub1PartyBean getPartyId() {
            return partyId;
        }
    }

    /**
     * Nested object shared by several beans. It carries its own id, name, code and an int total,
     * all read-only.
     */
    public static class MainSub1PartyBean extends BaseBean {
        private String id;
        private boolean isNewRecord;
        private String name;
        private String code;
        private int total;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Type summary (activity or transfer news) used by Tab1ZuZhiShengHuo1ListBean.
     */
    public static class MainSub1TypeBean extends BaseBean {
        /**
         * The only field; it is read-only once set from outside.
         */
        private String name;

        public String getName() {
            return name;
        }
    }
}

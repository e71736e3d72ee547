/*
 * Models a paged list response with the same page wrapper and entry fields as MainSub1RootBean,
 * kept as separate classes. Its entries reuse MainSub1RootBean.MainSub1PartyBean for the nested
 * object.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class MainSub2RootBean extends StatusBean {

    private MainSub2Bean data;

    public MainSub2Bean getData() {
        return data;
    }

    public static class MainSub2Bean extends BaseBean {
        private int pageNo;
        private int pageSize;
        private int count;
        private List<MainSub2ListBean> list;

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
         * As in the other wrappers, only count is passed to PageUtil.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<MainSub2ListBean> getList() {
            return list;
        }
    }

    /**
     * List entry. The read and agree totals are ints, while the creation date stays as the text
     * received.
     */
    public static class MainSub2ListBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String createDate;
        private String title;
        private int readSum;
        private int agreeSum;
        private String icon;
        /**
         * Holds a full MainSub1PartyBean rather than an id, so changes to that class also change
         * the shape of this entry.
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

        public int getReadSum() {
            return readSum;
        }

        public int getAgreeSum() {
            return agreeSum;
        }

        public String getIcon() {
            return icon;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }
    }
}

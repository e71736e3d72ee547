/*
 * Models a paged list response: the status envelope holds a page wrapper, which in turn holds the
 * entries and the paging numbers. All fields are filled from outside and exposed only through
 * getters.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Main3Sub1RootBean extends StatusBean {

    private Main3Sub1Bean data;

    public Main3Sub1Bean getData() {
        return data;
    }

    /**
     * Page wrapper. pageNo and pageSize are stored as received, and no method here uses them.
     */
    public static class Main3Sub1Bean extends BaseBean{
        private int pageNo;
        private int pageSize;
        private int count;
        /**
         * May be null or empty when the response carries no entries; nothing here replaces it with
         * an empty list.
         */
        private List<Main3Sub1ListBean> list;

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
         * The total page count is derived from count alone through PageUtil; pageSize is not
         * passed in.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Main3Sub1ListBean> getList() {
            return list;
        }
    }


    /**
     * One entry of the list. Here pipNum and readNum are plain ints, unlike the string like count
     * in Main3Sub2ListBean.
     */
    public static class Main3Sub1ListBean extends BaseBean{

        private String code;
        private String createDate;
        private String icon;
        private String id;
        private boolean isNewRecord;
        private String partyCode;
        private String partyName;
        private int pipNum;
        private int readNum;
        private String title;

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

        public String getTitle() {
            return title;
        }
    }
}

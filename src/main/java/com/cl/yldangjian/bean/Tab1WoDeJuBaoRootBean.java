/*
 * Carries one page of entries under data with count, pageNo and pageSize. Each entry holds status,
 * createDate, isRead and a nested object under newsId. That nested object holds a title, a status,
 * a createDate and a partyId typed from MainSub1RootBean. Every member only returns a field.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1WoDeJuBaoRootBean extends StatusBean {

    private Tab1WoDeJuBaoBean data;

    public Tab1WoDeJuBaoBean getData() {
        return data;
    }

    public static class Tab1WoDeJuBaoBean extends BaseBean {

        private int count;
        private int pageNo;
        private int pageSize;
        private List<Tab1WoDeJuBaoListBean> list;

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
         * The page total is PageUtil's result for count alone. pageSize from the response is not
         * passed in.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1WoDeJuBaoListBean> getList() {
            return list;
        }
    }

    public static class Tab1WoDeJuBaoListBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String status;
        private String createDate;
        /**
         * isRead and status are strings, so checks on them compare text, not booleans or numbers.
         */
        private String isRead;
        /**
         * newsId holds a nested object, not an id string. Callers reach the title through
         * getNewsId().getTitle(), and if newsId is null that chain throws.
         */
        private Tab1WoDeJuBaoNewsBean newsId;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getStatus() {
            return status;
        }

        public String getIsRead() {
            return isRead;
        }

        public Tab1WoDeJuBaoNewsBean getNewsId() {
            return newsId;
        }
    }


    public static class Tab1WoDeJuBaoNewsBean extends BaseBean {

        private String createDate;
        private boolean isNewRecord;
        private String status;
        private String title;
        /**
         * partyId reuses MainSub1RootBean.MainSub1PartyBean, so its fields follow that class.
         */
        private MainSub1RootBean.MainSub1PartyBean partyId;

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getStatus() {
            return status;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }
    }
}

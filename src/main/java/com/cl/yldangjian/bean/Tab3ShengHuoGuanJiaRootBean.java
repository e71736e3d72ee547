/*
 * Models a paged list reply as a StatusBean subclass whose data field holds one page of
 * Tab3ShengHuoGuanJiaListBean rows, together with pageNo, pageSize and count. A reader goes from
 * getData() to getList() for the rows, and to getTotalPage() for the page total. Every field is
 * private and has no setter, so nothing in these classes writes them, and the getters hand back
 * whatever was stored.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab3ShengHuoGuanJiaRootBean extends StatusBean{
    private Tab3ShengHuoGuanJiaBean data;
    public Tab3ShengHuoGuanJiaBean getData() {
        return data;
    }

    public static class Tab3ShengHuoGuanJiaBean extends BaseBean {
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab3ShengHuoGuanJiaListBean> list;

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
         * The total is recomputed through PageUtil on every call and depends only on count.
         * pageSize is not passed in, so changing it never changes this result.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        /**
         * This returns the stored list itself, not a copy. It stays null if no list was ever set.
         */
        public List<Tab3ShengHuoGuanJiaListBean> getList() {
            return list;
        }
    }

    public static class Tab3ShengHuoGuanJiaListBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String name;
        private String icon;
        private String url;
        /**
         * The schema and iosSchema values are kept separately, and each getter returns its own
         * field untouched.
         */
        private String schema;
        private String iosSchema;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getSchema() {
            return schema;
        }

        public String getIosSchema() {
            return iosSchema;
        }
    }
}

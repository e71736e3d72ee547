/*
 * Models a paged list reply as a StatusBean subclass whose data holds one page of
 * Tab3WeiXinYuanListBean rows plus pageNo, pageSize and count. Each row nests a
 * Tab3WeiXinYuanStatusBean. The detail reply in Tab3WeiXinYuanDetailRootBean reuses that same
 * status type, so this file owns a type that two replies depend on.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab3WeiXinYuanRootBean extends StatusBean {
    private Tab3WeiXinYuanBean data;
    public Tab3WeiXinYuanBean getData() {
        return data;
    }
    public static class Tab3WeiXinYuanBean extends BaseBean {
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab3WeiXinYuanListBean> list;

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
         * Like the other paged beans, this delegates to PageUtil using count alone, and ignores
         * pageNo and pageSize.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }
        public List<Tab3WeiXinYuanListBean> getList() {
            return list;
        }
    }

    /**
     * Carries the summary fields for one row. Richer data such as the helper and images appears
     * only in Tab3WeiXinYuanDetailBean.
     */
    public static class Tab3WeiXinYuanListBean extends BaseBean{

        private String code;
        private String createDate;
        private String id;
        private boolean isNewRecord;
        private String name;
        private Tab3WeiXinYuanStatusBean status;
        private String title;
        private String wishDetailed;

        public String getCode() {
            return code;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getWishDetailed() {
            return wishDetailed;
        }

        public Tab3WeiXinYuanStatusBean getStatus() {
            return status;
        }
    }
    /**
     * A status carries a string code, a display name and an int value. Callers compare whichever
     * of these they need, since this class attaches no meaning to any of them. Changing its fields
     * changes both the list and detail replies.
     */
    public static class Tab3WeiXinYuanStatusBean extends BaseBean{

        private String id;
        private boolean isNewRecord;
        private String code;
        private String name;
        private int value;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public int getValue() {
            return value;
        }

        public String getCode() {
            return code;
        }


    }
}

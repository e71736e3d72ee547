/*
 * Carries one page of summary rows under data, with count, pageNo and pageSize beside the list.
 * The page layer has the same fields and the same total-page rule as the other paged roots in this
 * package. Every member only returns a field.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1HuDongPingLunRootBean extends StatusBean {

    private Tab1HuDongPingLunBean data;

    public Tab1HuDongPingLunBean getData() {
        return data;
    }

    public static class Tab1HuDongPingLunBean extends BaseBean {

        private int count;
        private int pageNo;
        private int pageSize;
        private List<Tab1HuDongPingLunListBean> list;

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
         * The total comes from count through PageUtil, and pageSize is ignored. An empty result
         * with count 0 passes 0 in.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1HuDongPingLunListBean> getList() {
            return list;
        }
    }

    /**
     * A row holds no body text and no dates, only an id, a title, a reply total and an icon.
     * replyNum is a string, as it is in the detail bean.
     */
    public static class Tab1HuDongPingLunListBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String title;
        private String replyNum;
        private String icon;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getTitle() {
            return title;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public String getIcon() {
            return icon;
        }
    }
}

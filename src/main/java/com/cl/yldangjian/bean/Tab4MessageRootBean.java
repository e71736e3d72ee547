package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 消息分页列表
 */
public class Tab4MessageRootBean extends StatusBean {

    private Tab4MessageBean data;

    public Tab4MessageBean getData() {
        return data;
    }

    public static class Tab4MessageBean extends BaseBean {

        private int count;
        private List<Tab4MessageListBean> list;

        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab4MessageListBean> getList() {
            return list;
        }
    }

    public static class Tab4MessageListBean extends BaseBean {

        private String id;
        private String title;
        private String createDate;
        private String content;
        /**
         * "0" 未读，"1" 已读
         */
        private String isRead;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getContent() {
            return content;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }
}

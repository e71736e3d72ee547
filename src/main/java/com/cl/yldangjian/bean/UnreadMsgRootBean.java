package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

/**
 * 未读消息数
 */
public class UnreadMsgRootBean extends StatusBean {

    private UnreadMsgBean data;

    public UnreadMsgBean getData() {
        return data;
    }

    public static class UnreadMsgBean extends BaseBean {

        private int unreadNum;

        public int getUnreadNum() {
            return unreadNum;
        }
    }
}

/*
 * One page of member types for the party-dues screen: the total count, this page's list, and for
 * each item an id, a display name, a code and a selection flag the client toggles.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 党费缴纳-人员类型分页列表
 */
public class Tab1DangFeeJiaoNaMemberTypeRootBean extends StatusBean {

    private Tab1DangFeiJiaoNaMemberTypeBean data;

    public Tab1DangFeiJiaoNaMemberTypeBean getData() {
        return data;
    }

    public static class Tab1DangFeiJiaoNaMemberTypeBean extends BaseBean {

        /**
         * Records across all pages; getTotalPage turns this into a page count via PageUtil.
         */
        private int count;
        private List<Tab1DangFeiJiaoNaMemberTypeListBean> list;

        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1DangFeiJiaoNaMemberTypeListBean> getList() {
            return list;
        }
    }

    public static class Tab1DangFeiJiaoNaMemberTypeListBean extends BaseBean {

        private String id;
        private String code;//人员类型编码，计算党费时传给服务器
        private String name;
        /**
         * False unless the response or setCheck sets it.
         */
        private boolean isCheck;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}

/*
 * One page of dictionary or organization options: the total count, this page's items, and for each
 * item an id, a name and a client-side selection flag.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 字典、组织候选项分页列表
 */
public class ChoiceOptionRootBean extends StatusBean {

    private ChoiceOptionBean data;

    public ChoiceOptionBean getData() {
        return data;
    }

    public static class ChoiceOptionBean extends BaseBean {

        /**
         * Counts records across all pages. getTotalPage derives the page count from it through
         * PageUtil, independent of how many items list holds.
         */
        private int count;
        private List<ChoiceOptionListBean> list;

        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<ChoiceOptionListBean> getList() {
            return list;
        }
    }

    public static class ChoiceOptionListBean extends BaseBean {

        private String id;
        private String name;
        private boolean isCheck;

        public String getId() {
            return id;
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

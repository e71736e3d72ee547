/*
 * One page of party-organization options: data pairs the total record count with this page's list.
 * Each item holds an id, a name and a selection flag that only the client sets.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 党组织候选项分页列表
 */
public class ChoiceDangZuZhiRootBean extends StatusBean {

    private ChoiceDangZuZhiBean data;

    public ChoiceDangZuZhiBean getData() {
        return data;
    }

    public static class ChoiceDangZuZhiBean extends BaseBean {

        /**
         * Total records over all pages, not the size of list; getTotalPage converts it through
         * PageUtil.
         */
        private int count;
        private List<ChoiceDangZuZhiListBean> list;

        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<ChoiceDangZuZhiListBean> getList() {
            return list;
        }
    }

    public static class ChoiceDangZuZhiListBean extends BaseBean {

        private String id;
        private String name;
        /**
         * Selection state, changed through setCheck while the user picks.
         */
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

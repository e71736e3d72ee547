/*
 * Carries a paged list of past votes: data holds page number, page size, server total and the
 * summary rows. getTotalPage() passes the total to PageUtil, so page arithmetic lives there, and
 * rows only expose what the response set.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 功能：投票历史回顾的rootbean
 */

public class Tab1ZaiXianTouPiaoRootBean extends StatusBean{
    private Tab1ZaiXianTouPiaoBean data;

    public Tab1ZaiXianTouPiaoBean getData() {
        return data;
    }

    public static class Tab1ZaiXianTouPiaoBean extends BaseBean{
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab1ZaiXianTouPiaoListBean> list;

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
         * Recomputed on each call from count only; pageSize is not passed, so the result follows
         * the page size PageUtil itself uses.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1ZaiXianTouPiaoListBean> getList() {
            return list;
        }
    }

    public static class Tab1ZaiXianTouPiaoListBean extends BaseBean {

        private String id;//主键id
        private boolean isNewRecord;
        private String createDate;//发起日期
        private String title;//标题
        private String endTime;//截止日期
        /**
         * One string for all images; splitting it into separate pictures is left to the caller.
         */
        private String icon;//图片集合
        private String readNum;
        /**
         * String flag, so test it with a string comparison such as "1".equals(isEnable), which
         * also treats null as still running.
         */
        private String isEnable;//是否结束，1为结束，0为进行中

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getTitle() {
            return title;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIcon() {
            return icon;
        }

        public String getReadNum() {
            return readNum;
        }

        public String getIsEnable() {
            return isEnable;
        }
    }
}

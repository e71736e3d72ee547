/*
 * Carries one page of items under data, with count, pageNo and pageSize beside the list. Each item
 * holds text fields, the int values studyTime and integral, and four nested objects. All four are
 * typed as Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean, so this bean depends on
 * that other root class. Every member only returns a field.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1ReMenKeJianRootBean extends StatusBean {

    private Tab1ReMenKeJianBean data;

    public Tab1ReMenKeJianBean getData() {
        return data;
    }

    public static class Tab1ReMenKeJianBean extends BaseBean {

        private int count;
        private int pageNo;
        private int pageSize;
        private List<Tab1ReMenKeJianListBean> list;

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
         * Total pages come from count through PageUtil only. The pageNo and pageSize returned
         * alongside are not used in the calculation.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1ReMenKeJianListBean> getList() {
            return list;
        }
    }

    /**
     * The field declarations are split into two blocks. The first block sits above the getters,
     * and the rest, createDate through ssjg, sit below them. Java allows this, so a new field may
     * go in either block. A new field still needs its own getter, because nothing else exposes it.
     */
    public static class Tab1ReMenKeJianListBean extends BaseBean {
        private String author;
        private String code;
        private String id;
        /**
         * integral and studyTime are ints. studyNum, studyType and studyStatus are strings, so
         * tests on them compare text.
         */
        private int integral;
        private boolean isNewRecord;
        private String keywords;
        private String name;
        private String remarks;
        private String studyNum;
        private String studyStatus;
        private int studyTime;
        private String studyType;
        private String wdfm;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getRemarks() {
            return remarks;
        }

        /**
         * createDate and updateDate are strings kept as received. No date parsing happens here.
         */
        public String getCreateDate() {
            return createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getAuthor() {
            return author;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public int getIntegral() {
            return integral;
        }

        public String getWdfm() {
            return wdfm;
        }

        public String getStudyType() {
            return studyType;
        }

        public String getStudyStatus() {
            return studyStatus;
        }

        public String getStudyNum() {
            return studyNum;
        }

        public String getIcon() {
            return icon;
        }

        public String getFilePath() {
            return filePath;
        }

        /**
         * courseTypeId, courseMold, courseWare and ssjg share one nested type, so all four expose
         * the same set of fields. Changing that type changes what all four return.
         */
        public Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean getCourseTypeId() {
            return courseTypeId;
        }

        public Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean getCourseMold() {
            return courseMold;
        }

        public Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean getCourseWare() {
            return courseWare;
        }

        public Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean getSsjg() {
            return ssjg;
        }

        /**
         * These fields are declared after their getters. Their position in the class has no effect
         * on how the getters behave.
         */
        private String createDate;
        private String updateDate;
        private String icon;
        private String filePath;
        private Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean courseTypeId;
        private Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean courseMold;
        private Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean courseWare;
        private Tab1ZaiXianXueXi1SubRootBean.Tab1ZaiXianXueXi1SubCourseBean ssjg;
    }
}

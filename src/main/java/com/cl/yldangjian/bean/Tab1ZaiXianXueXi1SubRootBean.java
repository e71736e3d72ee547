/*
 * Carries a paged course list: data holds paging fields, the server total and courseware rows, and
 * each row links to four nested records that share one code/name shape. A caller reads getData(),
 * pages through getList() using getTotalPage(), and reads labels from the nested records. Nested
 * objects, like every reference field here, stay null unless the response fills them, since no
 * code here assigns them.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 功能：具体的课程列表和内容的RootBean
 */

public class Tab1ZaiXianXueXi1SubRootBean extends StatusBean{
    private Tab1ZaiXianXueXi1SubBean data;

    public Tab1ZaiXianXueXi1SubBean getData() {
        return data;
    }

    public static class Tab1ZaiXianXueXi1SubBean extends BaseBean{
        private int pageNo;
        private int pageSize;
        /**
         * Total items on the server, not the size of list; getTotalPage() is computed from it.
         */
        private int count;
        private List<Tab1ZaiXianXueXi1SubListBean> list;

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
         * Derived from count through PageUtil on every call; nothing is cached, so it always
         * matches the current count.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1ZaiXianXueXi1SubListBean> getList() {
            return list;
        }
    }

    public static class Tab1ZaiXianXueXi1SubListBean extends BaseBean {

        private String id;//主键id
        private boolean isNewRecord;
        private String remarks;//备注
        private String createDate;//创建时间
        private String updateDate;//更新时间
        private String code;//教育号
        private String name;//名称
        private String keywords;//课件标签
        private String author;
        /**
         * Int minutes; reads 0 when the response omits it, same as integral below.
         */
        private int studyTime;//课件学习时间（分钟）
        private int integral;//获得积分
        private String wdfm;//文档封面
        private String studyType;//课件类型
        private String studyStatus;//课件学习进度
        /**
         * Kept as text, unlike the int fields above, so parse it before any arithmetic.
         */
        private String studyNum;//学习的人数
        /**
         * Following the note's rule, for "a.jpg|b.jpg" the caller keeps "b.jpg"; a value with no |
         * is used whole.
         */
        private String icon;//文档封面是以|来分隔，取最后一个进行截取
        private String filePath;//文档地址

        /**
         * All four reuse one class, so the same getName() and getTypeName() read each of them;
         * they are separate objects and any may be null.
         */
        private Tab1ZaiXianXueXi1SubCourseBean courseTypeId;
        private Tab1ZaiXianXueXi1SubCourseBean courseMold;
        private Tab1ZaiXianXueXi1SubCourseBean courseWare;
        private Tab1ZaiXianXueXi1SubCourseBean ssjg;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getRemarks() {
            return remarks;
        }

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

        public Tab1ZaiXianXueXi1SubCourseBean getCourseTypeId() {
            return courseTypeId;
        }

        public Tab1ZaiXianXueXi1SubCourseBean getCourseMold() {
            return courseMold;
        }

        public Tab1ZaiXianXueXi1SubCourseBean getCourseWare() {
            return courseWare;
        }

        public Tab1ZaiXianXueXi1SubCourseBean getSsjg() {
            return ssjg;
        }
    }

    /**
     * Read-only record: every field comes from the response, and the getters only return what was
     * set.
     */
    public static class Tab1ZaiXianXueXi1SubCourseBean extends BaseBean{
        private String id;
        private boolean isNewRecord;
        private String code;
        private String name;
        private String typeName;//文件格式

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getCode() {
            return code;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }
    }
}

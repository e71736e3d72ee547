/*
 * Carries the paged list that the study, test and statistics screens share: data holds paging
 * fields and rows, and each row nests one courseware record holding a format name and an int
 * value. getTotalPage() passes the total count to PageUtil. Rows hold two score numbers, integral
 * and integralNum, as ints that read 0 when absent.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 功能：学习/测试/统计的如出一辙的RootBean
 */

public class Tab1ZaiXianXueXi2SubRootBean extends StatusBean{
    private Tab1ZaiXianXueXi2SubBean data;

    public Tab1ZaiXianXueXi2SubBean getData() {
        return data;
    }

    public static class Tab1ZaiXianXueXi2SubBean extends BaseBean{
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab1ZaiXianXueXi2SubListBean> list;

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
         * Derived from count through PageUtil each time it is called.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1ZaiXianXueXi2SubListBean> getList() {
            return list;
        }
    }

    public static class Tab1ZaiXianXueXi2SubListBean extends BaseBean {

        private String id;//主键id
        private boolean isNewRecord;
        private String createDate;//创建时间
        private String code;//教育号
        private String name;//名称
        private String author;//作者
        private int studyTime;//课件学习时间（分钟）
        private int integral;//获得积分
        /**
         * No code here relates it to integral; both are filled separately from the response.
         */
        private int integralNum;
        private String studyStatus;//学习状态
        /**
         * Text while studyTime above is int, so parse it before counting.
         */
        private String studyNum;//测试人数
        /**
         * For "a.jpg|b.jpg" the note's rule keeps "b.jpg"; a value without | is kept whole.
         */
        private String icon;//文档封面是以|来分隔，取最后一个进行截取
        private String filePath;//文档地址

        private Tab1ZaiXianXueXi2SubCourseBean courseWare;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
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

        public int getIntegralNum() {
            return integralNum;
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

        public Tab1ZaiXianXueXi2SubCourseBean getCourseWare() {
            return courseWare;
        }
    }

    /**
     * Smaller than the course record in the course-list bean: it has no id, code or typeName, so
     * the format label comes from getName().
     */
    public static class Tab1ZaiXianXueXi2SubCourseBean extends BaseBean{
        private boolean isNewRecord;
        private String name;//文件格式
        /**
         * Int with no note on its meaning; reads 0 when the response leaves it out.
         */
        private int value;

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}

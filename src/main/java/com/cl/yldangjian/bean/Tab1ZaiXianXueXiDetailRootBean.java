/*
 * Carries the detail of one study item: data holds the item's progress values and file path as
 * strings, plus a nested courseware record whose code gives the file extension. Every field comes
 * from the response through getters only, so numeric values such as studiedTime must be parsed by
 * the caller.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

/**
 * 功能：学习详情的数据
 */

public class Tab1ZaiXianXueXiDetailRootBean extends StatusBean {

    private Tab1ZaiXianXueXiDetailBean data;

    public Tab1ZaiXianXueXiDetailBean getData() {
        return data;
    }

    public static class Tab1ZaiXianXueXiDetailBean extends BaseBean {

        private String id;//主键id
        private boolean isNewRecord;
        private String name;//存储到本地文档名
        /**
         * Minutes as text, e.g. "15" must become 15 before it is compared with an int studyTime
         * from the list bean.
         */
        private String studiedTime;//已学习的分钟
        /**
         * Flag kept as a string, like isOver below, so checks compare strings rather than
         * booleans.
         */
        private String isSubmit;//是否提交
        private String studyStatus;//学习状态
        private String code;
        private String isOver;//是否结束
        private String studyNum;//学习的次数
        private String filePath;//文档路径
        /**
         * Null if the response omits it, in which case no extension is available from its code.
         */
        private Tab1ZaiXianXueXiDetailCourseBean courseWare;

        public String getCode() {
            return code;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getIsOver() {
            return isOver;
        }

        public String getIsSubmit() {
            return isSubmit;
        }

        public String getName() {
            return name;
        }

        public String getStudiedTime() {
            return studiedTime;
        }

        public String getStudyNum() {
            return studyNum;
        }

        public String getStudyStatus() {
            return studyStatus;
        }

        public Tab1ZaiXianXueXiDetailCourseBean getCourseWare() {
            return courseWare;
        }
    }

    public static class Tab1ZaiXianXueXiDetailCourseBean extends BaseBean{
        private String id;
        private String code;//扩展名
        private boolean isNewRecord;
        private String name;//大学习的名称

        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }
    }
}

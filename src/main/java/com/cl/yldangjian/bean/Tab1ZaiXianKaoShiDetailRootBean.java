/*
 * Holds one paper under data. It carries sjmc, the int kszsj, three counts and three grades as
 * strings, and typeMap, which splits question entries into four lists, type1 through type4. Each
 * question entry carries text fields and an examKsst list of option entries. Two values are
 * writable, a question's inputContent and an option's isCheck, so the objects hold answer state
 * alongside the values they were filled with.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1ZaiXianKaoShiDetailRootBean extends StatusBean {

    private Tab1ZaiXianKaoShiDetailBean data;

    public Tab1ZaiXianKaoShiDetailBean getData() {
        return data;
    }

    public static class Tab1ZaiXianKaoShiDetailBean extends BaseBean {

        /**
         * singleNum, muilNum and judgeNum, and the three grade fields, are strings. Each needs a
         * parse before any arithmetic.
         */
        private String singleNum;
        private String muilNum;
        private String judgeNum;
        private String singleGrade;
        private String muilGrade;
        private String judgeGrade;
        /**
         * typeMap keeps questions in four separate lists rather than one list with a kind field.
         * Code that walks every question must visit type1 through type4 in turn and handle any of
         * them being null or empty.
         */
        private Tab1ZaiXianKaoShiDetailMapBean typeMap;

        private int kszsj;
        private String sjmc;

        public int getKszsj() {
            return kszsj;
        }

        public String getSjmc() {
            return sjmc;
        }

        public String getSingleNum() {
            return singleNum;
        }

        public String getMuilNum() {
            return muilNum;
        }

        public String getJudgeNum() {
            return judgeNum;
        }

        public String getSingleGrade() {
            return singleGrade;
        }

        public String getMuilGrade() {
            return muilGrade;
        }

        public String getJudgeGrade() {
            return judgeGrade;
        }

        public Tab1ZaiXianKaoShiDetailMapBean getTypeMap() {
            return typeMap;
        }
    }

    /**
     * The four getters return the stored lists themselves, not copies. A change made through an
     * entry, such as setInputContent, is seen by every holder of the same map.
     */
    public static class Tab1ZaiXianKaoShiDetailMapBean extends BaseBean {
        private List<Tab1ZaiXianKaoShiDetailTiBean> type1;
        private List<Tab1ZaiXianKaoShiDetailTiBean> type2;
        private List<Tab1ZaiXianKaoShiDetailTiBean> type3;
        private List<Tab1ZaiXianKaoShiDetailTiBean> type4;

        public List<Tab1ZaiXianKaoShiDetailTiBean> getType1() {
            return type1;
        }

        public List<Tab1ZaiXianKaoShiDetailTiBean> getType2() {
            return type2;
        }

        public List<Tab1ZaiXianKaoShiDetailTiBean> getType3() {
            return type3;
        }

        public List<Tab1ZaiXianKaoShiDetailTiBean> getType4() {
            return type4;
        }
    }

    /**
     * ksstlx, kstitle, ktid, cts, sjda and examstda are returned unchanged. No field here is
     * compared or parsed.
     */
    public static class Tab1ZaiXianKaoShiDetailTiBean extends BaseBean {
        private String inputContent;//输入框的内容
        private String cts;
        private String examstda;
        private String ksstlx;
        private String kstitle;
        private String ktid;
        private String sjda;
        private List<Tab1ZaiXianKaoShiDetailItemBean> examKsst;

        public String getInputContent() {
            return inputContent;
        }

        /**
         * The only setter on a question entry. It replaces inputContent outright, so passing null
         * clears it.
         */
        public void setInputContent(String inputContent) {
            this.inputContent = inputContent;
        }

        public String getKtid() {
            return ktid;
        }

        public String getKsstlx() {
            return ksstlx;
        }

        public String getKstitle() {
            return kstitle;
        }

        public String getCts() {
            return cts;
        }

        public String getSjda() {
            return sjda;
        }

        public String getExamstda() {
            return examstda;
        }

        public List<Tab1ZaiXianKaoShiDetailItemBean> getExamKsst() {
            return examKsst;
        }
    }

    public static class Tab1ZaiXianKaoShiDetailItemBean extends BaseBean {

        private String daxx;
        private boolean isNewRecord;
        private String otions;
        /**
         * isCheck starts false and is changed per option through setCheck. Several options in one
         * examKsst list can be true at once unless the caller clears the others.
         */
        private boolean isCheck;

        public String getDaxx() {
            return daxx;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getOtions() {
            return otions;
        }

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Writes only this option's flag and leaves the other options in the same list untouched.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}

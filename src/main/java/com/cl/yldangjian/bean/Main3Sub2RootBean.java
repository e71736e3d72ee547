/*
 * Models a paged list response shaped like Main3Sub1RootBean, but its entries are partly mutable.
 * The play count, the like count and the user's own like flag can be updated in place after
 * parsing, so a shown entry can change without reloading the page.
 */
package com.cl.yldangjian.bean;

import android.text.TextUtils;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Main3Sub2RootBean extends StatusBean {

    private Main3Sub2Bean data;

    public Main3Sub2Bean getData() {
        return data;
    }

    public static class Main3Sub2Bean extends BaseBean {
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Main3Sub2ListBean> list;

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
         * Same rule as the other page wrappers: only count goes to PageUtil.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Main3Sub2ListBean> getList() {
            return list;
        }
    }


    /**
     * List entry. Unlike Main3Sub1ListBean, pipNum is held as a String, and playNum, pipNum and
     * isPip have setters.
     */
    public static class Main3Sub2ListBean extends BaseBean {

        private String code;
        private String createDate;
        private String icon;
        private String id;
        private boolean isNewRecord;
        private String name;
        private String partyCode;
        private String partyName;
        private String pipNum;
        private String remarks;
        private String filePath;
        private int playNum;
        /**
         * isPip is a string flag rather than a boolean; its accepted values are not fixed here.
         */
        private String isPip;//是否点赞

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }

        public String getCode() {
            return code;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getIcon() {
            return icon;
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

        public String getPartyCode() {
            return partyCode;
        }

        public String getPartyName() {
            return partyName;
        }

        public int getPlayNum() {
            return playNum;
        }

        public String getPipNum() {
            return pipNum;
        }

        public void setPipNum(String pipNum) {
            this.pipNum = pipNum;
        }

        /**
         * 增加一个自己的点赞数
         */
        public void addSlefPipNum() {
            // A null or empty count is left as it is rather than treated as zero.
            if (TextUtils.isEmpty(pipNum)) {
                return;
            }
            // The string is parsed, incremented and written back as a string, so "12" becomes
            // "13". Text that is not an integer makes Integer.parseInt throw
            // NumberFormatException, and a count at Integer.MAX_VALUE wraps to a negative number.
            setPipNum(String.valueOf(Integer.parseInt(pipNum) + 1));
        }

        public String getRemarks() {
            return remarks;
        }

        public String getIsPip() {
            return isPip;
        }

        /**
         * 设置自己是否已经点赞
         */
        public void setIsPip(String isPip) {
            this.isPip = isPip;
        }
    }
}

/*
 * Holds a list of type entries under data with a count, but with no pageNo or pageSize. Unlike the
 * paged roots, it therefore offers no getTotalPage. Each entry carries a code, an id, a typeName,
 * two date strings and the two int values isEnd and levelNum, all returned as received.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1ReMenKeJianTypeRootBean extends StatusBean {

    private Tab1ReMenKeJianTypeBean data;

    public Tab1ReMenKeJianTypeBean getData() {
        return data;
    }

    public static class Tab1ReMenKeJianTypeBean extends BaseBean {

        /**
         * count is returned as given and is not checked against the size of the list.
         */
        private int count;
        private List<Tab1ReMenKeJianTypeListBean> list;

        public int getCount() {
            return count;
        }

        public List<Tab1ReMenKeJianTypeListBean> getList() {
            return list;
        }
    }

    public static class Tab1ReMenKeJianTypeListBean extends BaseBean {

        private String code;
        private String id;
        /**
         * isEnd is an int, not a boolean, so tests on it compare numbers. Its allowed values are
         * not fixed here.
         */
        private int isEnd;
        private boolean isNewRecord;
        /**
         * levelNum is an int, so entries can be ordered or grouped by it without parsing.
         */
        private int levelNum;
        private String typeName;
        private String updateDate;
        private String createDate;

        public String getCode() {
            return code;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public int getLevelNum() {
            return levelNum;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getUpdateDate() {
            return updateDate;
        }
    }
}

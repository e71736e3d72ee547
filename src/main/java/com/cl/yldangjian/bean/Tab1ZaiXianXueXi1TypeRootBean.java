/*
 * Carries the top-level learning category list as a paged response: data holds paging fields and
 * category rows with a name, a level number and an isEnd flag. getTotalPage() passes the total to
 * PageUtil.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 功能：最上层的分类列表数据
 */

public class Tab1ZaiXianXueXi1TypeRootBean extends StatusBean {
    private Tab1ZaiXianXueXi1TypeBean data;

    public Tab1ZaiXianXueXi1TypeBean getData() {
        return data;
    }

    public static class Tab1ZaiXianXueXi1TypeBean extends BaseBean {
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab1ZaiXianXueXi1TypeListBean> list;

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
         * Computed from count alone on each call; pageSize does not enter it.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1ZaiXianXueXi1TypeListBean> getList() {
            return list;
        }
    }

    public static class Tab1ZaiXianXueXi1TypeListBean extends BaseBean {

        private String id;//主键id
        private boolean isNewRecord;
        private String createDate;//创建时间
        private String updateDate;//更新时间
        private String code;//教育号
        /**
         * Display name of the category; the rows carry no separate name field.
         */
        private String typeName;//分类名称
        /**
         * Int, so it reads 0 if the response omits it.
         */
        private int levelNum;//分类层级数
        /**
         * Also an int flag: a missing value and an explicit 0 both read 0 and cannot be told
         * apart.
         */
        private int isEnd;//是否到头

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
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

        public String getTypeName() {
            return typeName;
        }

        public int getLevelNum() {
            return levelNum;
        }

        public int getIsEnd() {
            return isEnd;
        }
    }
}

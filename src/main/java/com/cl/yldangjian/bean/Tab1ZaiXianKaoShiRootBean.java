package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 在线考试分页列表
 */
public class Tab1ZaiXianKaoShiRootBean extends StatusBean {

    private Tab1ZaiXianKaoShiBean data;

    public Tab1ZaiXianKaoShiBean getData() {
        return data;
    }

    public static class Tab1ZaiXianKaoShiBean extends BaseBean {

        private int count;
        private List<Tab1ZaiXianKaoShiListBean> list;

        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab1ZaiXianKaoShiListBean> getList() {
            return list;
        }
    }

    public static class Tab1ZaiXianKaoShiListBean extends BaseBean {

        private String id;
        private String icon;
        private String sjmc;//试卷名称
        private String stTotalNum;//试题总数
        private int kszsj;//考试总时间

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getSjmc() {
            return sjmc;
        }

        public String getStTotalNum() {
            return stTotalNum;
        }

        public int getKszsj() {
            return kszsj;
        }
    }
}

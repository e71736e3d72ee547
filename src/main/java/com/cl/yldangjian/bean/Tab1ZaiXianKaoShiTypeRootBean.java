/*
 * Holds a plain list under data, with no count and no paging. Each entry exposes only an id and a
 * name.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab1ZaiXianKaoShiTypeRootBean extends StatusBean {

    private List<Tab1ZaiXianKaoShiTypeBean> data;

    public List<Tab1ZaiXianKaoShiTypeBean> getData() {
        return data;
    }

    /**
     * Entries extend StatusBean rather than BaseBean, so each one also carries whatever StatusBean
     * declares.
     */
    public static class Tab1ZaiXianKaoShiTypeBean extends StatusBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

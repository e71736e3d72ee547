/*
 * Models the reply returned after adding a live item. Its data carries the new id, a cid and a
 * pushStream string, read through getData() and three getters, and each is null if the reply omits
 * it.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab2ZhiBoAddRootBean extends StatusBean {

    /**
     * data : {"pushStream":"string","cid":"string","id":"string"}
     */

    private Tab2ZhiBoAddBean data;

    public Tab2ZhiBoAddBean getData() {
        return data;
    }

    public static class Tab2ZhiBoAddBean extends BaseBean {
        /**
         * pushStream : string
         * cid : string
         * id : string
         */

        private String pushStream;
        private String cid;
        private String id;

        public String getId() {
            return id;
        }

        public String getPushStream() {
            return pushStream;
        }

        public String getCid() {
            return cid;
        }
    }
}

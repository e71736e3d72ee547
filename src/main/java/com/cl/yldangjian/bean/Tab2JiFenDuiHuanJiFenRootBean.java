/*
 * Models a reply whose data carries only a points total. integralNum is a boxed Double, so an
 * absent value comes back as null rather than 0.0, and callers must check for null before unboxing
 * it.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab2JiFenDuiHuanJiFenRootBean extends StatusBean {

    /**
     * data : {"integralNum":0.0}
     */

    private Tab2JiFenDuiHuanJiFenBean data;

    public Tab2JiFenDuiHuanJiFenBean getData() {
        return data;
    }

    public static class Tab2JiFenDuiHuanJiFenBean extends BaseBean {
        /**
         * integralNum : 0.0
         */

        private Double integralNum;

        public Double getIntegralNum() {
            return integralNum;
        }
    }
}

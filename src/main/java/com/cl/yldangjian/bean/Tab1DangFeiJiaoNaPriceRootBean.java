/*
 * Status response carrying one payment amount in its data object.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab1DangFeiJiaoNaPriceRootBean extends StatusBean {
    /**
     * data : {"paySum":"80.00"}
     */

    private Tab1DangFeiJiaoNaPriceBean data;

    public Tab1DangFeiJiaoNaPriceBean getData() {
        return data;
    }

    public static class Tab1DangFeiJiaoNaPriceBean extends BaseBean {
        /**
         * paySum : 80.00
         */

        private String paySum;

        /**
         * The amount stays text, so its decimal digits are kept as received; callers must parse it
         * before any arithmetic.
         */
        public String getPaySum() {
            return paySum;
        }
    }
}

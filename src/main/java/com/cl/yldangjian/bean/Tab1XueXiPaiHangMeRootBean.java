/*
 * Wraps a single Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean under data, reusing that row
 * type in place of a page object.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab1XueXiPaiHangMeRootBean extends StatusBean {

    private Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean data;

    public Tab1XueXiPaiHangRootBean.Tab1XueXiPaiHangListBean getData() {
        return data;
    }
}

package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;

/**
 * 推送附加字段，key决定打开的页面
 */
public class TuiSongBean extends BaseBean {

    private String key;

    public String getKey() {
        return key;
    }
}

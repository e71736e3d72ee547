/*
 * Mutable pair of strings with a getter and setter for each, so a chosen result can be filled in
 * after construction and handed back.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;

/**
 * 候选项选中的结果：key为名称，value为id，多个以逗号分隔
 */
public class ChoiceOptionResultBean extends BaseBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

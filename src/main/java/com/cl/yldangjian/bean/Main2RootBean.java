/*
 * Status response that also serves as a row model for a multi-type list. getItemType reports the
 * locally set adapterItemType, which defaults to ITEM_TYPE_ITEM, and two extra fields carry data
 * that callers attach through the setters.
 */
package com.cl.yldangjian.bean;

import android.support.annotation.IntDef;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Main2RootBean extends StatusBean implements MultiItemEntity {

    /**
     * The annotation has source retention only, so it lets tools flag ints outside the listed
     * constants but does nothing at runtime.
     */
    @IntDef({ITEM_TYPE_HEAD_1, ITEM_TYPE_HEAD_2, ITEM_TYPE_HEAD_3, ITEM_TYPE_HEAD_4, ITEM_TYPE_ITEM_TITLE, ITEM_TYPE_ITEM, ITEM_TYPE_HEAD_5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    /**
     * BaseQuickAdapter's multi-item support reads this value to choose a row layout, so it returns
     * the local field rather than anything taken from the response.
     */
    @Override
    public int getItemType() {
        return adapterItemType;
    }

    //adapter item type
    public static final int ITEM_TYPE_HEAD_1 = 0x0;
    /**
     * The seven values must stay distinct, since each one names a different row type; HEAD_5 takes
     * 0x6, which comes after ITEM's 0x5.
     */
    public static final int ITEM_TYPE_HEAD_2 = 0x1;
    public static final int ITEM_TYPE_HEAD_3 = 0x2;
    public static final int ITEM_TYPE_HEAD_4 = 0x3;
    public static final int ITEM_TYPE_ITEM_TITLE = 0x4;
    public static final int ITEM_TYPE_ITEM = 0x5;
    public static final int ITEM_TYPE_HEAD_5 = 0x6;
    //adapter item type

    /**
     * 本地自定义adapter item type
     * 默认是{@link #ITEM_TYPE_ITEM}
     */
    @ItemType
    private int adapterItemType = ITEM_TYPE_ITEM;

    @ItemType
    public int getAdapterItemType() {
        return adapterItemType;
    }

    /**
     * Nothing checks the value at runtime; the annotation only guides static checks.
     */
    public void setAdapterItemType(@ItemType int adapterItemType) {
        this.adapterItemType = adapterItemType;
    }

    //附加字段
    private List<Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean> fengCaiList;
    private Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean fuwuBean;

    public List<Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean> getFengCaiList() {
        return fengCaiList;
    }

    public void setFengCaiList(List<Tab2ZhiYuanZheFengCaiRootBean.Tab2ZhiYuanZheFengCaiListBean> fengCaiList) {
        this.fengCaiList = fengCaiList;
    }

    public Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean getFuwuBean() {
        return fuwuBean;
    }

    public void setFuwuBean(Tab2ZhiYuanFuWu1RootBean.Tab2ZhiYuanFuWu1ListBean fuwuBean) {
        this.fuwuBean = fuwuBean;
    }
    //附加字段
}

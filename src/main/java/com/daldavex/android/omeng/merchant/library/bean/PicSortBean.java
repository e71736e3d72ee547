/*
 * Bean with no fields of its own; its nested SortBean carries a single integer sort order.
 */
package com.daldavex.android.omeng.merchant.library.bean;

/**
 * 图片排序
 */
public class PicSortBean extends BaseBean {

    public static class SortBean extends BaseBean {
        private int sort;

        public int getSort() {
            return sort;
        }
    }
}

/*
 * Orders picture entries by ascending sort value, returning -1, 0 or 1, for use when sorting lists
 * of them.
 */
package com.daldavex.android.omeng.merchant.library.util;

import com.daldavex.android.omeng.merchant.library.bean.PicSortBean;

import java.util.Comparator;

/**
 * 图片排序比较器
 */
public class SortPicComparator implements Comparator<PicSortBean.SortBean> {

    @Override
    public int compare(PicSortBean.SortBean o1, PicSortBean.SortBean o2) {
        if (o1.getSort() > o2.getSort())
            return 1;
        if (o1.getSort() < o2.getSort())
            return -1;
        return 0;
    }
}

/*
 * Adds spacing px above every item except the first, giving equal gaps between rows and none at
 * the list's edges.
 */
package com.daldavex.android.omeng.merchant.library.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的条目间距，第一条之上不留
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    /**
     * @param spacing 间距，单位px
     */
    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both position 0 and -1, for views being removed, get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}

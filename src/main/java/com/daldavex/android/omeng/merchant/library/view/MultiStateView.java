/*
 * A FrameLayout that shows at most one of four views: a child added from outside as content, or
 * one of three error, empty and loading layouts inflated in the constructor. Every addView and
 * setViewState call reruns updateViews, which makes the view for the current state VISIBLE and
 * hides the rest.
 */
package com.daldavex.android.omeng.merchant.library.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldavex.android.omeng.merchant.library.R;

/**
 * 多状态布局：内容（布局中的子View）、错误、空数据、加载中，同一时刻只显示一种
 */
public class MultiStateView extends FrameLayout {

    /**
     * State values. Any other number passed to setViewState falls through to the content view in
     * getView.
     */
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private final View mErrorView;
    private final View mEmptyView;
    private final View mLoadingView;
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each field is assigned before its addView call, so the override recognises it as a state
        // view rather than taking it for content.
        mErrorView = inflater.inflate(R.layout.msv_error_view, this, false);
        addView(mErrorView);
        mEmptyView = inflater.inflate(R.layout.msv_empty_view, this, false);
        addView(mEmptyView);
        mLoadingView = inflater.inflate(R.layout.msv_loading_view, this, false);
        addView(mLoadingView);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every ViewGroup addView overload ends here, so any child other than the three state
        // views becomes content, and a later one replaces the earlier one as mContentView.
        if (child != mErrorView && child != mEmptyView && child != mLoadingView) {
            mContentView = child;
        }
        super.addView(child, index, params);
        // Reapplies visibility, so a newly added child is hidden unless it belongs to the current
        // state.
        updateViews();
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        mViewState = state;
        updateViews();
    }

    /**
     * 在指定状态的View中查找子View
     */
    public <T extends View> T findViewById(int state, @IdRes int id) {
        View view = getView(state);
        return view == null ? null : view.findViewById(id);
    }

    private View getView(int state) {
        switch (state) {
            case VIEW_STATE_ERROR:
                return mErrorView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_LOADING:
                return mLoadingView;
            default:
                return mContentView;
        }
    }

    private void updateViews() {
        View shown = getView(mViewState);
        // The content view is null until a child is added, and the state views are null while the
        // constructor is still adding them, hence the null check.
        for (View view : new View[]{mContentView, mErrorView, mEmptyView, mLoadingView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }
}

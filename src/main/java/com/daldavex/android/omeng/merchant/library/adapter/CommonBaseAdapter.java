package com.daldavex.android.omeng.merchant.library.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter that holds a Context, an inflater and a list of items for subclasses to bind.
 * Subclasses supply getView. They can attach mCommonClickListener to views and override
 * onCommonViewClick to handle the clicks.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mItems;
    protected LayoutInflater mLayoutInflater;

    /**
     * One shared listener instance, so every row view can reuse it instead of allocating its own.
     */
    protected View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCommonViewClick(v);
        }
    };


    public CommonBaseAdapter(Context c) {
        mContext = c;
        mLayoutInflater = LayoutInflater.from(c);
    }

    /**
     * 公共点击事件回调，子类按需重写
     */
    protected void onCommonViewClick(View v){

    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        // With no list set this returns null. Otherwise a position outside the list throws from
        // List.get.
        return mItems == null ? null : mItems.get(position);
    }

    public void setItems(List<T> items) {
        mItems = items;
    }

    public void addItems(List<T> items) {
        // setItems must be called first, because a null list throws here. The list is changed in
        // place and observers are not notified.
        mItems.addAll(items);
    }

    public List<T> getItems() {
        return mItems;
    }

    public void changeData(List<T> items) {
        // A null list is ignored, so the adapter keeps its old items and does not refresh.
        if (null == items) {
            return;
        }
        this.mItems = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped instead of being passed to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable when items move.
        return position;
    }

    public interface CommonBaseAdapterCallback<T> {
        void onCommonBaseAdapterCallback(T data);
    }
}

// Stands in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library, not on a registry):
// a ViewHolder with view lookup, chainable setters and child clicks routed to the adapter.
package com.chad.library.adapter.base;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches child views by id in a SparseArray, offers chainable setters, and sends clicks on
 * children registered with addOnClickListener to the adapter's item-child listener. That needs
 * setAdapter, which is called only for the rows the adapter creates in onCreateViewHolder.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

  private final SparseArray<View> mViews = new SparseArray<>();
  private BaseQuickAdapter mAdapter;

  public BaseViewHolder(View view) {
    super(view);
  }

  void setAdapter(BaseQuickAdapter adapter) {
    mAdapter = adapter;
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getView(@IdRes int viewId) {
    View view = mViews.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      mViews.put(viewId, view);
    }
    return (T) view;
  }

  public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
    TextView view = getView(viewId);
    view.setText(value);
    return this;
  }

  public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
    TextView view = getView(viewId);
    view.setText(strId);
    return this;
  }

  public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
    TextView view = getView(viewId);
    view.setTextColor(textColor);
    return this;
  }

  public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
    View view = getView(viewId);
    view.setBackgroundResource(backgroundRes);
    return this;
  }

  public BaseViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
    View view = getView(viewId);
    view.setBackgroundColor(color);
    return this;
  }

  public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
    ImageView view = getView(viewId);
    view.setImageResource(imageResId);
    return this;
  }

  public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
    View view = getView(viewId);
    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    return this;
  }

  public BaseViewHolder setProgress(@IdRes int viewId, int progress, int max) {
    ProgressBar view = getView(viewId);
    view.setMax(max);
    view.setProgress(progress);
    return this;
  }

  /**
   * A click on this child goes to the adapter's OnItemChildClickListener with the row's position.
   */
  public BaseViewHolder addOnClickListener(@IdRes int viewId) {
    getView(viewId).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int position = getAdapterPosition();
        BaseQuickAdapter.OnItemChildClickListener listener = mAdapter == null ? null : mAdapter.getOnItemChildClickListener();
        if (listener != null && position != RecyclerView.NO_POSITION) {
          listener.onItemChildClick(mAdapter, v, position);
        }
      }
    });
    return this;
  }
}

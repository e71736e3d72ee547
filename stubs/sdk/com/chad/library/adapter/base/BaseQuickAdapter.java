// Stands in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library, not on a registry):
// a RecyclerView adapter over a list, with item and item-child clicks and a load-more footer.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the data list, binds each row through convert, and adds one footer row when a load-more
 * listener is set and enabled. Binding that footer in its default state marks it loading and posts
 * onLoadMoreRequested. loadMoreComplete or loadMoreFail then set its status, and a failed footer
 * retries when tapped. Unlike the library, there are no header, empty or custom load-more views,
 * and the footer is a plain TextView with fixed text.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

  private static final int LOAD_MORE_VIEW = 0x00000222;
  private static final int LOAD_MORE_DEFAULT = 0;
  private static final int LOAD_MORE_LOADING = 1;
  private static final int LOAD_MORE_FAIL = 2;

  protected Context mContext;
  protected LayoutInflater mLayoutInflater;
  protected List<T> mData;
  private int mLayoutResId;

  private OnItemClickListener mOnItemClickListener;
  private OnItemChildClickListener mOnItemChildClickListener;
  private RequestLoadMoreListener mRequestLoadMoreListener;
  private boolean mLoadMoreEnable;
  private int mLoadMoreStatus = LOAD_MORE_DEFAULT;
  private final Handler mHandler = new Handler(Looper.getMainLooper());

  public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
    mData = data == null ? new ArrayList<T>() : data;
    mLayoutResId = layoutResId;
  }

  public BaseQuickAdapter(List<T> data) {
    this(0, data);
  }

  protected abstract void convert(K helper, T item);

  public List<T> getData() {
    return mData;
  }

  public T getItem(int position) {
    return position >= 0 && position < mData.size() ? mData.get(position) : null;
  }

  public void setNewData(List<T> data) {
    mData = data == null ? new ArrayList<T>() : data;
    mLoadMoreStatus = LOAD_MORE_DEFAULT;
    notifyDataSetChanged();
  }

  public void addData(Collection<? extends T> newData) {
    int start = mData.size();
    mData.addAll(newData);
    notifyItemRangeInserted(start, newData.size());
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public void setOnItemChildClickListener(OnItemChildClickListener listener) {
    mOnItemChildClickListener = listener;
  }

  OnItemChildClickListener getOnItemChildClickListener() {
    return mOnItemChildClickListener;
  }

  /**
   * The recyclerView argument is ignored in this stub.
   */
  public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
    mRequestLoadMoreListener = listener;
    mLoadMoreEnable = true;
    mLoadMoreStatus = LOAD_MORE_DEFAULT;
    notifyDataSetChanged();
  }

  public void setEnableLoadMore(boolean enable) {
    int before = getLoadMoreViewCount();
    mLoadMoreEnable = enable;
    if (before != getLoadMoreViewCount()) {
      mLoadMoreStatus = LOAD_MORE_DEFAULT;
      notifyDataSetChanged();
    }
  }

  public void loadMoreComplete() {
    setLoadMoreStatus(LOAD_MORE_DEFAULT);
  }

  public void loadMoreFail() {
    setLoadMoreStatus(LOAD_MORE_FAIL);
  }

  private void setLoadMoreStatus(int status) {
    mLoadMoreStatus = status;
    if (getLoadMoreViewCount() > 0) {
      notifyItemChanged(mData.size());
    }
  }

  private int getLoadMoreViewCount() {
    return mRequestLoadMoreListener != null && mLoadMoreEnable ? 1 : 0;
  }

  @Override public int getItemCount() {
    return mData.size() + getLoadMoreViewCount();
  }

  @Override public int getItemViewType(int position) {
    return position >= mData.size() ? LOAD_MORE_VIEW : getDefItemViewType(position);
  }

  protected int getDefItemViewType(int position) {
    return 0;
  }

  protected int getLayoutId(int viewType) {
    return mLayoutResId;
  }

  @SuppressWarnings("unchecked")
  @Override public K onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    mLayoutInflater = LayoutInflater.from(mContext);
    if (viewType == LOAD_MORE_VIEW) {
      return (K) createLoadMoreViewHolder();
    }
    // This stub always creates a plain BaseViewHolder and casts it to K, while the library creates
    // the holder subclass named by K, so this only works when K is BaseViewHolder itself.
    final K holder = (K) new BaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
    holder.setAdapter(this);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
          mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
        }
      }
    });
    return holder;
  }

  @Override public void onBindViewHolder(K holder, int position) {
    if (holder.getItemViewType() == LOAD_MORE_VIEW) {
      if (mLoadMoreStatus == LOAD_MORE_DEFAULT) {
        // The footer came into view: ask for the next page once.
        mLoadMoreStatus = LOAD_MORE_LOADING;
        requestLoadMore();
      }
      showLoadMoreStatus((TextView) holder.itemView);
    } else {
      convert(holder, mData.get(position));
    }
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      final GridLayoutManager grid = (GridLayoutManager) manager;
      final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
      grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override public int getSpanSize(int position) {
          return getItemViewType(position) == LOAD_MORE_VIEW ? grid.getSpanCount() : lookup.getSpanSize(position);
        }
      });
    }
  }

  private BaseViewHolder createLoadMoreViewHolder() {
    TextView footer = new TextView(mContext);
    float density = mContext.getResources().getDisplayMetrics().density;
    footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
    footer.setGravity(Gravity.CENTER);
    footer.setTextColor(Color.GRAY);
    footer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mLoadMoreStatus == LOAD_MORE_FAIL) {
          mLoadMoreStatus = LOAD_MORE_LOADING;
          showLoadMoreStatus((TextView) v);
          requestLoadMore();
        }
      }
    });
    return new BaseViewHolder(footer);
  }

  private void showLoadMoreStatus(TextView footer) {
    footer.setText(mLoadMoreStatus == LOAD_MORE_FAIL ? "加载失败，点击重试" : "正在加载...");
  }

  private void requestLoadMore() {
    // Posted, so the listener never runs inside a RecyclerView layout pass.
    mHandler.post(new Runnable() {
      @Override public void run() {
        if (mRequestLoadMoreListener != null) {
          mRequestLoadMoreListener.onLoadMoreRequested();
        }
      }
    });
  }

  public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
  }
}

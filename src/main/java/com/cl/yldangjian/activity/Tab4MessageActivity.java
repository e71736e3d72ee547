/*
 * Shows the current user's messages as a paged list with pull-to-refresh and load-more, and opens
 * a message's detail screen on tap. onRefresh fetches page 1 and onLoadMoreRequested fetches the
 * next page. Their Retrofit callbacks pass results to mHandler as codes 1111/2222 (first page
 * success/failure) and 3333/4444 (next page success/failure), which onHandleMessage turns into
 * adapter and MultiStateView updates. mCurrentPage, mTotalPage and mRefreshCount are the shared
 * paging state; mRefreshCount lets a load-more result begun before a refresh be dropped. The
 * activity registers on the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab4MessageAdapter;
import com.cl.yldangjian.bean.Tab4MessageRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class Tab4MessageActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

  private MultiStateView mMultiStateView;

  private TextView mErrorTextView;

  private SwipeRefreshLayout mPullToRefreshView;
  private RecyclerView mRecyclerView;

  private Tab4MessageAdapter mAdapter;

  /**
   * Last page shown in the list, counted from 1. onRefresh resets it to 1, and only a 3333 message
   * with a matching generation advances it.
   */
  private int mCurrentPage = 1;
  /**
   * Page count reported by the latest first-page response. Load-more stays enabled while
   * mCurrentPage is below it.
   */
  private int mTotalPage;
  /**
   * Refresh generation, bumped by each onRefresh. A load-more result is applied only if the value
   * it captured still equals this one. For example, load-more is sent at 2 and the user then
   * refreshes to 3. The page arriving with arg1 2 is ignored, so it neither lands in the new
   * adapter nor advances the page.
   */
  private int mRefreshCount;

  @Override protected void onHandleMessage(Message msg) {
    switch (msg.what) {
      case 1111: {
        handleGetBeanSuccessMsg((Tab4MessageRootBean) msg.obj);
        break;
      }
      case 2222: {
        // obj is the unsuccessful bean, or null when the call failed or returned a non-2xx code.
        // The spinner is stopped so the error view can show.
        fetchDataErrorText(mErrorTextView, msg);
        mPullToRefreshView.setRefreshing(false);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        break;
      }
      case 3333: {
        if (msg.arg1 != mRefreshCount) {
          break;
        }
        mCurrentPage++;
        final Tab4MessageRootBean bean = (Tab4MessageRootBean) msg.obj;

        mAdapter.addData(bean.getData().getList());
        // With mTotalPage 3, load-more stays on after the first page (1 < 3). Once two pages have
        // been appended, 3 < 3 turns it off.
        mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);

        mAdapter.loadMoreComplete();
        break;
      }
      case 4444: {
        // mCurrentPage is left unchanged, so the next load-more asks for the same page again.
        fetchLoadMoreDataError(msg);
        mAdapter.loadMoreFail();
        break;
      }
    }
  }

  /**
   * A new adapter is built on every first-page success, so pages appended before the refresh are
   * discarded. An empty first page shows the empty view without replacing the existing adapter.
   */
  private void handleGetBeanSuccessMsg(Tab4MessageRootBean bean) {
    if (!ListUtils.isEmpty(bean.getData().getList())) {
      mAdapter = new Tab4MessageAdapter(bean.getData().getList());
      mAdapter.setOnItemClickListener(this);
      // Load-more is wired only here, so onLoadMoreRequested can fire only after a non-empty first
      // page.
      mAdapter.setOnLoadMoreListener(this, mRecyclerView);
      mRecyclerView.setAdapter(mAdapter);
      mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);

      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    } else {
      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }
    mPullToRefreshView.setRefreshing(false);
  }

  /**
   * Receives bus messages on the main thread, such as the one the detail screen posts after
   * loading a message. It returns early when mIsSceneEffective is false.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BusMessage busMessage) {
    if (!mIsSceneEffective) {
      return;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tab4_message_activity_layout);

    initView();
    initData();
    // Paired with the unregister in onDestroy, which runs before super.onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override protected void setStatusBar() {
    setTab4StatusBar();
  }

  @Override protected void onCommonViewClick(View view) {
    if (view.getId() == R.id.error_text_view) {
      // Retries from the error view only when a connection exists; otherwise the tap does nothing.
      if (NetWorkUtil.isNetworkConnected(this)) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
      }
    }
  }

  private void initView() {
    initToolbar(R.string.tab4_message_title);

    mMultiStateView = findViewById(R.id.multi_state_view);

    final TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY,
        R.id.empty_text_view);
    emptyTextView.setText(R.string.main_sub_1_text_1);
    emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

    mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
    mErrorTextView.setOnClickListener(mCommonClickListener);

    mPullToRefreshView = findViewById(R.id.pullToRefreshView);
    mPullToRefreshView.setOnRefreshListener(this);

    mRecyclerView = findViewById(R.id.recyclerView);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setHasFixedSize(true);
  }

  private void initData() {
    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    onRefresh();
  }

  /**
   * Starts a first-page load for pull-to-refresh, the initial load and error retry. It resets the
   * page to 1 and bumps mRefreshCount before sending, so any load-more still in flight is treated
   * as stale.
   */
  @Override public void onRefresh() {
    mCurrentPage = 1;
    mRefreshCount++;

    final Map<String, Object> params = new HashMap<>();
    params.put("pageNo", mCurrentPage);
    params.put("userId", AccountUtil.getUserLoginIdString(this));
    params.put("pageSize", AppConstant.PAGE_SIZE);

    final Call<Tab4MessageRootBean> call = DotnetApi.getInstance().getService().getTab4MessageRootBean(params);
    call.enqueue(new retrofit2.Callback<Tab4MessageRootBean>() {
      @Override public void onResponse(Call<Tab4MessageRootBean> call, Response<Tab4MessageRootBean> response) {
        if (response.isSuccessful()) {
          final Tab4MessageRootBean bean = response.body();
          if (bean.isSuccess() && bean.getData() != null) {
            // mTotalPage is set before 1111 is posted, so the handler already has it when deciding
            // whether to enable load-more.
            mTotalPage = bean.getData().getTotalPage();
            mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
          } else {
            mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
          }
        } else {
          mHandler.sendEmptyMessage(2222);
        }
      }

      @Override public void onFailure(Call<Tab4MessageRootBean> call, Throwable t) {
        mHandler.sendEmptyMessage(2222);
      }
    });
  }

  /**
   * Requests mCurrentPage + 1 without changing mCurrentPage. The counter moves only when the
   * matching 3333 result is applied.
   */
  @Override public void onLoadMoreRequested() {
    final int refreshCount = mRefreshCount;
    final Map<String, Object> params = new HashMap<>();
    params.put("pageNo", mCurrentPage + 1);
    params.put("userId", AccountUtil.getUserLoginIdString(this));
    params.put("pageSize", AppConstant.PAGE_SIZE);

    final Call<Tab4MessageRootBean> call = DotnetApi.getInstance().getService().getTab4MessageRootBean(params);
    call.enqueue(new retrofit2.Callback<Tab4MessageRootBean>() {
      @Override public void onResponse(Call<Tab4MessageRootBean> call, Response<Tab4MessageRootBean> response) {
        if (response.isSuccessful()) {
          final Tab4MessageRootBean bean = response.body();
          if (bean.isSuccess() && bean.getData() != null) {
            // refreshCount travels in arg1 so onHandleMessage can compare it with the generation
            // current at delivery time.
            mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
          } else {
            mHandler.sendEmptyMessage(4444);
          }
        } else {
          mHandler.sendEmptyMessage(4444);
        }
      }

      @Override public void onFailure(Call<Tab4MessageRootBean> call, Throwable t) {
        mHandler.sendEmptyMessage(4444);
      }
    });
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    final Tab4MessageRootBean.Tab4MessageListBean bean =
        (Tab4MessageRootBean.Tab4MessageListBean) adapter.getItem(position);
    if (bean != null) {
      // Marks the item read locally and redraws the list before opening the detail screen, which
      // receives the message id through the "id" extra.
      bean.setIsRead("1");
      adapter.notifyDataSetChanged();

      final Intent intent = new Intent(this, Tab4MessageDetailActivity.class);
      intent.putExtra("id", bean.getId());
      startActivity(intent);
    }
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

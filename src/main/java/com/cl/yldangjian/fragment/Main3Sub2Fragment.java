/*
 * Shows a paged, pull-to-refresh RecyclerView list loaded from the DotnetApi service, with a
 * MultiStateView switching between loading, content, empty and error states. The Retrofit
 * callbacks post message codes to mHandler rather than touching views, and onHandleMessage applies
 * them: 1111/2222 for a first page, 3333/4444 for a further page, and 5550/6660 for a like
 * request. onRefresh resets to page 1 and bumps mRefreshCount, and page replies stamped with an
 * older count are dropped. Load-more is wired up only when the "tag" argument is "1", and videos
 * are released on pause.
 */
package com.cl.yldangjian.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Main3Sub2Adapter;
import com.cl.yldangjian.bean.Main3Sub2RootBean;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main3Sub2Fragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
  BaseQuickAdapter.OnItemChildClickListener{

  /**
   * Read from the "tag" argument in onCreateView; only the value "1" attaches the load-more
   * listener to the adapter.
   */
  private String mTag;

  private RecyclerView mRecyclerView;
  private SwipeRefreshLayout mPullToRefreshView;
  private View mRootView;
  private Main3Sub2Adapter mAdapter;

  /**
   * One-based index of the last page shown. It moves forward only when a 3333 reply is accepted,
   * never when a further page is merely requested.
   */
  private int mCurrentPage = 1;
  /**
   * Set from the first-page reply. Load-more stays enabled while mCurrentPage < mTotalPage; with 3
   * total pages it is enabled at page 1 and at page 2, and turns off once page 3 is added.
   */
  private int mTotalPage;
  /**
   * Generation counter bumped by each onRefresh. Load-more requests carry the value current when
   * they started, so replies from before a refresh can be recognised.
   */
  private int mRefreshCount;
  private TextView mErrorTextView;
  private MultiStateView mMultiStateView;
  
  /**
   * The last item whose like button was tapped. The 5550 result is written back into the item
   * carried along with that request's reply.
   */
  private Main3Sub2RootBean.Main3Sub2ListBean mZanBean;
  
  @Override
  protected void onHandleMessage(Message msg) {
    switch (msg.what) {
      case 1111:
        handleGetBeanSuccessMsg((Main3Sub2RootBean) msg.obj);

        break;

      case 2222:
        fetchDataErrorText(mErrorTextView, msg);
        mPullToRefreshView.setRefreshing(false);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        break;

      case 3333:
        // A reply stamped with an older count belongs to a list that a refresh has since replaced,
        // so appending it would mix pages of the old and new lists.
        if (msg.arg1 != mRefreshCount) {
          break;
        }
        mCurrentPage++;
        mAdapter.addData(((Main3Sub2RootBean) msg.obj).getData().getList());
        mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
        mAdapter.loadMoreComplete();
        break;
      case 4444:
        // Unlike 3333, failures carry no count, so a stale failure still marks the current
        // load-more as failed.
        fetchLoadMoreDataError(msg);
        mAdapter.loadMoreFail();
        break;
      
      case 6660:
        fetchSaveDataError(msg, R.string.tab1_djdt_detail_text_12);
        break;
      case 5550:
        Pair<Main3Sub2RootBean.Main3Sub2ListBean, ResultRootBean> zanPair =
            (Pair<Main3Sub2RootBean.Main3Sub2ListBean, ResultRootBean>) msg.obj;
        Main3Sub2RootBean.Main3Sub2ListBean zanBean = zanPair.first;
        ResultRootBean bean = zanPair.second;
        // zanBean can be null if no item was captured; the count comes from the server reply. The
        // toast below is shown even when the reply has no data.
        if (zanBean != null && bean.getData() != null) {
            zanBean.setIsPip("1");

            zanBean.setPipNum(bean.getData().getPipNum());
            // The whole list is redrawn because the tapped item's position is not kept.
            mAdapter.notifyDataSetChanged();
        }
        showToast(R.string.tab1_djdt_detail_text_11);
        break;
    }
    
  }

  

  private void handleGetBeanSuccessMsg(Main3Sub2RootBean bean) {
    if(!ListUtils.isEmpty(bean.getData().getList())) {
      // Each non-empty first page builds a fresh adapter, dropping the previous one, its items and
      // its listeners, which are then attached again.
      mAdapter = new Main3Sub2Adapter(bean.getData().getList());
      mAdapter.setOnItemChildClickListener(this);
      mAdapter.setListener(new Main3Sub2Adapter.OnItemVideoStartPlayListener() {
        @Override
        public void onItemVideoStartPlay(String id) {
          saveTab3SheQuDongTaiMoviePlay(id);
          // Redraws the list after the play event is reported, whose reply is not awaited.
          mAdapter.notifyDataSetChanged();
        }
      });
      if(TextUtils.equals(mTag, "1")) {
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
      }
      mRecyclerView.setAdapter(mAdapter);
      // mTotalPage is written in the network callback before message 1111 is sent, so it already
      // matches this page here.
      mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    } else {
      // An empty first page leaves the previous adapter, if any, on the RecyclerView behind the
      // empty view.
      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    mPullToRefreshView.setRefreshing(false);
  }

  public static Fragment newInstance(String tag) {
    Fragment fragment = new Main3Sub2Fragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("tag", tag);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Relies on arguments set by newInstance; a missing tag becomes "" and load-more stays off.
    mTag = getArguments().getString("tag", "");
    mRootView = inflater.inflate(R.layout.main_3_sub_2_fragment_layout, container, false);
    initView();
    initData();
    return mRootView;
  }

  @Override
  protected void onCommonViewClick(View v) {
    // A tap on the error text retries only when a network connection exists; otherwise it does
    // nothing.
    if(v.getId() == R.id.error_text_view && NetWorkUtil.isNetworkConnected(getActivity())) {
      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
      onRefresh();
    }
  }

  private void initView() {
    mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
    TextView emptyTextView =  mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY,R.id.empty_text_view);
    emptyTextView.setText(R.string.main_sub_1_text_1);
    emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
    mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR,R.id.error_text_view);

    mErrorTextView.setOnClickListener(mCommonClickListener);

    mPullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
    mPullToRefreshView.setOnRefreshListener(this);

    mRecyclerView = mRootView.findViewById(R.id.recyclerView);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setHasFixedSize(true);
  }

  private void initData() {
    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    onRefresh();
  }

  @Override
  public void onRefresh() {
    // Resetting the page and bumping the count before sending means any load-more still in flight
    // is ignored when it returns.
    mCurrentPage = 1;
    mRefreshCount++;
    Map<String, Object> paramMap = new HashMap<>();
    paramMap.put("pageNo", mCurrentPage);
    paramMap.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
    paramMap.put("pageSize", AppConstant.PAGE_SIZE);
    paramMap.put("phoneType", "android");
    DotnetApi.getInstance().getService().getMain3Sub2RootBean(paramMap).enqueue(new Callback<Main3Sub2RootBean>() {
      @Override
      public void onResponse(Call<Main3Sub2RootBean> call, Response<Main3Sub2RootBean> response) {
        if(response.isSuccessful()) {
          Main3Sub2RootBean bean = response.body();
          // Only a successful reply with data updates mTotalPage; a business failure passes the
          // bean to 2222 so its text can be shown.
          if(bean.isSuccess() && bean.getData() != null) {
            mTotalPage = bean.getData().getTotalPage();
            mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
          } else {
            mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
          }
        } else {
          mHandler.sendEmptyMessage(2222);
        }
      }

      @Override
      public void onFailure(Call<Main3Sub2RootBean> call, Throwable t) {
        mHandler.sendEmptyMessage(2222);
      }
    });
  }

  @Override
  public void onLoadMoreRequested() {
    // Snapshot of the generation, sent back as arg1 and compared in case 3333.
    final int refreshCount = mRefreshCount;
    Map<String, Object> paramMap = new HashMap<>();
    // Asks for the page after the current one without advancing mCurrentPage, so a failed request
    // can be repeated for the same page.
    paramMap.put("pageNo", mCurrentPage + 1);
    paramMap.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
    paramMap.put("pageSize", AppConstant.PAGE_SIZE);
    paramMap.put("phoneType", "android");
    DotnetApi.getInstance().getService().getMain3Sub2RootBean(paramMap).enqueue(new Callback<Main3Sub2RootBean>() {
      @Override
      public void onResponse(Call<Main3Sub2RootBean> call, Response<Main3Sub2RootBean> response) {
        if(response.isSuccessful()) {
          Main3Sub2RootBean bean = response.body();
          if(bean.isSuccess() && bean.getData() != null) {
            mHandler.sendMessage(mHandler
              .obtainMessage(3333, refreshCount, 0, bean));
          } else {
            mHandler.sendEmptyMessage(4444);
          }
        } else {
          mHandler.sendEmptyMessage(4444);
        }
      }

      @Override
      public void onFailure(Call<Main3Sub2RootBean> call, Throwable t) {
        mHandler.sendEmptyMessage(4444);
      }
    });
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int posistion) {
    switch (view.getId()) {
      case R.id.zan_text_view:
        // Kept in a field so saveTab3SheQuDongTaiMovieZan can capture it when sending the request.
        mZanBean = (Main3Sub2RootBean.Main3Sub2ListBean) adapter.getItem(posistion);
        if (mZanBean != null) {
            // An item already marked "1" shows a toast and sends no request.
            if (TextUtils.equals(mZanBean.getIsPip(), "1")) {
                showToast(R.string.tab3_sqdt_text_12);
                return;
            }
            saveTab3SheQuDongTaiMovieZan(mZanBean.getId());
        }
        break;
    }
  }
  
  // 保存播放事件
  private void saveTab3SheQuDongTaiMoviePlay(String id) {
      Map<String, Object> paramMap = new HashMap<>();
      paramMap.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
      paramMap.put("id", id);
      // Fire-and-forget: both callbacks are empty, so replies and failures have no effect.
      DotnetApi.getInstance().getService().saveTab3SheQuDongTaiMoviePlay(paramMap).enqueue(new Callback<StatusBean>() {
          @Override
          public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
          }

          @Override
          public void onFailure(Call<StatusBean> call, Throwable t) {
          }
      });
  }
  
  // 保存点赞事件
  private void saveTab3SheQuDongTaiMovieZan(String id) {
      // Captured per request so a later tap that replaces mZanBean cannot redirect this reply to
      // another item.
      final Main3Sub2RootBean.Main3Sub2ListBean zanBean = mZanBean;
      Map<String, Object> paramMap = new HashMap<>();
      paramMap.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
      paramMap.put("id", id);
      DotnetApi.getInstance().getService().saveTab3SheQuDongTaiMovieZan(paramMap).enqueue(new Callback<ResultRootBean>() {
          @Override
          public void onResponse(Call<ResultRootBean> call, Response<ResultRootBean> response) {
              if(response.isSuccessful()) {
                  ResultRootBean bean = response.body();
                  if (bean.isSuccess()) {
                      mHandler.sendMessage(mHandler
                              .obtainMessage(5550, new Pair<>(zanBean, bean)));
                  } else {
                      // A business failure carries the server's message; the non-success and
                      // failure branches below send 6660 with no text.
                      mHandler.sendMessage(mHandler
                              .obtainMessage(6660, bean.getMsg()));
                  }
              } else {
                  mHandler.sendEmptyMessage(6660);
              }
          }

          @Override
          public void onFailure(Call<ResultRootBean> call, Throwable t) {
              mHandler.sendEmptyMessage(6660);
          }
      });
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // Stops any playing video when the fragment leaves the foreground.
    JZVideoPlayer.releaseAllVideos();
  }
}

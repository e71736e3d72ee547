package com.cl.yldangjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab1DangJianDongTaiDetailActivity;
import com.cl.yldangjian.adapter.MainSub1Adapter;
import com.cl.yldangjian.bean.MainSub1RootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 党建动态列表
 */
public class MainSub1Fragment extends BaseFragment implements
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemClickListener {

  private MultiStateView mMultiStateView;
  private TextView mErrorTextView;
  private SwipeRefreshLayout mPullToRefreshView;
  private RecyclerView mRecyclerView;
  private View mRootView;
  private MainSub1Adapter mAdapter;
  private int mCurrentPage = 1;
  private int mTotalPage;
  private int mRefreshCount;
  private String mTag;

  @Override
  protected void onHandleMessage(Message msg) {
    switch (msg.what) {
      case 1111:
        handleGetBeanSuccessMsg((MainSub1RootBean) msg.obj);
        break;
      case 2222:
        fetchDataErrorText(mErrorTextView, msg);
        mPullToRefreshView.setRefreshing(false);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        break;
      case 4444:
        fetchLoadMoreDataError(msg);
        mAdapter.loadMoreFail();
        break;
      case 3333:
        if (msg.arg1 != mRefreshCount) {
          break;
        }
        mCurrentPage++;
        mAdapter.addData(((MainSub1RootBean) msg.obj).getData().getList());
        mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
        mAdapter.loadMoreComplete();
        break;
    }
  }

  private void handleGetBeanSuccessMsg(MainSub1RootBean bean) {
    if (!ListUtils.isEmpty(bean.getData().getList())) {
      mAdapter = new MainSub1Adapter(bean.getData().getList());
      mAdapter.setOnItemClickListener(this);
      if (TextUtils.equals(mTag, "1")) {
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
      }
      mRecyclerView.setAdapter(mAdapter);
      mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    } else {
      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }
    mPullToRefreshView.setRefreshing(false);
  }

  public static Fragment newInstance(String tag) {
    Fragment fragment = new MainSub1Fragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("tag", tag);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BusMessage messageEvent) {
    if (!mIsSceneEffective) {
      return;
    }
    if (messageEvent.what == BusMessage.DJDT_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE) {
      onRefresh();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mTag = getArguments().getString("tag", "");
    mRootView = inflater.inflate(R.layout.main_sub_1_fragment_layout, container, false);
    initView();
    initData();
    return mRootView;
  }

  @Override
  protected void onCommonViewClick(View v) {
    switch (v.getId()) {
      case R.id.error_text_view:
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
          return;
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
        break;
    }
  }

  private void initView() {
    mMultiStateView = mRootView.findViewById(R.id.multi_state_view);
    TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
    emptyTextView.setText(R.string.main_sub_1_text_1);
    emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
    mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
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
    mCurrentPage = 1;
    mRefreshCount++;
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
    params.put("type.value", "1");
    params.put("pageNo", mCurrentPage);
    params.put("pageSize", AppConstant.PAGE_SIZE);
    DotnetApi.getInstance().getService().getMainSub1RootBean(params).enqueue(new Callback<MainSub1RootBean>() {
      @Override
      public void onResponse(Call<MainSub1RootBean> call, Response<MainSub1RootBean> response) {
        if (response.isSuccessful()) {
          MainSub1RootBean bean = response.body();
          if (bean.isSuccess() && bean.getData() != null) {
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
      public void onFailure(Call<MainSub1RootBean> call, Throwable t) {
        mHandler.sendEmptyMessage(2222);
      }
    });
  }

  @Override
  public void onLoadMoreRequested() {
    final int refreshCount = mRefreshCount;
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
    params.put("type.value", "1");
    params.put("pageNo", mCurrentPage + 1);
    params.put("pageSize", AppConstant.PAGE_SIZE);
    DotnetApi.getInstance().getService().getMainSub1RootBean(params).enqueue(new Callback<MainSub1RootBean>() {
      @Override
      public void onResponse(Call<MainSub1RootBean> call, Response<MainSub1RootBean> response) {
        if (response.isSuccessful()) {
          MainSub1RootBean bean = response.body();
          if (bean.isSuccess() && bean.getData() != null) {
            mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, bean));
          } else {
            mHandler.sendEmptyMessage(4444);
          }
        } else {
          mHandler.sendEmptyMessage(4444);
        }
      }

      @Override
      public void onFailure(Call<MainSub1RootBean> call, Throwable t) {
        mHandler.sendEmptyMessage(4444);
      }
    });
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    MainSub1RootBean.MainSub1ListBean bean = (MainSub1RootBean.MainSub1ListBean) adapter.getItem(position);
    if (bean == null) {
      return;
    }
    BaseActivity activity = (BaseActivity) getActivity();
    Intent intent = new Intent(activity, Tab1DangJianDongTaiDetailActivity.class);
    intent.putExtra("id", bean.getId());
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}

/*
 * Shows a paged list of live broadcasts with pull-to-refresh, load-more, entry into a live room
 * and a like button per item. Each Retrofit callback only posts a numbered message to the
 * inherited mHandler, and onHandleMessage applies it to the views: 1111 and 2222 for a first-page
 * result, 3333 and 4444 for further pages, 5550 and 6660 for likes. mCurrentPage, mTotalPage and
 * mRefreshCount are shared between the request methods and that handler; mRefreshCount lets a
 * load-more result that began before a refresh be thrown away. EventBus messages start a refresh
 * or report leaving a broadcast; registration in onCreate is undone in onDestroy.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab2ZhiBoAdapter;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.bean.Tab2ZhiBoRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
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

public class Tab2ZhiBoActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Built on the first non-empty first page and reused afterwards; it stays null while no list
     * has been shown.
     */
    private Tab2ZhiBoAdapter mAdapter;
    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;

    /**
     * Last page already shown; refresh resets it to 1 and only a delivered 3333 result moves it
     * forward.
     */
    private int mCurrentPage = 1;
    /**
     * Written inside the refresh callback before 1111 is posted, so the handler already compares
     * against the new total.
     */
    private int mTotalPage;
    /**
     * Raised on every refresh and captured by each load-more request, acting as a generation
     * number.
     */
    private int mRefreshCount;
    private TextView mFaQiTextView;
    /**
     * The last item whose like button was tapped. A like success (5550) updates the item that
     * was tapped for that request, carried along with the response.
     */
    private Tab2ZhiBoRootBean.Tab2ZhiBoListBean mZanBean;

    @Override
    protected void onHandleMessage(Message msg) {
        // Success and failure codes come in pairs from the three request methods below; unknown
        // codes are ignored.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab2ZhiBoRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Drops stale pages. Example: a load-more captures count 3, the user pulls to
                // refresh so the count becomes 4, and the late page 2 arrives with arg1 3; it is
                // neither appended to the fresh list nor allowed to advance mCurrentPage.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage++;
                Tab2ZhiBoRootBean bean = (Tab2ZhiBoRootBean) msg.obj;
                mAdapter.addData(bean.getData().getList());

                // With mTotalPage 3, arriving page 2 leaves mCurrentPage at 2, so load-more stays
                // on; after page 3 it is 3 and load-more turns off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                fetchLoadMoreDataError(msg);
                // mCurrentPage is untouched on failure, so the next attempt asks for the same page
                // again.
                mAdapter.loadMoreFail();
                break;
            case 5550:
                Pair<Tab2ZhiBoRootBean.Tab2ZhiBoListBean, ResultRootBean> zanPair =
                        (Pair<Tab2ZhiBoRootBean.Tab2ZhiBoListBean, ResultRootBean>) msg.obj;
                Tab2ZhiBoRootBean.Tab2ZhiBoListBean zanBean = zanPair.first;
                ResultRootBean resultBean = zanPair.second;
                // The toast below is shown even when no count came back; only the item update
                // depends on the data.
                if (zanBean != null && resultBean.getData() != null) {
                    // Marks the item as liked and takes the server's count instead of adding one
                    // locally.
                    zanBean.setIsPip("1");
                    zanBean.setPipNum(resultBean.getData().getPipNum());
                    mAdapter.notifyDataSetChanged();
                }
                showToast(R.string.tab1_djdt_detail_text_11);
                break;
            case 6660:
                fetchSaveDataError(msg, R.string.tab1_djdt_detail_text_12);
                break;
        }
    }

    /**
     * Handles a first-page result: on a non-empty list it replaces the adapter's data, or builds
     * the adapter and wires its click and load-more listeners on first use, then enables load-more
     * only when mTotalPage exceeds 1, since mCurrentPage is 1 here. An empty list shows the empty
     * state instead. The add button's visibility is rechecked against the manager flag on every
     * refresh, and the refresh spinner is stopped in both cases.
     */
    private void handleGetBeanSuccessMsg(Tab2ZhiBoRootBean rootBean) {
        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            if (mAdapter != null) {
                mAdapter.setNewData(rootBean.getData().getList());
            } else {
                mAdapter = new Tab2ZhiBoAdapter(rootBean.getData().getList());
                mAdapter.setOnItemChildClickListener(this);
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        if (TextUtils.equals(AccountUtil.getIsManagerString(this), "1")) {
            mFaQiTextView.setVisibility(View.VISIBLE);
        } else {
            mFaQiTextView.setVisibility(View.INVISIBLE);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMessage) {
        // Events are ignored while the inherited mIsSceneEffective flag is false.
        if (!mIsSceneEffective) return;
        switch (busMessage.what) {
            case BusMessage.WSZB_ADD_REFRESH_LIST_MESSAGE:
                onRefresh();
                break;
            case BusMessage.WSZB_EXIT_REFRESH_LIST_MESSAGE:
                // The event object's string form is sent as the broadcast id.
                backBroadcastTab2ZhiBo(busMessage.obj.toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tab2_zhi_bo_activity_layout);
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Retry from the error view happens only with a network connection; otherwise the tap does
        // nothing.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.faqi_text_view) {
            startActivity(new Intent(Tab2ZhiBoActivity.this, Tab2ZhiBoAddActivity.class));
        }
    }

    private void initView() {
        initToolbar(R.string.tab2_wszb_title);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.tab2_wszb_text_10);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab2_zhi_bo_no_data_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);

        mFaQiTextView = findViewById(R.id.faqi_text_view);
        mFaQiTextView.setOnClickListener(mCommonClickListener);
        // Kept hidden until a successful first page has checked whether the account is a manager.
        mFaQiTextView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);

        DotnetApi.getInstance().getService().getTab2ZhiBoRootBean(params)
                .enqueue(new Callback<Tab2ZhiBoRootBean>() {
                    @Override
                    public void onResponse(Call<Tab2ZhiBoRootBean> call, Response<Tab2ZhiBoRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab2ZhiBoRootBean bean = response.body();
                            if (bean.isSuccess() && bean.getData() != null) {
                                mTotalPage = bean.getData().getTotalPage();
                                mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                            } else {
                                // The failed bean is handed to 2222 so its error text can be used;
                                // a non-2xx response or network failure sends 2222 without one.
                                mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab2ZhiBoRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured now so the handler can tell whether a refresh happened while this page was
        // loading.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Asks for the next page without changing mCurrentPage; the counter moves only when 3333
        // is handled.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);

        DotnetApi.getInstance().getService().getTab2ZhiBoRootBean(params)
                .enqueue(new Callback<Tab2ZhiBoRootBean>() {
                    @Override
                    public void onResponse(Call<Tab2ZhiBoRootBean> call, Response<Tab2ZhiBoRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab2ZhiBoRootBean bean = response.body();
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
                    public void onFailure(Call<Tab2ZhiBoRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only items reporting isLive open the player; others just show a toast.
        if (view.getId() == R.id.item_container) {
            Tab2ZhiBoRootBean.Tab2ZhiBoListBean bean = (Tab2ZhiBoRootBean.Tab2ZhiBoListBean) adapter.getItem(position);
            if (bean != null) {
                if (bean.isLive()) {
                    enterLiveRoom(bean);
                } else {
                    showToast(R.string.tab2_wszb_text_31);
                }
            }
        } else if (view.getId() == R.id.zan_text_view) {
            mZanBean = (Tab2ZhiBoRootBean.Tab2ZhiBoListBean) adapter.getItem(position);
            if (mZanBean != null) {
                // An item already marked "1" is not sent again; the user only gets a toast.
                if (TextUtils.equals(mZanBean.getIsPip(), "1")) {
                    showToast(R.string.tab3_sqdt_text_12);
                } else {
                    saveTab2ZhiBoZan(mZanBean.getId());
                }
            }
        }
    }

    /**
     * 进入直播间
     */
    private void enterLiveRoom(Tab2ZhiBoRootBean.Tab2ZhiBoListBean bean) {
        String videoPath = bean.getRtmpPullStream();
        // The stream id and pull-stream URL travel as extras together with fixed media and decode
        // type strings.
        Intent intent = new Intent(this, NEVideoPlayerActivity.class);
        intent.putExtra("liveId", bean.getId());
        intent.putExtra("media_type", "livestream");
        intent.putExtra("decode_type", "software");

        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
    }

    /**
     * Tells the server the user left the given broadcast; both the response and any failure are
     * ignored.
     */
    private void backBroadcastTab2ZhiBo(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", id);
        DotnetApi.getInstance().getService().backBroadcastTab2ZhiBo(params).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {

            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {

            }
        });
    }

    private void saveTab2ZhiBoZan(String id) {
        // Copies mZanBean now, so a later tap that reassigns the field cannot redirect this
        // response to another item.
        final Tab2ZhiBoRootBean.Tab2ZhiBoListBean zanBean = mZanBean;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", id);
        DotnetApi.getInstance().getService().saveTab2ZhiBoZan(params).enqueue(new Callback<ResultRootBean>() {
            @Override
            public void onResponse(Call<ResultRootBean> call, Response<ResultRootBean> response) {
                if (response.isSuccessful()) {
                    ResultRootBean bean = response.body();
                    if (bean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5550, new Pair<>(zanBean, bean)));
                    } else {
                        // The server's message goes to 6660 for display; HTTP errors and network
                        // failures send 6660 empty, leaving the fallback string.
                        mHandler.sendMessage(mHandler.obtainMessage(6660, bean.getMsg()));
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription registered in onCreate so events no longer reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}

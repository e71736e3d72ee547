/*
 * Shows one reply and the replies under it as a paged list, and lets the user like entries and
 * post a new reply beneath it. onCreate reads the topic id and the parent reply from the intent.
 * onRefresh then loads page 1, and onLoadMoreRequested appends later pages. Each network callback
 * posts a message code on mHandler, and onHandleMessage applies the result to the views.
 * mCurrentPage, mTotalPage and mRefreshCount are shared by the two paging paths, and a successful
 * like or reply posts an EventBus event and calls onRefresh again.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1HuDongPingLunDetailReplyDetailAdapter;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailReplyDetailRootBean;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailReplyRootBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
互动评论回复详情Activity
 */
public class Tab1HuDongPingLunDetailReplyDetailActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private EditText mInputEditText;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private Tab1HuDongPingLunDetailReplyDetailAdapter mAdapter;
    /**
     * Last page that has been applied to the list. onRefresh resets it to 1, and it advances only
     * when a load-more page is actually appended in case 3333.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the latest page-1 response. Load-more stays enabled while mCurrentPage is
     * below it: with 3 pages it is on after pages 1 and 2, and it turns off once page 3 makes
     * mCurrentPage 3.
     */
    private int mTotalPage;
    /**
     * Generation counter that every onRefresh bumps. Each load-more request remembers the value it
     * started with, so a page that finishes after a newer refresh can be recognised and dropped.
     */
    private int mRefreshCount;
    /**
     * Topic id from the intent extra "id", sent as "topicId.id" with every list and reply request.
     */
    private String mId;
    /**
     * Parent reply passed in through the intent. Its id is the parentId for list loads, new
     * replies and header likes, and its user name fills the input hint, so it must be set before
     * initView runs.
     */
    private Tab1HuDongPingLunDetailReplyRootBean.Tab1HuDongPingLunDetailReplyListBean mReplyListBean;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Page 1 loaded, so the whole list is rebuilt.
            case 1111:
                handleGetBeanSuccessMsg((Tab1HuDongPingLunDetailReplyDetailRootBean) msg.obj);
                break;
            // Page 1 failed. obj holds the server bean when a body came back reporting failure,
            // and is empty when the request itself failed.
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // A page whose arg1 no longer matches mRefreshCount belongs to a list that has
                // since been reloaded. For example, load-more starts at count 2 and the user pulls
                // to refresh, making it 3. The late page arrives with arg1 2 and is ignored, so it
                // is not appended to the new page 1 and mCurrentPage is not bumped.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // Incremented only here, so after a failed load-more the next request asks for the
                // same page number.
                mCurrentPage++;
                mAdapter.addData(((Tab1HuDongPingLunDetailReplyDetailRootBean) msg.obj).getData().getMapList());
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
                break;
            case 4444:
                // A failed load-more leaves mCurrentPage unchanged, so a retry requests the same
                // page again.
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            case 5550:
                //提交点赞成功
                ResultRootBean resultRootBean = (ResultRootBean) msg.obj;
                // An isEnable of "1" only shows a toast and leaves the list as it is. Any other
                // result posts bus event HDPL_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE and refreshes from page 1 so the counts are
                // reloaded.
                if (resultRootBean.getData() != null && TextUtils.equals(resultRootBean.getData().getIsEnable(), "1")) {
                    showToast(R.string.tab1_djdt_detail_text_13);
                } else {
                    BusMessage busMessage = new BusMessage(BusMessage.HDPL_DETAIL_DIAN_ZAN_REFRESH_LIST_MESSAGE);
                    EventBus.getDefault().post(busMessage);
                    showToast(R.string.tab1_djdt_detail_text_11);
                    onRefresh();
                }
                break;
            case 6660:
                // Like failed, either at transport level or because the server refused it, and the
                // list is left as it is.
                fetchSaveDataError(msg, R.string.tab1_djdt_detail_text_12);
                break;
            case 5555:
                //提交评论成功
                BusMessage busMessage = new BusMessage(BusMessage.HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                showToast(R.string.tab1_hdpl_detail_reply_detail_text_21);
                mInputEditText.setText("");
                onRefresh();
                break;
            case 6666:
                // Reply failed. obj is the server's message string when the server refused it, and
                // empty when the request itself failed.
                fetchSaveDataError(msg, R.string.tab1_hdpl_detail_reply_detail_text_22);
                break;
        }
    }

    /**
     * Rebuilds the adapter from a page-1 response. Position 0 is a header item of adapter type 0,
     * copied from the parent entry's own fields in the response, followed by that page's replies.
     * A new adapter is created on every refresh, so the click and load-more listeners are
     * registered again each time, and the header shifts every reply's adapter position up by one.
     */
    private void handleGetBeanSuccessMsg(Tab1HuDongPingLunDetailReplyDetailRootBean bean) {
        Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailBean detailBean = bean.getData();
        List<Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean> dataList = new ArrayList<>();
        //添加头部
        Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean headerListBean = new Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean();
        headerListBean.setAdapterItemType(0);
        headerListBean.setUserIcon(detailBean.getUserIcon());
        headerListBean.setUserName(detailBean.getUserName());
        headerListBean.setCreateDate(detailBean.getCreateDate());
        headerListBean.setContent(detailBean.getContent());
        headerListBean.setAgreeSum(detailBean.getAgreeSum());
        dataList.add(headerListBean);
        //添加评论列表
        if (!ListUtils.isEmpty(bean.getData().getMapList())) {
            dataList.addAll(bean.getData().getMapList());
        }
        //评论列表
        if (!ListUtils.isEmpty(dataList)) {
            mAdapter = new Tab1HuDongPingLunDetailReplyDetailAdapter(dataList);
            mAdapter.setOnItemChildClickListener(this);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // Reads the mTotalPage stored by the onRefresh callback before this message was
            // posted. For example, a total of 1 page leaves load-more off.
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initView, which uses mReplyListBean for the input hint.
        mId = getIntent().getStringExtra("id");
        mReplyListBean = (Tab1HuDongPingLunDetailReplyRootBean.Tab1HuDongPingLunDetailReplyListBean) getIntent().getSerializableExtra("Tab1HuDongPingLunDetailReplyListBean");
        setContentView(R.layout.tab1_hu_dong_ping_lun_detail_reply_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // A tap on the error view retries only when there is a network connection; without one the
        // tap does nothing.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.send_text_view) {
            saveReply();
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_jlhd_text_11);

        mMultiStateView = findViewById(R.id.multi_state_view);
        // The empty and error views are found inside MultiStateView's per-state layouts. Only the
        // error text is clickable, and its taps reach onCommonViewClick through
        // mCommonClickListener.
        TextView mEmptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        mEmptyTextView.setText(R.string.main_sub_1_text_1);
        mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mInputEditText = findViewById(R.id.input_edit_text);
        // The hint is formatted with the name of the user whose reply is being answered.
        mInputEditText.setHint(getString(R.string.tab1_hdpl_detail_reply_detail_text_11, mReplyListBean.getUserName()));
        TextView sendTextView = findViewById(R.id.send_text_view);
        sendTextView.setOnClickListener(mCommonClickListener);
        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // Shows the loading state first; onRefresh replaces it with content or error once the
        // response message arrives.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", mCurrentPage);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        map.put("topicId.id", mId);
        map.put("parentId", mReplyListBean.getId());
        DotnetApi.getInstance().getService().getTab1HuDongPingLunDetailReplyDetailRootBean(map).enqueue(new Callback<Tab1HuDongPingLunDetailReplyDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1HuDongPingLunDetailReplyDetailRootBean> call, Response<Tab1HuDongPingLunDetailReplyDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1HuDongPingLunDetailReplyDetailRootBean detailRootBean = response.body();
                    if (detailRootBean.isSuccess() && detailRootBean.getData() != null) {
                        // Stored here in the callback, before the message is posted, so
                        // handleGetBeanSuccessMsg can read it when enabling load-more.
                        mTotalPage = detailRootBean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, detailRootBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, detailRootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1HuDongPingLunDetailReplyDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured now and sent back as arg1, so onHandleMessage can tell whether a refresh
        // happened in the meantime.
        final int refreshCount = mRefreshCount;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", mCurrentPage + 1);
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("pageSize", AppConstant.PAGE_SIZE);
        map.put("topicId.id", mId);
        map.put("parentId", mReplyListBean.getId());
        DotnetApi.getInstance().getService().getTab1HuDongPingLunDetailReplyDetailRootBean(map).enqueue(new Callback<Tab1HuDongPingLunDetailReplyDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1HuDongPingLunDetailReplyDetailRootBean> call, Response<Tab1HuDongPingLunDetailReplyDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1HuDongPingLunDetailReplyDetailRootBean detailRootBean = response.body();
                    if (detailRootBean.isSuccess() && detailRootBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, detailRootBean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab1HuDongPingLunDetailReplyDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    /*
    更新点赞数
     */
    private void updateHuDongPingLunAgreeSum(String id) {
        // Sends a like for the given entry id behind a progress dialog. Both callbacks close the
        // dialog before posting the result, and the bean travels in the message so case 5550 can
        // read isEnable.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("id", id);
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().updateHuDongPingLunAgreeSum(map).enqueue(new Callback<ResultRootBean>() {
            @Override
            public void onResponse(Call<ResultRootBean> call, Response<ResultRootBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    ResultRootBean baseBean = response.body();
                    if (baseBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5550, baseBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6660, baseBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(6660);
                }
            }

            @Override
            public void onFailure(Call<ResultRootBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6660);
            }
        });
    }

    /*
    回复评论
     */
    private void saveReply() {
        // Whitespace-only input counts as empty. It stops here with a toast, without hiding the
        // keyboard or sending anything.
        String content = mInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab1_hdpl_detail_reply_detail_text_13);
            return;
        }
        ResourceUtils.hideSoftInputFromWindow(this);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("topicId.id", mId);
        // parentId ties the new reply to the reply shown in the header, the same id the list is
        // loaded with.
        map.put("parentId", mReplyListBean.getId());
        map.put("content", content);
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().saveTab1HuDongPingLunDetailReply(map).enqueue(new Callback<StatusBean>() {
            @Override
            public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    StatusBean baseBean = response.body();
                    if (baseBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, baseBean));
                    } else {
                        // On refusal only the message text is posted, whereas the like path posts
                        // the whole bean.
                        mHandler.sendMessage(mHandler.obtainMessage(6666, baseBean.getMsg()));
                    }
                } else {
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<StatusBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The header's like button likes the parent reply itself. A row's like button likes that
        // row's entry, looked up through the adapter, so the header offset is already taken into
        // account.
        if (view.getId() == R.id.head_zan_text_view) {
            //头部点赞
            updateHuDongPingLunAgreeSum(mReplyListBean.getId());
        } else if (view.getId() == R.id.zan_text_view) {
            //列表点赞
            Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean listBean = (Tab1HuDongPingLunDetailReplyDetailRootBean.Tab1HuDongPingLunDetailReplyDetailListBean) adapter.getItem(position);
            if (listBean != null) {
                updateHuDongPingLunAgreeSum(listBean.getId());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

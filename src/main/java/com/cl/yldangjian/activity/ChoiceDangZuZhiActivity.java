/*
 * Lets the user pick one party organization from a paged, searchable server list and returns it to
 * the caller. The "type" extra chooses the endpoint and the name of the filter parameter; the
 * "title" extra sets the toolbar text. onRefresh loads page 1 and onLoadMoreRequested loads the
 * following page. Their Retrofit callbacks post messages to mHandler: code 1111 for a refresh
 * success, 2222 for a refresh failure, 3333 for a load-more success and 4444 for a load-more
 * failure, and onHandleMessage applies them to the list, the multi-state view and the refresh
 * spinner. Pressing the toolbar commit button returns the adapter's selected bean as the
 * "selectBean" extra with RESULT_OK.
 */
package com.cl.yldangjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.ChoiceDangZuZhiAdapter;
import com.cl.yldangjian.bean.ChoiceDangZuZhiRootBean;
import com.cl.yldangjian.bean.ChoiceOptionResultBean;
import com.cl.yldangjian.constant.AppConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChoiceDangZuZhiActivity extends SwipeBaseActivity implements BaseQuickAdapter
        .RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The last page shown, 1-based. onRefresh resets it to 1, and it only advances when a
     * load-more page is actually applied.
     */
    private int mCurrentPage = 1;
    /**
     * Generation counter bumped by every refresh; load-more replies carry the value they started
     * with so that stale pages can be discarded.
     */
    private int mRefreshCount;
    private ChoiceDangZuZhiAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mPullToRefreshView;
    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;
    /**
     * Total page count from the latest successful refresh; load-more stays enabled while
     * mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * Search filter sent with every request; an empty or null value is sent as an empty string.
     */
    private String mPartyName;
    private String mTitle;
    private EditText mSearchEditText;
    private TextView mSearchTextView;
    private View mSearchView;
    private View mSearchLineView;
    /**
     * "1" selects the askChoose endpoint with a "partyName" filter. Any other value, including a
     * null from a missing extra, selects chooseParentParty with a "name" filter.
     */
    private String mType = "1";

    @Override
    protected void onHandleMessage(Message msg) {
        boolean isEnableLoadMore;
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((ChoiceDangZuZhiRootBean) msg.obj);
                break;
            // A refresh failure swaps the whole screen to the error state and stops the
            // pull-to-refresh spinner.
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 3333:
                // Drops load-more replies that belong to an earlier refresh. Example: a load-more
                // starts while mRefreshCount is 2, then the user refreshes and it becomes 3; the
                // reply arrives with arg1 equal to 2 and is ignored, so the old page is not
                // appended to the new list.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                mCurrentPage++;
                mAdapter.addData(((ChoiceDangZuZhiRootBean) msg.obj).getData().getList());
                // Example: with mTotalPage 3, advancing to page 2 keeps load-more on, and
                // advancing to page 3 turns it off.
                isEnableLoadMore = mCurrentPage < mTotalPage ? true : false;
                mAdapter.setEnableLoadMore(isEnableLoadMore);
                mAdapter.loadMoreComplete();
                break;
            // A load-more failure leaves mCurrentPage unchanged, so the next attempt asks for the
            // same page again.
            case 4444:
                fetchLoadMoreDataError(msg);
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter is created on the first non-empty result, and the load-more listener is attached
     * only at that point; later refreshes just replace its data. An empty result clears any
     * existing rows and shows the empty state. Either way, the search bar is revealed and the
     * spinner stops.
     */
    private void handleGetBeanSuccessMsg(ChoiceDangZuZhiRootBean rootBean) {
        if (!ListUtils.isEmpty(rootBean.getData().getList())) {
            if (mAdapter != null) {
                mAdapter.setNewData(rootBean.getData().getList());
            } else {
                mAdapter = new ChoiceDangZuZhiAdapter(rootBean.getData().getList());
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            if (mAdapter != null) {
                mAdapter.setNewData(null);
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        mSearchView.setVisibility(View.VISIBLE);
        mSearchLineView.setVisibility(View.VISIBLE);
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initView and initData, because the toolbar uses mTitle and
        // the first request uses mType.
        mTitle = getIntent().getStringExtra("title");
        mType = getIntent().getStringExtra("type");
        setContentView(R.layout.choice_dang_zu_zhi_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab3StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // Retry only happens when a network connection is present; otherwise the click has no
            // effect.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.toolbar_right_text_view) {
            // With no adapter, nothing has been listed yet, so there is nothing to commit.
            if (mAdapter == null) {
                return;
            }
            ChoiceOptionResultBean selectBean = mAdapter.getSelectBean();
            // A selection whose value is empty counts as no choice; a toast is shown and the
            // screen stays open.
            if (TextUtils.isEmpty(selectBean.getValue())) {
                showToast(R.string.empty_select_hint);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("selectBean", selectBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.search_text_view) {
            // Blank input is ignored here; clearing the filter is handled by the text watcher
            // instead.
            String partyName = mSearchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(partyName)){
                mPartyName = partyName;
                DialogUtils.getInstance().showProgressDialog(this,"");
                onRefresh();
            }
        }
    }

    private void initView() {
        View toolbar = initToolbar(mTitle);
        TextView mRightTextView = toolbar.findViewById(R.id.toolbar_right_text_view);
        mRightTextView.setText(R.string.btn_commit);
        mRightTextView.setOnClickListener(mCommonClickListener);
        mRightTextView.setVisibility(View.VISIBLE);

        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView mEmptyTextView = mMultiStateView.findViewById
                (MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        mEmptyTextView.setText(R.string.main_sub_1_text_1);
        mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mSearchView = findViewById(R.id.search_view);
        mSearchLineView = findViewById(R.id.search_line_view);

        // INVISIBLE rather than GONE keeps the space reserved until the first successful load
        // reveals the search bar.
        mSearchView.setVisibility(View.INVISIBLE);
        mSearchLineView.setVisibility(View.INVISIBLE);

        mSearchTextView = findViewById(R.id.search_text_view);
        mSearchTextView.setOnClickListener(mCommonClickListener);
        mSearchEditText = findViewById(R.id.search_edit_text);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing shows the search button. Emptying the field hides it, clears the filter
                // and reloads the unfiltered list straight away, without a progress dialog.
                if (s.length()>0){
                    mSearchTextView.setVisibility(View.VISIBLE);
                }else {
                    mSearchTextView.setVisibility(View.GONE);
                    mPartyName = "";
                    onRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    String partyName = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(partyName)) {
                        mPartyName = partyName;
                        DialogUtils.getInstance().showProgressDialog(ChoiceDangZuZhiActivity.this,"");
                        onRefresh();
                    }

                }
                return false;
            }
        });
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

    @Override
    public void onRefresh() {
        // Resetting to page 1 and bumping mRefreshCount together make any load-more reply still in
        // flight stale.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("pageNo", mCurrentPage);
        requestMap.put("userId",AccountUtil.getUserLoginIdString(this));
        requestMap.put("pageSize", AppConstant.PAGE_SIZE);
        String url;
        // This endpoint and filter choice is repeated in onLoadMoreRequested, so the two methods
        // must stay in step.
        if (TextUtils.equals(mType,"1")){
            url = "ycdj/a/dj/service/ask/askChoose";
            requestMap.put("partyName", !TextUtils.isEmpty(mPartyName) ? mPartyName : "");
        }else {
            url = "ycdj/a/dj/service/party/chooseParentParty";
            requestMap.put("name", !TextUtils.isEmpty(mPartyName) ? mPartyName : "");
        }
        DotnetApi.getInstance().
                getService().
                getChoiceDangZuZhiRootBean(url, requestMap)
                .enqueue(new Callback<ChoiceDangZuZhiRootBean>() {
                    @Override
                    public void onResponse(Call<ChoiceDangZuZhiRootBean> call, Response<ChoiceDangZuZhiRootBean> response) {
                        // Runs on every reply, whether or not a search showed a dialog.
                        DialogUtils.getInstance().closeProgressDialog();
                        if (response.isSuccessful()) {
                            ChoiceDangZuZhiRootBean rootBean = response.body();
                            // Success needs both the success flag and a data object. mTotalPage is
                            // set here, before the message is posted, so the handler already sees
                            // the new count.
                            if (rootBean.isSuccess() && rootBean.getData() != null) {
                                mTotalPage = rootBean.getData().getTotalPage();
                                mHandler.sendMessage(mHandler.obtainMessage(1111, rootBean));
                            } else {
                                // The failure message carries the response body along to the 2222
                                // handler.
                                mHandler.sendMessage(mHandler.obtainMessage(2222, rootBean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChoiceDangZuZhiRootBean> call, Throwable t) {
                        DialogUtils.getInstance().closeProgressDialog();
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured before the request is sent, so the reply can be matched against the refresh
        // generation that was current when it started.
        final int refreshCount = mRefreshCount;
        Map<String, Object> requestMap = new HashMap<>();
        // Requests the next page without advancing mCurrentPage; for example, with mCurrentPage at
        // 2 this asks for pageNo 3, and only the 3333 handler moves the counter to 3.
        requestMap.put("pageNo", mCurrentPage + 1);
        requestMap.put("userId",AccountUtil.getUserLoginIdString(this));
        requestMap.put("pageSize", AppConstant.PAGE_SIZE);
        String url;
        if (TextUtils.equals(mType,"1")){
            url = "ycdj/a/dj/service/ask/askChoose";
            requestMap.put("partyName", !TextUtils.isEmpty(mPartyName) ? mPartyName : "");
        }else {
            url = "ycdj/a/dj/service/party/chooseParentParty";
            requestMap.put("name", !TextUtils.isEmpty(mPartyName) ? mPartyName : "");
        }
        DotnetApi.getInstance().
                getService().
                getChoiceDangZuZhiRootBean(url, requestMap)
                .enqueue(new Callback<ChoiceDangZuZhiRootBean>() {
                    @Override
                    public void onResponse(Call<ChoiceDangZuZhiRootBean> call, Response<ChoiceDangZuZhiRootBean> response) {
                        if (response.isSuccessful()) {
                            ChoiceDangZuZhiRootBean rootBean = response.body();
                            if (rootBean.isSuccess() && rootBean.getData() != null) {
                                mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                            } else {
                                mHandler.sendEmptyMessage(4444);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChoiceDangZuZhiRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a paged, searchable list of organizations from dzzOrgList and returns the row the user
 * picks to the caller as the "selectBean" extra. onRefresh loads page 1 and onLoadMoreRequested
 * loads the next page, each through an enqueued Retrofit call. Their callbacks post codes
 * 1111/2222 (first page) or 3333/4444 (further pages) to mHandler, and onHandleMessage applies
 * them to the views. The paging fields are shared by both request methods and the handler, and
 * mRefreshCount lets a late load-more reply be dropped after a newer refresh. The search box fills
 * mPartyName, which both requests send as "name", and emptying the box reloads the unfiltered
 * list.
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
import com.cl.yldangjian.adapter.ChoiceOptionAdapter;
import com.cl.yldangjian.bean.ChoiceOptionResultBean;
import com.cl.yldangjian.bean.ChoiceOptionRootBean;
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

/**
 * 选择党支组织架构
 */
public class ChoiceDzzOrgActivity extends SwipeBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Toolbar title, read from the "title" extra in onCreate.
     */
    private String mTitle;
    /**
     * Current search term; null or empty is sent to the server as "", meaning no filter.
     */
    private String mPartyName;
    /**
     * Handed to each new adapter through setSingle; stays true when the caller passes no
     * "isSingle" extra.
     */
    private boolean isSingle = true;

    //View
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private ChoiceOptionAdapter mAdapter;
    /**
     * The search bar and its divider start INVISIBLE and are shown only after the first successful
     * list response.
     */
    private View mSearchView;
    private View mSearchLineView;
    private TextView mSearchTextView;
    private EditText mSearchEditText;

    //Paging
    private int mCurrentPage = 1;
    /**
     * Set only from first-page responses; load-more stays enabled while mCurrentPage is below it.
     */
    private int mTotalPage;
    /**
     * Bumped by every onRefresh; load-more requests capture it so replies that belong to an older
     * list can be recognised.
     */
    private int mRefreshCount;

    @Override
    protected void onHandleMessage(Message msg) {
        // Runs the UI side of the network callbacks; each case matches a code posted from
        // onRefresh or onLoadMoreRequested.
        switch (msg.what) {
            case 1111: {
                handleGetBeanSuccessMsg((ChoiceOptionRootBean) msg.obj);
            }
            break;
            case 2222: {
                fetchDataErrorText(mErrorTextView, msg);
                mPullToRefreshView.setRefreshing(false);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
            break;
            case 3333: {
                // Drops stale pages: a load-more sent when the count was 3 returns with arg1 3,
                // but a refresh in between raised the count to 4, so that page is neither appended
                // nor counted.
                if (msg.arg1 != mRefreshCount) {
                    break;
                }
                // The page counter moves only on success, so a failed load-more asks for the same
                // page number again.
                mCurrentPage += 1;
                ChoiceOptionRootBean rootBean = (ChoiceOptionRootBean) msg.obj;
                mAdapter.addData(rootBean.getData().getList());
                // With mTotalPage 3, after page 2 arrives 2 < 3 keeps load-more on; after page 3,
                // 3 < 3 is false and it turns off.
                mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
                mAdapter.loadMoreComplete();
            }
            break;
            case 4444: {
                fetchLoadMoreDataError(msg);
                // Only the adapter's footer is marked failed; the rows already loaded stay in
                // place.
                mAdapter.loadMoreFail();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 处理获取对象Bean成功消息
     *
     * @param bean
     */
    private void handleGetBeanSuccessMsg(ChoiceOptionRootBean bean) {

        // A non-empty first page always gets a new adapter, so any selection held by the previous
        // adapter is lost on refresh or search.
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            mAdapter = new ChoiceOptionAdapter(bean.getData().getList());
            mAdapter.setSingle(isSingle);
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(mCurrentPage < mTotalPage);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            // On an empty result the old rows are cleared; if no page ever had rows, mAdapter is
            // still null and commit shows the empty-selection hint.
            if (mAdapter != null) {
                mAdapter.setNewData(null);
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        //搜索框控制
        mSearchView.setVisibility(View.VISIBLE);
        mSearchLineView.setVisibility(View.VISIBLE);
        // Also ends the spinner for the initial load and for searches, not only for
        // pull-to-refresh.
        mPullToRefreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra("title");
        isSingle = getIntent().getBooleanExtra("isSingle", true);
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.choice_dzz_org_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // Retry starts only when a network connection is reported; otherwise the tap does
            // nothing.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.toolbar_right_text_view) {
            // mAdapter is created only once a non-empty page has loaded, so committing before then
            // just shows the hint.
            if (mAdapter == null) {
                showToast(R.string.empty_select_hint);
                return;
            }
            ChoiceOptionResultBean selectBean = mAdapter.getSelectBean();
            // A selection whose value is empty counts as nothing chosen.
            if (TextUtils.isEmpty(selectBean.getValue())) {
                showToast(R.string.empty_select_hint);
                return;
            }
            Intent intent = new Intent();
            // The result bean travels as an Intent extra, so ChoiceOptionResultBean has to stay
            // Serializable or Parcelable.
            intent.putExtra("selectBean", selectBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.search_text_view) {
            // A blank search is ignored here; clearing the filter is handled by the text watcher
            // when the box becomes empty.
            String partyName = mSearchEditText.getText().toString().trim();
            if(!TextUtils.isEmpty(partyName)) {
                mPartyName = partyName;
                // The progress dialog is closed in both onRefresh callbacks.
                DialogUtils.getInstance().showProgressDialog(this, "");
                onRefresh();
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        View toolbar = initToolbar(mTitle);
        TextView commitTextView = toolbar.findViewById(R.id.toolbar_right_text_view);
        commitTextView.setText(R.string.btn_commit);
        commitTextView.setOnClickListener(mCommonClickListener);
        commitTextView.setVisibility(View.VISIBLE);
        //状态View
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        //搜索控制
        mSearchView = findViewById(R.id.search_view);
        mSearchLineView = findViewById(R.id.search_line_view);
        // INVISIBLE rather than GONE keeps the bar's space, so the list does not shift when it
        // appears.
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
                // The search button is shown only while there is text; when the box reaches zero
                // length the filter is reset and the full list is reloaded.
                if (s.length() > 0) {
                    mSearchTextView.setVisibility(View.VISIBLE);
                } else {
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
                // The keyboard's search or done key runs the same search as the button; returning
                // false leaves the default editor action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    String partyName = v.getText().toString().trim();
                    if(!TextUtils.isEmpty(partyName)) {
                        mPartyName = partyName;
                        DialogUtils.getInstance().showProgressDialog(ChoiceDzzOrgActivity.this, "");
                        onRefresh();
                    }
                }
                return false;
            }
        });
        //上拉下拉刷新
        mPullToRefreshView = findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnRefreshListener(this);
        //设置RecyclerView
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // The loading state covers the screen until the first response moves it to content, empty
        // or error.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and bumping mRefreshCount makes any load-more still in flight be
        // ignored when it returns.
        mCurrentPage = 1;
        mRefreshCount++;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mCurrentPage);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        // Sends "" instead of null when no search term is set.
        String pname = !TextUtils.isEmpty(mPartyName) ? mPartyName : "";
        params.put("name", pname);
        Call<ChoiceOptionRootBean> call = DotnetApi.getInstance().getService().dzzOrgList(params);
        call.enqueue(new Callback<ChoiceOptionRootBean>() {
            @Override
            public void onResponse(Call<ChoiceOptionRootBean> call, Response<ChoiceOptionRootBean> response) {
                // Closed on every response, including pull-to-refresh where no dialog was opened.
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    ChoiceOptionRootBean rootBean = response.body();
                    // A reply counts as good only when it reports success and carries data;
                    // otherwise the bean goes with 2222 so the error text can be taken from it.
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // The total page count is stored before posting, so the handler's paging
                        // check sees the new value.
                        mTotalPage = rootBean.getData().getTotalPage();
                        mHandler.sendMessage(mHandler.obtainMessage(1111, rootBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, rootBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<ChoiceOptionRootBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Captured now so the reply can be matched against mRefreshCount when it is handled.
        final int refreshCount = mRefreshCount;
        Map<String, Object> params = new HashMap<>();
        // Asks for the next page without changing mCurrentPage; the counter advances only when
        // case 3333 accepts the page.
        params.put("pageNo", mCurrentPage + 1);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("pageSize", AppConstant.PAGE_SIZE);
        String pname = !TextUtils.isEmpty(mPartyName) ? mPartyName : "";
        params.put("name", pname);
        Call<ChoiceOptionRootBean> call = DotnetApi.getInstance().getService().dzzOrgList(params);
        call.enqueue(new Callback<ChoiceOptionRootBean>() {
            @Override
            public void onResponse(Call<ChoiceOptionRootBean> call, Response<ChoiceOptionRootBean> response) {
                if (response.isSuccessful()) {
                    ChoiceOptionRootBean rootBean = response.body();
                    if (rootBean.isSuccess() && rootBean.getData() != null) {
                        // arg1 carries the captured refresh count for the stale check in case
                        // 3333.
                        mHandler.sendMessage(mHandler.obtainMessage(3333, refreshCount, 0, rootBean));
                    } else {
                        mHandler.sendEmptyMessage(4444);
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<ChoiceOptionRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Closing from the up button sets no result, so the caller receives RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows one item's detail, fetched using the "id" extra and the logged-in user id, and lets the
 * user submit a selected option. onRefresh enqueues the detail request and posts 1111 or 2222 to
 * mHandler. On success, handleGetBeanSuccessMsg fills the header views, sets the status label and
 * button state, and builds a new adapter for the option list. Tapping the button passes the
 * adapter's selected option to saveTouPiao. Its result posts 5555, which re-fetches the detail and
 * shows a dialog, or 6666 on error.
 */
package com.cl.yldangjian.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab1ZaiXianTouPiaoDetailAdapter;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianTouPiaoDetailRootBean;
import com.cl.yldangjian.dialog.ZaiXianTouPiaoDialog;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1ZaiXianTouPiaoDetailActivity extends SwipeBaseActivity {

    private TextView mErrorTextView;
    private RecyclerView mRecyclerView;
    private MultiStateView mMultiStateView;

    private ImageView mLogoImageView;
    private TextView mNameTextView;
    private TextView mStatusTextView;
    private TextView mCountTextView;
    private TextView mTitleTextView;
    private TextView mDate1TextView;
    private ImageView mIconImageView;
    private TextView mDate2TextView;
    private TextView mTouPiaoTextView;

    /**
     * Item id from the launching intent; sent as "id" when fetching and as "voteId.id" when
     * voting.
     */
    private String mId;

    private Tab1ZaiXianTouPiaoDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and initData because initData fetches straight away with this id.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.tab1_zai_xian_tou_piao_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {

            case 1111: {
                Tab1ZaiXianTouPiaoDetailRootBean responseBean = (Tab1ZaiXianTouPiaoDetailRootBean) msg.obj;
                handleGetBeanSuccessMsg(responseBean);
                break;
            }

            // Fetch failed: the error text comes from the message and the error view is shown;
            // this screen has no refresh spinner to stop.
            case 2222: {
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            }

            // Vote accepted. The detail is re-fetched so the status, button and option rows
            // reflect the new state, and a notice dialog opens at once. The dialog is dismissed
            // only when its listener reports confirm as true. onRefresh does not switch to the
            // loading view, so the current content stays visible until new data arrives.
            case 5555: {
                onRefresh();
                new ZaiXianTouPiaoDialog(this, R.string.tab1_zxtp_detail_text_22, new ZaiXianTouPiaoDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        }
                    }
                }).show();
                break;
            }

            case 6666: {
                // Reached when the body reports failure, on an HTTP error or on a transport
                // failure. The message and a string resource go to the base class's save-error
                // handler.
                fetchSaveDataError(msg, R.string.tab1_zxtp_detail_text_21);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCommonViewClick(View view) {
        switch (view.getId()) {

            case R.id.error_text_view: {
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
            }

            case R.id.toupiao_text_view: {
                // Sends whichever option the adapter reports as selected; saveTouPiao rejects an
                // empty id before making any request.
                saveTouPiao(mAdapter.getSelectOptionId());
                break;
            }

            default:
                break;
        }
    }

    /**
     * A detail with an empty option list shows the empty state and leaves the header views
     * untouched. Otherwise two flags are checked in order. isEnable "1" gives status text 12, a
     * disabled button with text 14 and a hidden end date. Any other value gives status text 11 and
     * a visible end date; then voted "1" disables the button with text 15, and anything else
     * enables it with text 13.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianTouPiaoDetailRootBean responseBean) {
        Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailBean bean = responseBean.getData();
        if (!ListUtils.isEmpty(bean.getMapList())) {
            GlideUtils.loadUserIcon(this, bean.getPartyIcon(), mLogoImageView);
            mNameTextView.setText(bean.getPartyName());

            // Flags are compared as strings, so null or any value other than "1" falls to the else
            // branch.
            if (TextUtils.equals(bean.getIsEnable(), "1")) {
                mStatusTextView.setText(R.string.tab1_zxtp_text_12);
                mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.tab1_zai_xian_tou_piao_status_text_color_2));
                mStatusTextView.setBackgroundResource(R.drawable.tab1_zai_xian_tou_piao_status_2_shape);
                mTouPiaoTextView.setText(R.string.tab1_zxtp_detail_text_14);
                mTouPiaoTextView.setEnabled(false);
                mDate2TextView.setVisibility(View.GONE);
            } else {
                mStatusTextView.setText(R.string.tab1_zxtp_text_11);
                mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.tab1_zai_xian_tou_piao_status_text_color_1));
                mStatusTextView.setBackgroundResource(R.drawable.tab1_zai_xian_tou_piao_status_1_shape);
                mDate2TextView.setVisibility(View.VISIBLE);
                if (TextUtils.equals(bean.getVoted(), "1")) {
                    mTouPiaoTextView.setText(R.string.tab1_zxtp_detail_text_15);
                    mTouPiaoTextView.setEnabled(false);
                } else {
                    mTouPiaoTextView.setText(R.string.tab1_zxtp_detail_text_13);
                    mTouPiaoTextView.setEnabled(true);
                }
            }
            mCountTextView.setText(bean.getReadNum());
            mTitleTextView.setText(bean.getTitle());
            mDate1TextView.setText(bean.getCreateDate());
            GlideUtils.loadImageViewNoCenterCrop(this, bean.getIcon(), R.drawable.glide_place_holder_c8, mIconImageView);
            mDate2TextView.setText(getString(R.string.tab1_zxtp_detail_text_12, bean.getEndTime()));

            //已经投票不可点击按钮
            if (TextUtils.equals(bean.getVoted(), "1")) {
                // Each option is switched to ITEM_TYPE_RESULT before the adapter is created, so
                // the adapter builds result rows from the start. This depends only on voted, not
                // on isEnable.
                for (Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean tempBean : responseBean.getData().getMapList()) {
                    tempBean.setAdapterItemType(Tab1ZaiXianTouPiaoDetailRootBean.Tab1ZaiXianTouPiaoDetailListBean.ITEM_TYPE_RESULT);
                }
            }
            // mAdapter is replaced on each successful fetch, so the selection the vote button
            // reads comes from the list now shown.
            mAdapter = new Tab1ZaiXianTouPiaoDetailAdapter(responseBean.getData().getMapList());
            mRecyclerView.setAdapter(mAdapter);

            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    /**
     * The error text and the vote button both use mCommonClickListener; their ids are the two
     * cases onCommonViewClick handles.
     */
    private void initView() {
        initToolbar(R.string.tab1_jlhd_text_12);

        mMultiStateView = findViewById(R.id.multi_state_view);

        TextView errorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        errorTextView.setText(R.string.main_sub_1_text_1);
        errorTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mLogoImageView = findViewById(R.id.logo_image_view);
        mNameTextView = findViewById(R.id.name_text_view);
        mStatusTextView = findViewById(R.id.status_text_view);
        mCountTextView = findViewById(R.id.count_text_view);
        mTitleTextView = findViewById(R.id.title_text_view);
        mDate1TextView = findViewById(R.id.date1_text_view);
        mIconImageView = findViewById(R.id.icon_image_view);
        mDate2TextView = findViewById(R.id.date2_text_view);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        mTouPiaoTextView = findViewById(R.id.toupiao_text_view);
        mTouPiaoTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Takes no paging arguments and does not set the loading view itself; initData and the retry
     * tap set it before calling. A body that reports failure or has no data is posted with 2222 as
     * the payload. HTTP errors and transport failures post 2222 with no payload.
     */
    private void onRefresh() {

        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", AccountUtil.getUserLoginIdString(this));
        maps.put("id", mId);

        DotnetApi.getInstance().getService().getTab1ZaiXianTouPiaoDetailRootBean(maps).enqueue(new Callback<Tab1ZaiXianTouPiaoDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1ZaiXianTouPiaoDetailRootBean> call, Response<Tab1ZaiXianTouPiaoDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1ZaiXianTouPiaoDetailRootBean responseBean = response.body();
                    if (responseBean.isSuccess() && responseBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, responseBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, responseBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1ZaiXianTouPiaoDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * A null or empty optionId shows a toast and sends nothing. Otherwise a progress dialog opens
     * and the vote is posted with the user id, the item id and the option id.
     */
    private void saveTouPiao(String optionId) {
        if (TextUtils.isEmpty(optionId)) {
            showToast(R.string.tab1_zxtp_detail_text_41);
            return;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", AccountUtil.getUserLoginIdString(this));
        maps.put("voteId.id", mId);
        maps.put("optionId", optionId);

        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().saveTab1ZaiXianTouPiaoVote(maps).enqueue(new Callback<ResultRootBean>() {
            @Override
            public void onResponse(Call<ResultRootBean> call, Response<ResultRootBean> response) {
                // Closed first in both callbacks so the dialog goes away on every outcome before
                // the result is handled.
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    ResultRootBean responseBean = response.body();
                    if (responseBean.isSuccess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(5555, responseBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(6666, responseBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(6666);
                }
            }

            @Override
            public void onFailure(Call<ResultRootBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

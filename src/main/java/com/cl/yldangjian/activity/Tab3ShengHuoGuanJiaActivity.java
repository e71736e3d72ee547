/*
 * Lists service entries for one of two tags in a four-column grid and opens the entry the user
 * chooses. The "tag" extra picks the toolbar title and the banner and is also sent with the
 * request. onRefresh fetches up to 100 entries, and onHandleMessage either builds a fresh adapter
 * or shows the empty state. Tapping an entry tries to launch the installed app whose package is
 * named by its schema, and otherwise opens CommonH5Activity with the entry's URL.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cl.yldangjian.R;
import com.cl.yldangjian.adapter.Tab3ShengHuoGuanJiaAdapter;
import com.cl.yldangjian.bean.Tab3ShengHuoGuanJiaRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 生活管家
 */

public class Tab3ShengHuoGuanJiaActivity extends SwipeBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private RecyclerView mRecyclerView;

    /**
     * Tag from the intent: "0" selects the first title and banner, and any other value, including
     * null, selects the second; it is passed to the server unchanged.
     */
    private String mTag;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                // Reached only after onRefresh has checked that getData is non-null.
                handleGetBeanSuccessMsg((Tab3ShengHuoGuanJiaRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab3ShengHuoGuanJiaRootBean bean) {
        // A null or empty list shows the empty view set up in initView instead of a blank grid.
        if (!ListUtils.isEmpty(bean.getData().getList())) {
            // Each load creates a new adapter with this Activity as its item listener, replacing
            // any earlier one.
            Tab3ShengHuoGuanJiaAdapter adapter = new Tab3ShengHuoGuanJiaAdapter(bean.getData().getList());
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getIntent().getStringExtra("tag");
        setContentView(R.layout.tab3_sheng_huo_guan_jia_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab3StatusBar();
    }

    private void initView() {
        // Title and banner use the same "0" test, so they always agree with each other.
        initToolbar(TextUtils.equals(mTag, "0") ? R.string.main_3_text_12 : R.string.main_3_text_13);
        ImageView topImageView = findViewById(R.id.top_image_view);
        topImageView.setBackgroundResource(TextUtils.equals(mTag, "0") ? R.drawable.tab3_sheng_huo_guan_jia_banner : R.drawable.tab3_zheng_wu_ban_li_banner);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Four columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Base handling runs first; the retry here then calls onRefresh directly, with no network
        // check and without switching back to the loading view.
        super.onCommonViewClick(v);
        if (v.getId() == R.id.error_text_view) {
            onRefresh();
        }
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        // Always the first page with a size of 100, so at most 100 entries appear.
        params.put("pageNo", 1); //页数
        params.put("pageSize", 100);
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("tag", mTag); //0-生活管家，1-政务办理
        Call<Tab3ShengHuoGuanJiaRootBean> call = DotnetApi.getInstance().getService().getTab3ShengHuoGuanJiaRootBean(params);
        call.enqueue(new Callback<Tab3ShengHuoGuanJiaRootBean>() {
            @Override
            public void onResponse(Call<Tab3ShengHuoGuanJiaRootBean> call, Response<Tab3ShengHuoGuanJiaRootBean> response) {
                if (response.isSuccessful()) {
                    Tab3ShengHuoGuanJiaRootBean dataBean = response.body();
                    // Success requires a successful HTTP status, the body's success flag and a
                    // non-null data part; anything else becomes 2222.
                    if (dataBean.isSuccess() && dataBean.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, dataBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, dataBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab3ShengHuoGuanJiaRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter holds the beans passed in handleGetBeanSuccessMsg, so the item at this
        // position is cast back to the list bean; openScheme handles a null result.
        Tab3ShengHuoGuanJiaRootBean.Tab3ShengHuoGuanJiaListBean bean = (Tab3ShengHuoGuanJiaRootBean.Tab3ShengHuoGuanJiaListBean) adapter.getItem(position);
        openScheme(bean);
    }

    private void openScheme(Tab3ShengHuoGuanJiaRootBean.Tab3ShengHuoGuanJiaListBean bean) {
        if (bean == null) {
            return;
        }
        try {
            // An empty schema or the value "0" skips straight to the web page.
            if (!TextUtils.isEmpty(bean.getSchema()) && !TextUtils.equals(bean.getSchema(), "0")) {
                String schemeString = bean.getSchema();
                // The schema is used as a package name; the launch intent is null when no such app
                // is installed, and control then falls through to the web page.
                Intent intent = getPackageManager().getLaunchIntentForPackage(schemeString);
                if (intent != null) {
                    startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, CommonH5Activity.class);
        // The URL goes under the key "WebPageUrl"; a null URL is passed as it is.
        intent.putExtra("WebPageUrl", bean.getUrl());
        startActivity(intent);
    }

}

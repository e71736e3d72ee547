/*
 * Loads one record's detail from the server using the "id" extra and shows it in a MultiStateView
 * that moves from loading to either content or error. onCreate reads the id and binds the views in
 * initView; initData then shows the loading state and onRefresh enqueues the Retrofit request. The
 * callback only posts a message code to mHandler, and onHandleMessage fills the text and image
 * views on success or shows the error view on failure. Tapping the error view repeats the same
 * request, but only while the network is connected.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2ZhiYuanZheFengCaiDetailRootBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 志愿者风采-详情
 */

public class Tab2ZhiYuanZheFengCaiDetailActivity extends SwipeBaseActivity {

    /**
     * Switches between loading, content, empty and error layouts; the field views below are in its
     * content layout, while mErrorTextView is looked up inside the error layout.
     */
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private TextView mTitleTextView;
    private TextView mDangZuZhiTextView;
    private TextView mScoreTextView;
    private ImageView mIconImageView;
    private TextView mNameTextView;
    private TextView mAgeTextView;
    private TextView mXueLiTextView;
    private TextView mJiGuanTextView;
    private TextView mZhiYeTextView;
    private TextView mShiChangTextView;
    private TextView mWechatTextView;
    private TextView mXuanYanTextView;

    /**
     * Record id from the launching intent; it is null when the extra is missing and is sent
     * unchanged with each request.
     */
    private String mId;

    @Override
    protected void onHandleMessage(Message msg) {
        // These codes match what onRefresh posts: 1111 carries a root bean whose data was already
        // checked to be non-null, and 2222 covers every failure.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab2ZhiYuanZheFengCaiDetailRootBean) msg.obj);
                break;
            case 2222:
                // msg.obj holds the failing bean when the server answered with success false or no
                // data, and nothing for HTTP error codes or transport failures, so
                // fetchDataErrorText receives both shapes.
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }

    }

    private void handleGetBeanSuccessMsg(Tab2ZhiYuanZheFengCaiDetailRootBean bean) {
        // Non-null here because onRefresh posts 1111 only after checking getData.
        Tab2ZhiYuanZheFengCaiDetailRootBean.Tab2ZhiYuanZheFengCaiDetailBean dataBean = bean.getData();
        // The same name fills both the title and the name row further down.
        mTitleTextView.setText(dataBean.getName());
        mDangZuZhiTextView.setText(getString(R.string.tab2_zyzfc_text_11, dataBean.getPartyName()));
        // The integral count is turned into a string before it goes into the format resource.
        mScoreTextView.setText(getString(R.string.tab2_zyzfc_text_12, String.valueOf(dataBean.getIntegralNum())));
        // Glide loads the picture asynchronously behind a placeholder drawable and does not
        // center-crop it.
        GlideUtils.loadImageViewNoCenterCrop(this, dataBean.getPic(), R.drawable.glide_place_holder_c8, mIconImageView);
        mNameTextView.setText(getString(R.string.tab2_zyzfc_detail_text_11, dataBean.getName()));
        mAgeTextView.setText(getString(R.string.tab2_zyzfc_detail_text_12, dataBean.getAge()));
        mXueLiTextView.setText(getString(R.string.tab2_zyzfc_detail_text_13, dataBean.getEduLevel()));
        mJiGuanTextView.setText(getString(R.string.tab2_zyzfc_detail_text_15, dataBean.getBirthPlace()));
        mZhiYeTextView.setText(getString(R.string.tab2_zyzfc_detail_text_16, dataBean.getProfession()));
        mShiChangTextView.setText(getString(R.string.tab2_zyzfc_detail_text_17, dataBean.getOnLineTime()));
        mWechatTextView.setText(getString(R.string.tab2_zyzfc_detail_text_18, dataBean.getWeiXin()));
        mXuanYanTextView.setText(getString(R.string.tab2_zyzfc_detail_text_19, dataBean.getProclaim()));
        // Content becomes visible only after every field is set, so a half-filled page is never
        // shown.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData so that onRefresh can put it into the request.
        mId = getIntent().getStringExtra("id");
        // The layout must be set before initView, which looks up every view from it.
        setContentView(R.layout.tab2_zhi_yuan_zhe_feng_cai_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Only the error view is routed here; without a connection the tap is ignored and the
        // error view stays on screen.
        if (v.getId() == R.id.error_text_view) {
            if (NetWorkUtil.isNetworkConnected(this)) {
                // The screen returns to the loading state first, so the old error text is hidden
                // while the new request runs.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        }
    }

    private void initView() {
        initToolbar(R.string.tab2_zyzfc_title);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mTitleTextView = findViewById(R.id.title_text_view);
        mDangZuZhiTextView = findViewById(R.id.dangzuzhi_text_view);
        mScoreTextView = findViewById(R.id.score_text_view);
        mIconImageView = findViewById(R.id.icon_image_view);
        mNameTextView = findViewById(R.id.name_text_view);
        mAgeTextView = findViewById(R.id.age_text_view);
        mXueLiTextView = findViewById(R.id.xueli_text_view);
        mJiGuanTextView = findViewById(R.id.jiguan_text_view);
        mZhiYeTextView = findViewById(R.id.zhiye_text_view);
        mShiChangTextView = findViewById(R.id.shichang_text_view);
        mWechatTextView = findViewById(R.id.wechat_text_view);
        mXuanYanTextView = findViewById(R.id.xuanyan_text_view);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Sends userId and id in one map. The response is checked at three levels (HTTP status, the
     * body's success flag, a non-null data part), and a miss at any level becomes 2222.
     */
    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        Call<Tab2ZhiYuanZheFengCaiDetailRootBean> call = DotnetApi.getInstance().getService().getTab2ZhiYuanZheFengCaiDetailRootBean(params);
        call.enqueue(new Callback<Tab2ZhiYuanZheFengCaiDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab2ZhiYuanZheFengCaiDetailRootBean> call, Response<Tab2ZhiYuanZheFengCaiDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab2ZhiYuanZheFengCaiDetailRootBean dataBean = response.body();
                    if (dataBean.isSuccess() && dataBean.getData() != null) {
                        // Views are not touched inside the callback; the bean reaches
                        // onHandleMessage through mHandler.
                        mHandler.sendMessage(mHandler.obtainMessage(1111, dataBean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, dataBean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab2ZhiYuanZheFengCaiDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

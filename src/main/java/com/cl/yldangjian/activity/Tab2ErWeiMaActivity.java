/*
 * Shows a member's profile and their activity lists for the user id passed in the "userId" extra.
 * onCreate stores that id, binds the views, and initData sets the loading state and calls
 * getUserInfo. Its Retrofit callback posts 1111 with the bean, or 2222, to mHandler.
 * onHandleMessage fills the header and builds the four-tab ViewPager on 1111, or shows the error
 * state on 2222. The data comes from the server each time, not from stored login data, and tapping
 * the error text retries when a network is connected.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.LoginRootBean;
import com.cl.yldangjian.fragment.Tab1ZaiXianXueXi2SubFragment;
import com.cl.yldangjian.fragment.Tab1ZuZhiShengHuo2Fragment;
import com.cl.yldangjian.fragment.Tab2ZhiYuanFuWu2Fragment;
import com.cl.yldangjian.fragment.Tab3WeiXinYuan1SubFragment;
import com.cl.yldangjian.http.DotnetApi;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab2ErWeiMaActivity extends SwipeBaseActivity {

    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private ImageView mLogoImageView;
    private TextView mNameTextView;
    private TextView mDangZuZhiTextView;
    private TextView mIdcardTextView;
    private TextView mSexTextView;
    private TextView mMinZuTextView;
    private TextView mJiGuanTextView;
    private TextView mWenHuaTextView;
    private TextView mPhoneTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initData, because getUserInfo sends this id and initViewPager later hands
        // it to every tab fragment.
        mUserId = getIntent().getStringExtra("userId");
        setContentView(R.layout.tab2_er_wei_ma_activity_layout);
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
            case 1111:
                // Code 1111 is only posted when the body's isSuccess() is true and getData() is
                // non-null.
                handleGetBeanSuccessMsg((LoginRootBean) msg.obj);
                break;
            case 2222:
                // Code 2222 may carry the failed LoginRootBean as obj, or nothing after an HTTP
                // error or network failure.
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    private void handleGetBeanSuccessMsg(LoginRootBean rootBean) {
        LoginRootBean.LoginBean bean = rootBean.getData();
        // The null check never fails on the 1111 path, since that path already requires non-null
        // data. The pager and the content state below run either way.
        if (bean != null) {
            GlideUtils.loadUserIcon(this, bean.getPic(), mLogoImageView);
            mNameTextView.setText(bean.getUserName());
            mDangZuZhiTextView.setText(getString(R.string.tab2_dyxx_text_11, bean.getPartyName()));
            mIdcardTextView.setText(bean.getIdcard());
            mSexTextView.setText(bean.getSex());
            mMinZuTextView.setText(bean.getNation());
            mJiGuanTextView.setText(bean.getBirthPlace());
            mWenHuaTextView.setText(bean.getEduLevel());
            mPhoneTextView.setText(bean.getPhone());
        }
        // The pager is built here, not in initView, so the tabs and their fragments are created
        // only after the profile has loaded.
        initViewPager();
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCommonViewClick(View v) {
        // The retry runs only when connected. A successful retry reaches handleGetBeanSuccessMsg
        // and builds the pager again.
        if (v.getId() == R.id.error_text_view && NetWorkUtil.isNetworkConnected(this)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            getUserInfo();
        }
    }

    private void initView() {
        initToolbar(R.string.main_4_text_29);

        mMultiStateView = findViewById(R.id.multi_state_view);

        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mLogoImageView = findViewById(R.id.logo_image_view);
        mNameTextView = findViewById(R.id.name_text_view);
        mDangZuZhiTextView = findViewById(R.id.dangzuzhi_text_view);
        mIdcardTextView = findViewById(R.id.idcard_text_view);
        mSexTextView = findViewById(R.id.sex_text_view);
        mMinZuTextView = findViewById(R.id.minzu_text_view);
        mJiGuanTextView = findViewById(R.id.jiguan_text_view);
        mWenHuaTextView = findViewById(R.id.wenhua_text_view);
        mPhoneTextView = findViewById(R.id.phone_text_view);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        getUserInfo();
    }

    private void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        // Only the user id is sent, with no token added.
        params.put("userId", mUserId);
        DotnetApi.getInstance().getService().getUserInfo(params).enqueue(new Callback<LoginRootBean>() {
            @Override
            public void onResponse(Call<LoginRootBean> call, Response<LoginRootBean> response) {
                if (response.isSuccessful()) {
                    LoginRootBean bean = response.body();
                    // A failed flag or missing data counts as an error, and the bean goes along so
                    // its message can be used.
                    if (!bean.isSuccess() || bean.getData() == null) {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<LoginRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * User id whose profile and lists are shown. It is set from the intent in onCreate, sent by
     * getUserInfo and passed to every tab fragment.
     */
    private String mUserId;

    private void initViewPager() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        ControlScrollViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setCanScroll(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        // The fragments and tabTexts are paired by index: position 0 gets text_21, 1 gets text_22,
        // 2 gets text_23 and 3 gets text_24. Adding, removing or reordering one list without the
        // other mislabels the tabs.
        fragments.add(Tab1ZuZhiShengHuo2Fragment.newInstance(mUserId, false));
        fragments.add(Tab1ZaiXianXueXi2SubFragment.newInstance("0", mUserId, false));
        fragments.add(Tab2ZhiYuanFuWu2Fragment.newInstance(mUserId, true));
        fragments.add(Tab3WeiXinYuan1SubFragment.newInstance("1", "3", mUserId, false));
        List<String> tabTexts = new ArrayList<>();
        tabTexts.add(getString(R.string.tab2_jfgl_person_text_21));
        tabTexts.add(getString(R.string.tab2_jfgl_person_text_22));
        tabTexts.add(getString(R.string.tab2_jfgl_person_text_23));
        tabTexts.add(getString(R.string.tab2_jfgl_person_text_24));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTexts);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the TabLayout has the adapter's four pages to build its tabs
        // from.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // A limit of 1 keeps only the pages next to the current one alive. Jumping from the first
        // tab to the fourth rebuilds the fourth fragment's view.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the user's point balance above a two-page tabbed pager and keeps that balance current.
 * onCreate builds the views, then onRefresh enqueues a balance request whose callback posts what
 * 1111 (success with data) or 2222 (anything else) to mHandler. onHandleMessage reacts only to
 * 1111: it stores the value in mJiFen and renders it into the header. An EventBus subscription,
 * registered in onCreate and removed in onDestroy, re-fetches the balance and switches to the
 * second page when an exchange succeeds elsewhere.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2JiFenDuiHuanJiFenRootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.fragment.Tab2JiFenDuiHuan1Fragment;
import com.cl.yldangjian.fragment.Tab2JiFenDuiHuan2Fragment;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab2JiFenDuiHuanActivity extends SwipeBaseActivity{

    private ViewPager mViewPager;
    private TextView mJiFenTextView;
    /**
     * Boxed so it stays null until the first successful fetch; callers of getJiFen must handle
     * null.
     */
    private Double mJiFen;

    @Override
    protected void onHandleMessage(Message msg) {
        // 2222 has no case here, so a failed fetch leaves the previous text and mJiFen unchanged.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab2JiFenDuiHuanJiFenRootBean) msg.obj);
                break;
        }
    }

    private void handleGetBeanSuccessMsg(Tab2JiFenDuiHuanJiFenRootBean bean) {
        mJiFen = bean.getData().getIntegralNum();
        // The number is wrapped in a font tag so fromHtml colours only the value inside the
        // formatted string, e.g. 120 becomes "<font color='#FFF606'>120.0</font>" if the value is
        // a double.
        CharSequence cs = TextUtils.concat("<font color='#FFF606'>",String.valueOf(bean.getData().getIntegralNum()),"</font>");
        mJiFenTextView.setText(ResourceUtils.fromHtml(this.getString(R.string.tab2_jfdh_text_11, cs)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMsg) {
        // mIsSceneEffective comes from the base class; while it is false, bus events are dropped
        // without a refresh.
        if (!mIsSceneEffective) {
            return;
        }
        switch (busMsg.what) {
            case BusMessage.DUIHUAN_REFRESH_LIST_MESSAGE://积分兑换成功
                //刷新账户积分,切换饿到兑换记录界面
                onRefresh();
                // Index 1 is Tab2JiFenDuiHuan2Fragment, the second page added in initViewPager.
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_ji_fen_dui_huan_activity_layout);
        initView();
        onRefresh();
        // Registration happens after initView, so mViewPager is already set when a DUIHUAN_REFRESH_LIST_MESSAGE event
        // reaches onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    private void initView() {
        initToolbar(R.string.tab2_jfgl_text_31);

        mJiFenTextView = findViewById(R.id.jifen_text_view);

        initViewPager();
    }

    private void initViewPager(){
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(Tab2JiFenDuiHuan1Fragment.newInstance());
        fragmentList.add(Tab2JiFenDuiHuan2Fragment.newInstance());
        List<String> titleList = new ArrayList<>();
        titleList.add(this.getString(R.string.tab2_jfdh_text_21));
        titleList.add(this.getString(R.string.tab2_jfdh_text_22));
        //1.ViewPager设置适配器
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titleList));
        //2.TabLayout关联ViewPager
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // With only two pages, a limit of one keeps both fragments alive, so switching pages does
        // not recreate either.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);

    }

    private void onRefresh(){
        Map<String, Object> params = new HashMap<>();
        // The logged-in user's id is the only request parameter.
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        DotnetApi.getInstance().getService().getTab2JiFenDuiHuanJiFenRootBean(params).enqueue(new Callback<Tab2JiFenDuiHuanJiFenRootBean>() {
            @Override
            public void onResponse(Call<Tab2JiFenDuiHuanJiFenRootBean> call, Response<Tab2JiFenDuiHuanJiFenRootBean> response) {
                if (response.isSuccessful()) {
                    Tab2JiFenDuiHuanJiFenRootBean bean = response.body();
                    // A response that reports success but carries no data also goes to 2222,
                    // because handleGetBeanSuccessMsg dereferences getData().
                    if (bean.isSuccess() && null!=bean.getData()) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }

                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab2JiFenDuiHuanJiFenRootBean> call, Throwable error) {
                mHandler.sendEmptyMessage(2222);

            }
        });
    }

    /**
     * Returns the last balance stored by handleGetBeanSuccessMsg, or null before any fetch
     * succeeded.
     */
    public Double getJiFen() {
        return mJiFen;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching this activity once
        // it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

/*
 * Shows the questions of a finished online exam one page at a time, loaded from the server for the
 * "id" passed in the launching intent. onCreate builds the views, then onRefresh enqueues a
 * Retrofit request. Its callbacks never touch views; they post message 1111 or 2222 to mHandler,
 * and onHandleMessage applies the result. handleGetBeanSuccessMsg joins the four typed question
 * lists into tiBeans in type1-to-type4 order, builds one fragment per question and records
 * per-type counts. updateTitleText later uses those counts to map a page index back to its section
 * header. Pages change in this class only in the previous and next button handlers, and each press
 * is followed by a header refresh.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;
import com.cl.yldangjian.fragment.Tab1ZaiXianKaoShiFinishFragment;
import com.cl.yldangjian.fragment.Tab1ZaiXianKaoShiFinishTKTFragment;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.util.ListUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class Tab1ZaiXianKaoShiFinishActivity extends SwipeBaseActivity {
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private TextView mTitle1TextView;
    private TextView mTitle2TextView;
    private ControlScrollViewPager mViewPager;
    private TextView mNextTextView;
    /**
     * Every question from all four type lists, in order type1, type2, type3, type4. Page i of the
     * pager shows tiBeans.get(i), so each section starts at the running sum of the earlier counts.
     * The list is only appended to, in handleGetBeanSuccessMsg.
     */
    private List<Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean> tiBeans = new ArrayList<>();
    /**
     * Size of each type list. A count stays 0 when its list is null or empty, and all four stay 0
     * until a successful load arrives.
     */
    private int mType1Count, mType2Count, mType3Count, mType4Count;
    /**
     * mId is read from the intent extra "id" and sent as the request's "id" parameter. Each
     * mCtNCount holds the cts value of the first question of type N, which is shown coloured in
     * the subtitle; it stays null for an empty type.
     */
    private String mId, mCt1Count, mCt2Count, mCt3Count, mCt4Count;

    @Override
    protected void onHandleMessage(Message msg) {
        // The codes match onRefresh. 1111 carries a bean whose isSuccess is true and whose data is
        // non-null. 2222 carries either the unsuccessful bean or no object at all, and
        // fetchDataErrorText gets the whole message to fill the error text.
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab1ZaiXianKaoShiDetailRootBean) msg.obj);
                break;
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    /**
     * Builds the pages and the page-0 header from a loaded exam. It relies on onRefresh having
     * checked that getData is non-null before sending 1111.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianKaoShiDetailRootBean response) {
        Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailBean dataBean = response.getData();
        List<Fragment> fragments = new ArrayList<>();

        // All four type blocks work the same way: a null type map or an empty list leaves that
        // count at 0 and adds nothing. The order of these blocks fixes the page order that
        // updateTitleText assumes when it computes section boundaries.
        if (dataBean.getTypeMap() != null && !ListUtils.isEmpty(dataBean.getTypeMap().getType1())) {
            mType1Count = dataBean.getTypeMap().getType1().size();
            // Only the first question's cts is kept for the whole section. get(0) is reached only
            // after the non-empty check above.
            mCt1Count = dataBean.getTypeMap().getType1().get(0).getCts();
            tiBeans.addAll(dataBean.getTypeMap().getType1());
        }
        if (dataBean.getTypeMap() != null && !ListUtils.isEmpty(dataBean.getTypeMap().getType2())) {
            mType2Count = dataBean.getTypeMap().getType2().size();
            mCt2Count = dataBean.getTypeMap().getType2().get(0).getCts();
            tiBeans.addAll(dataBean.getTypeMap().getType2());
        }
        if (dataBean.getTypeMap() != null && !ListUtils.isEmpty(dataBean.getTypeMap().getType3())) {
            mType3Count = dataBean.getTypeMap().getType3().size();
            mCt3Count = dataBean.getTypeMap().getType3().get(0).getCts();
            tiBeans.addAll(dataBean.getTypeMap().getType3());
        }
        if (dataBean.getTypeMap() != null && !ListUtils.isEmpty(dataBean.getTypeMap().getType4())) {
            mType4Count = dataBean.getTypeMap().getType4().size();
            mCt4Count = dataBean.getTypeMap().getType4().get(0).getCts();
            tiBeans.addAll(dataBean.getTypeMap().getType4());
        }

        // The fragment class is chosen by each question's own ksstlx field being "type4", not by
        // the list it came from. The index i passed in equals the question's pager position.
        for (int i = 0; i < tiBeans.size(); i++) {
            if (TextUtils.equals(tiBeans.get(i).getKsstlx(), "type4")) {
                fragments.add(Tab1ZaiXianKaoShiFinishTKTFragment.newInstance(tiBeans.get(i), i));
            } else {
                fragments.add(Tab1ZaiXianKaoShiFinishFragment.newInstance(tiBeans.get(i), i));
            }
        }

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(pagerAdapter);
        // The pager is reset to page 0, so the header chosen below, which describes the first
        // non-empty section, matches the page on screen.
        mViewPager.setCurrentItem(0);

        // The page-0 header comes from the first non-empty type in type1-to-type4 order. Its
        // second argument is always resource 134, because this is the first section shown.
        // Example: counts 0, 5, 3, 0 take the type2 branch, giving a title from 132 with 5 and a
        // subtitle with mCt2Count and 5.
        if (mType1Count > 0) {
            mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
            // The cts value is wrapped in a font colour tag, inserted into the subtitle format
            // string, and the result is passed through ResourceUtils.fromHtml.
            CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
            mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
        } else if (mType2Count > 0) {
            mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_134), 1, mType2Count));
            CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
            mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
        } else if (mType3Count > 0) {
            mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_134), 1, mType3Count));
            CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
            mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
        } else if (mType4Count > 0) {
            mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_134), 1, mType4Count));
            CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
            mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mId must be read before initData, because onRefresh sends it. setContentView must run
        // before initView, whose findViewById calls need the inflated layout.
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        setContentView(R.layout.tab1_zai_xian_kao_shi_finish_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        if (v.getId() == R.id.error_text_view) {
            // 重试
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (v.getId() == R.id.last_text_view) {//上一题
            // Going back re-enables next, which the next handler disables at the last page. At
            // index 0 nothing moves and only a toast is shown.
            int currentIndex = mViewPager.getCurrentItem();
            if (currentIndex > 0) {
                mViewPager.setCurrentItem(currentIndex - 1);
                mNextTextView.setEnabled(true);
            } else {
                showToast(R.string.tab1_zxks_detail_text_31);
            }
            // The header is recomputed after every press, even when the page did not change.
            updateTitleText(mViewPager.getCurrentItem());
        } else if (v.getId() == R.id.next_text_view) {//下一题
            int currentIndex = mViewPager.getCurrentItem();
            // With N questions the last index is N-1. Pressing next there shows a toast and
            // disables the button until a back press re-enables it. With no questions, size-1 is
            // -1, so every press takes this branch.
            if (currentIndex >= tiBeans.size() - 1) {
                showToast(R.string.tab1_zxks_detail_text_32);
                mNextTextView.setEnabled(false);
            } else {
                mViewPager.setCurrentItem(currentIndex + 1);
            }
            updateTitleText(mViewPager.getCurrentItem());
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_zxks_title);

        mMultiStateView = findViewById(R.id.multi_state_view);
        // The empty and error text views are looked up inside their MultiStateView states. Only
        // the error view gets a click listener, which drives the retry branch of
        // onCommonViewClick.
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mTitle1TextView = findViewById(R.id.title1_text_view);
        mTitle2TextView = findViewById(R.id.title2_text_view);

        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setCanScroll(false);
        // Keeps one page on each side of the current one attached, so neighbouring question
        // fragments stay built while the buttons step through them.
        mViewPager.setOffscreenPageLimit(1);

        TextView lastTextView = findViewById(R.id.last_text_view);
        lastTextView.setOnClickListener(mCommonClickListener);
        mNextTextView = findViewById(R.id.next_text_view);
        mNextTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {
        // The loading state is set before the request so that either outcome, posted through the
        // handler, replaces it.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    private void onRefresh() {
        // The request sends the logged-in user id from AccountUtil, the exam id from the intent,
        // and a fixed tag of "1".
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        params.put("tag", "1");
        DotnetApi.getInstance().getService()
                .getTab1ZaiXianKaoShiDetailRootBean(params)
                .enqueue(new retrofit2.Callback<Tab1ZaiXianKaoShiDetailRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1ZaiXianKaoShiDetailRootBean> call, Response<Tab1ZaiXianKaoShiDetailRootBean> response) {
                        // A non-successful HTTP response and a transport failure both post an
                        // empty 2222, so msg.obj is null for fetchDataErrorText in those cases.
                        if (response.isSuccessful()) {
                            Tab1ZaiXianKaoShiDetailRootBean responseBean = response.body();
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
                    public void onFailure(Call<Tab1ZaiXianKaoShiDetailRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    /**
     * Sets the header for the section that contains currentIndex. Because tiBeans is type1..type4
     * joined in order, an index belongs to the first present section whose running total exceeds
     * it. The title format is chosen per type: 131 for type1, 132 for type2, 133 for type3 and 137
     * for type4. The second argument follows the section's position among the present ones: 134
     * for the first, 135 for the second, 136 for the third and 138 for the fourth.
     */
    private void updateTitleText(int currentIndex) {
        // All four types present. Example with counts 2, 3, 1, 4: index 4 fails 4<2 and passes
        // 4<5, so it shows type2 with 135. Index 6 fails every test and falls to type4 with 138.
        if (mType1Count > 0 && mType2Count > 0 && mType3Count > 0 && mType4Count > 0) {
            if (currentIndex < mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
            } else if (currentIndex < (mType1Count + mType2Count)) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_135), 1, mType2Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
            } else if (currentIndex < (mType1Count + mType2Count + mType3Count)) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_136), 1, mType3Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
            } else {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_138), 1, mType4Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
            }
        } else if (mType1Count == 0 && mType2Count > 0 && mType3Count > 0 && mType4Count > 0) {
            if (currentIndex < mType2Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_134), 1, mType2Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
            } else if (currentIndex < (mType2Count + mType3Count)) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_135), 1, mType3Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
            } else {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_136), 1, mType4Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
            }
        } else if (mType1Count > 0 && mType2Count == 0 && mType3Count > 0 && mType4Count > 0) {
            if (currentIndex < mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
            } else if (currentIndex < (mType1Count + mType3Count)) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_135), 1, mType3Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
            } else {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_136), 1, mType4Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
            }
        } else if (mType1Count > 0 && mType2Count > 0 && mType3Count == 0 && mType4Count > 0) {
            if (currentIndex < mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
            } else if (currentIndex < (mType1Count + mType2Count)) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_135), 1, mType2Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
            } else {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_136), 1, mType4Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
            }
        } else if (mType1Count > 0 && mType2Count > 0 && mType3Count > 0 && mType4Count == 0) {
            if (currentIndex < mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
            } else if (currentIndex < (mType1Count + mType2Count)) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_135), 1, mType2Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
            } else {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_136), 1, mType3Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
            }
        } else if (mType1Count == 0 && mType2Count == 0 && mType3Count > 0 && mType4Count > 0) {
            if (currentIndex < mType3Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_134), 1, mType3Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
            } else if (currentIndex >= mType3Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_135), 1, mType4Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
            }
        } else if (mType1Count > 0 && mType2Count == 0 && mType3Count == 0 && mType4Count > 0) {
            if (currentIndex < mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
            } else if (currentIndex >= mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_135), 1, mType4Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
            }
        } else if (mType1Count > 0 && mType2Count == 0 && mType3Count > 0 && mType4Count == 0) {
            if (currentIndex < mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
            } else if (currentIndex >= mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_135), 1, mType3Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
            }
        } else if (mType1Count > 0 && mType2Count > 0 && mType3Count == 0 && mType4Count == 0) {
            if (currentIndex < mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
            } else if (currentIndex >= mType1Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_135), 1, mType2Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
            }
        } else if (mType1Count == 0 && mType2Count > 0 && mType3Count == 0 && mType4Count > 0) {
            if (currentIndex < mType2Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_134), 1, mType2Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
            } else if (currentIndex >= mType2Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_135), 1, mType4Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
            }
        } else if (mType1Count == 0 && mType2Count > 0 && mType3Count > 0 && mType4Count == 0) {
            if (currentIndex < mType2Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_134), 1, mType2Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
            } else if (currentIndex >= mType2Count) {
                mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_135), 1, mType3Count));
                CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
            }
        } else if (mType1Count > 0 && mType2Count == 0 && mType3Count == 0 && mType4Count == 0) {
            mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_131, getString(R.string.tab1_zxks_detail_text_134), 1, mType1Count));
            CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt1Count, "</font>");
            mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType1Count)));
        } else if (mType1Count == 0 && mType2Count > 0 && mType3Count == 0 && mType4Count == 0) {
            mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_132, getString(R.string.tab1_zxks_detail_text_134), 1, mType2Count));
            CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt2Count, "</font>");
            mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType2Count)));
        } else if (mType1Count == 0 && mType2Count == 0 && mType3Count > 0 && mType4Count == 0) {
            mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_133, getString(R.string.tab1_zxks_detail_text_134), 1, mType3Count));
            CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt3Count, "</font>");
            mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType3Count)));
        } else if (mType1Count == 0 && mType2Count == 0 && mType3Count == 0 && mType4Count > 0) {
            mTitle1TextView.setText(getString(R.string.tab1_zxks_detail_text_137, getString(R.string.tab1_zxks_detail_text_134), 1, mType4Count));
            CharSequence source = TextUtils.concat("<font color='#FDF908'>", mCt4Count, "</font>");
            mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_finish_text_11, source, mType4Count)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen. All other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}

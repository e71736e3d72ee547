/*
 * Runs one online exam: it loads the questions for an exam id, shows them one per page in a pager
 * that cannot be swiped, starts the exam on the server and then counts seconds against the
 * allotted minutes. Control goes from onCreate through initData to onRefresh, whose result reaches
 * handleGetBeanSuccessMsg; that builds the pages and then calls beginKaoShiExam, whose success
 * starts mRunnable. Network callbacks pass their results to onHandleMessage through mHandler,
 * using one success code and one failure code per request. Moving forward saves the current answer
 * through nextExamSjst, and submitting through submitExamSjsc opens the results screen. tiBeans,
 * the four type counts, recLen and eNo are shared by these steps.
 */
package com.cl.yldangjian.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.CommonBean;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;
import com.cl.yldangjian.dialog.ZaiXianKaoShiDialog;
import com.cl.yldangjian.fragment.Tab1ZaiXianKaoShiDetailFragment;
import com.cl.yldangjian.fragment.Tab1ZaiXianKaoShiDetailTKTFragment;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.util.DateUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 在线考试
 */
public class Tab1ZaiXianKaoShiDetailActivity extends SwipeBaseActivity {
    /**
     * Exam id from the "id" extra. It is sent with the load, begin and answer requests, the answer
     * request using the key "sjid.id", and it is passed on to the results screen.
     */
    private String mId;
    /**
     * Optional toolbar title from the "title" extra; initView falls back to a default string when
     * it is empty.
     */
    private String mTitle;

    private TextView mErrorTextView;
    private MultiStateView mMultiStateView;

    private TextView mTitle1TextView;
    private TextView mTitle2TextView;
    private TextView mTimeTextView;
    private TextView mNextTextView;
    private ControlScrollViewPager mViewPager;

    /**
     * All questions in page order: type1, then type2, type3 and type4. A pager position is also an
     * index into this list, so the list must not change while the pager shows it. It is cleared
     * and rebuilt on each successful load.
     */
    private List<Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean> tiBeans = new ArrayList<>();
    /**
     * Seconds elapsed since the begin request succeeded. It goes up by one on each timer tick.
     */
    private int recLen = 0; //计时器初始值
    /**
     * Allotted time in minutes, taken from getKszsj. The timer ends once recLen reaches this value
     * times 60.
     */
    private int mShiChang;

    /**
     * Value returned by the begin request, which submitExamSjsc sends back. It stays null until
     * code 3333 arrives, so a submit before that puts null into the request map.
     */
    private String eNo;

    /**
     * Question count per type, used by updateSectionTitles. A count is left unchanged when the
     * server sends no list for its type.
     */
    private int mType1Count;
    private int mType2Count;
    private int mType3Count;
    private int mType4Count;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                Tab1ZaiXianKaoShiDetailRootBean rootBean = (Tab1ZaiXianKaoShiDetailRootBean) msg.obj;
                handleGetBeanSuccessMsg(rootBean);
                break;
            case 2222:
                // 2222 arrives either with the response bean or empty, so fetchDataErrorText
                // receives the whole message.
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;

            case 3333:
                CommonBean beanBEGIN = (CommonBean) msg.obj;
                eNo = beanBEGIN.getData();
                // The timer starts only once the server has confirmed the start, and its first
                // tick comes one second later.
                mHandler.postDelayed(mRunnable, 1000);
                // The pages stay behind the loading view until this point, so the user cannot
                // answer before the exam has begun.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                break;
            case 4444:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;

            case 5555:
                showToast(R.string.tab1_zxks_detail_text_51);
                // After a successful submit, the results screen opens for the same exam id and
                // this screen closes.
                Intent intent = new Intent(Tab1ZaiXianKaoShiDetailActivity.this, Tab1KaoShiChengJiActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
                finish();
                break;
            case 6666:
                fetchSaveDataError(msg, R.string.tab1_zxks_detail_text_52);
                break;

            case 5550:
                int currentItem = mViewPager.getCurrentItem();
                // The answer has already been saved on the server. On the last page there is
                // nowhere to go, so Next is disabled; the Previous button enables it again.
                if (currentItem >= tiBeans.size() - 1) {
                    showToast(R.string.tab1_zxks_detail_text_32);
                    mNextTextView.setEnabled(false);
                } else {
                    mViewPager.setCurrentItem(currentItem + 1);
                }

                updateSectionTitles();

                // The number shown is the zero-based pager index. With 10 questions it reads 0 of
                // 10 at load and 1 of 10 after the first saved answer moves to page 2.
                CharSequence currentTime = TextUtils.concat("<font color='#FDF908'>", String.valueOf(mViewPager.getCurrentItem()), "</font>");
                mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_detail_text_14, currentTime, tiBeans.size())));
                break;
            case 6660:
                fetchSaveDataError(msg, R.string.tab1_zxks_detail_text_33);
                break;

            default:
                break;
        }
    }

    /**
     * Flattens the four type lists into tiBeans, makes one fragment per question, resets the
     * headers and only then asks the server to begin the exam.
     */
    private void handleGetBeanSuccessMsg(Tab1ZaiXianKaoShiDetailRootBean bean) {
        Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailBean data = bean.getData();

        mShiChang = data.getKszsj();
        // On the first load recLen is 0, so the clock shows the starting time beside the allotted
        // minutes.
        CharSequence currentTime = TextUtils.concat("<font color='#F01E27'>", DateUtil.formatZaiXianXueXiTime(recLen), "</font>");
        mTimeTextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_detail_text_12, mShiChang, currentTime)));

        List<Fragment> listFragment = new ArrayList<>();
        tiBeans.clear();
        if (data.getTypeMap() != null && data.getTypeMap().getType1() != null) {
            mType1Count = data.getTypeMap().getType1().size();
            tiBeans.addAll(data.getTypeMap().getType1());
        }
        if (data.getTypeMap() != null && data.getTypeMap().getType2() != null) {
            mType2Count = data.getTypeMap().getType2().size();
            tiBeans.addAll(data.getTypeMap().getType2());
        }
        if (data.getTypeMap() != null && data.getTypeMap().getType3() != null) {
            mType3Count = data.getTypeMap().getType3().size();
            tiBeans.addAll(data.getTypeMap().getType3());
        }
        if (data.getTypeMap() != null && data.getTypeMap().getType4() != null) {
            mType4Count = data.getTypeMap().getType4().size();
            tiBeans.addAll(data.getTypeMap().getType4());
        }
        // When no type has questions, the empty view is shown and the method returns before
        // beginKaoShiExam, so the timer never starts.
        if (tiBeans.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        for (int i = 0; i < tiBeans.size(); i++) {
            // Questions of type "type4" get the text-input fragment and all others get the option
            // fragment. Each fragment receives its bean and its page index.
            if (TextUtils.equals(tiBeans.get(i).getKsstlx(), "type4")) {
                listFragment.add(Tab1ZaiXianKaoShiDetailTKTFragment.newInstance(tiBeans.get(i), i));
            } else {
                listFragment.add(Tab1ZaiXianKaoShiDetailFragment.newInstance(tiBeans.get(i), i));
            }
        }

        // The pager shows the fragments in tiBeans order, so page i holds tiBeans.get(i).
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), listFragment, null);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);

        updateSectionTitles();
        CharSequence currentPos = TextUtils.concat("<font color='#FDF908'>", String.valueOf(mViewPager.getCurrentItem()), "</font>");
        mTitle2TextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_detail_text_14, currentPos, tiBeans.size())));
        // The exam is started on the server only after the pages exist.
        beginKaoShiExam();
    }

    /**
     * Timer tick, run on mHandler about once a second. It updates the clock, and on timeout it
     * stops and offers to submit.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // When mIsSceneEffective is false the tick returns without rescheduling, so counting
            // stops.
            if (!mIsSceneEffective) {
                return;
            }
            recLen++;
            // For example, with 30 minutes the tick that brings recLen to 1800 ends the exam. With
            // 0 minutes the first tick ends it.
            if (recLen >= (mShiChang * 60)) {
                CharSequence currentTime = TextUtils.concat("<font color='#F01E27'>", DateUtil.formatZaiXianXueXiTime(recLen), "</font>");
                mTimeTextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_detail_text_12, mShiChang, currentTime)));
                // No further tick is posted on this branch. Declining in the dialog leaves the
                // clock stopped at the limit without submitting.
                ZaiXianKaoShiDialog chaYongDialog = new ZaiXianKaoShiDialog(Tab1ZaiXianKaoShiDetailActivity.this, new ZaiXianKaoShiDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            //交卷
                            submitExamSjsc();
                        }
                    }
                });
                chaYongDialog.show();

            } else {
                CharSequence currentTime = TextUtils.concat("<font color='#F01E27'>", DateUtil.formatZaiXianXueXiTime(recLen), "</font>");
                mTimeTextView.setText(ResourceUtils.fromHtml(getString(R.string.tab1_zxks_detail_text_12, mShiChang, currentTime)));
                // The runnable posts itself again, so there is only ever one chain of ticks, and
                // onDestroy can cancel it by reference.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initView, because initView uses mTitle for the toolbar.
        mId = getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
        setContentView(R.layout.tab1_zai_xian_kao_shi_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Views share one click listener and are told apart by id here.
        int id = v.getId();
        if (id == R.id.error_text_view) {
            // Retry runs only when the network is connected; otherwise the tap does nothing and
            // the error view stays.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (id == R.id.jiao_juan_text_view) {
            // The Submit button submits straight away, without confirmation and whether or not
            // every page was answered.
            submitExamSjsc();

        } else if (id == R.id.last_text_view) {
            int currentItem = mViewPager.getCurrentItem();
            // Going back sends nothing to the server. Next is enabled again because at least one
            // page now lies ahead.
            if (currentItem > 0) {
                mViewPager.setCurrentItem(currentItem - 1);
                updateSectionTitles();
                mNextTextView.setEnabled(true);
            } else {
                showToast(R.string.tab1_zxks_detail_text_31);
            }

        } else if (id == R.id.next_text_view) {
            nextExamSjst();

        }
    }

    private void initView() {
        initToolbar(TextUtils.isEmpty(mTitle) ? getString(R.string.tab1_zxks_title) : mTitle);

        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mTimeTextView = findViewById(R.id.time_text_view);

        mTitle1TextView = findViewById(R.id.title1_text_view);
        mTitle2TextView = findViewById(R.id.title2_text_view);

        mViewPager = findViewById(R.id.viewPager);
        // Swiping is off, so pages change only through the buttons, and every forward move passes
        // the answer check and the server save in nextExamSjst.
        mViewPager.setCanScroll(false);
        mViewPager.setOffscreenPageLimit(1);

        TextView jiao_juan = findViewById(R.id.jiao_juan_text_view);
        jiao_juan.setOnClickListener(mCommonClickListener);
        TextView last = findViewById(R.id.last_text_view);
        last.setOnClickListener(mCommonClickListener);
        mNextTextView = findViewById(R.id.next_text_view);
        mNextTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    /**
     * Loads the exam detail for this user and exam id. An unsuccessful HTTP response, a bean that
     * reports failure, missing data and a transport failure all end in code 2222.
     */
    private void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        DotnetApi.getInstance().getService().getTab1ZaiXianKaoShiDetailRootBean(params)
                .enqueue(new Callback<Tab1ZaiXianKaoShiDetailRootBean>() {
                    @Override
                    public void onResponse(Call<Tab1ZaiXianKaoShiDetailRootBean> call, Response<Tab1ZaiXianKaoShiDetailRootBean> response) {
                        if (response.isSuccessful()) {
                            Tab1ZaiXianKaoShiDetailRootBean bean = response.body();
                            if (!bean.isSuccess() || bean.getData() == null) {
                                mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                            } else {
                                Message message = mHandler.obtainMessage(1111, bean);
                                mHandler.sendMessage(message);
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
     * Tells the server the exam is starting, sending the current device time in milliseconds. The
     * reply's data becomes eNo through code 3333.
     */
    private void beginKaoShiExam() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("id", mId);
        params.put("time", System.currentTimeMillis());
        DotnetApi.getInstance().getService().beginKaoShiExam(params)
                .enqueue(new Callback<CommonBean>() {
                    @Override
                    public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                        if (response.isSuccessful()) {
                            CommonBean bean = response.body();
                            if (bean.isSuccess()) {
                                mHandler.sendMessage(mHandler.obtainMessage(3333, bean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(4444, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(4444);
                    }
                });
    }

    /**
     * Submits the exam identified by eNo. Success leads to the results screen through 5555, and
     * each failure path leads to 6666.
     */
    private void submitExamSjsc() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("eNo", eNo);
        DotnetApi.getInstance().getService().submitKaoShiExamSjsc(params)
                .enqueue(new Callback<CommonBean>() {
                    @Override
                    public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                        if (response.isSuccessful()) {
                            CommonBean bean = response.body();
                            if (bean.isSuccess()) {
                                mHandler.sendMessage(mHandler.obtainMessage(5555, bean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(6666, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(6666);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(6666);
                    }
                });
    }

    /**
     * Checks that the current page has an answer and then saves it on the server. Advancing to the
     * next page happens only in the 5550 handler, after the server accepts the answer.
     */
    private void nextExamSjst() {
        String daAn = "";
        Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean kaoShiTiBean = tiBeans.get(mViewPager.getCurrentItem());
        if (TextUtils.equals(kaoShiTiBean.getKsstlx(), "type4")) {
            // For fill-in questions the answer is the text held on the question bean.
            daAn = kaoShiTiBean.getInputContent();
            if (TextUtils.isEmpty(kaoShiTiBean.getInputContent())) {
                showToast(R.string.tab1_zxks_detail_text_71);
                return;
            }
        } else {
            // For option questions the answer is built from the checked options. An empty result
            // means nothing is selected, and no request is sent.
            daAn = getSelectDaAn();
            if (TextUtils.isEmpty(daAn)) {
                showToast(R.string.empty_select_hint);
                return;
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountUtil.getUserLoginIdString(this));
        params.put("sjid.id", mId);
        // "stid.id" carries the id of the question on the current page, and "da" carries the
        // answer string.
        params.put("stid.id", getCurrentKaoShiTiBean().getKtid());
        params.put("da", daAn);
        // The progress dialog is closed in both callbacks, before the result is posted, so a
        // failure does not leave it open.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().nextKaoShiExamSjst(params)
                .enqueue(new Callback<CommonBean>() {
                    @Override
                    public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                        DialogUtils.getInstance().closeProgressDialog();

                        if (response.isSuccessful()) {
                            CommonBean bean = response.body();
                            if (bean.isSuccess()) {
                                mHandler.sendMessage(mHandler.obtainMessage(5550, bean));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(6660, bean));
                            }
                        } else {
                            mHandler.sendEmptyMessage(6660);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonBean> call, Throwable t) {
                        DialogUtils.getInstance().closeProgressDialog();
                        mHandler.sendEmptyMessage(6660);
                    }
                });
    }

    /**
     * The header shows which question type the current page belongs to. Pages follow tiBeans order
     * (type1, type2, type3, type4), so each section's range runs from the summed counts of the
     * present types before it. For example, counts 3, 2, 0, 4 give pages 0-2 for type1, 3-4 for
     * type2 and 5-8 for type4. The inner string is the section's place among the present sections.
     */
    private void updateSectionTitles() {
        int currentItem = mViewPager.getCurrentItem();
        int[] counts = {mType1Count, mType2Count, mType3Count, mType4Count};
        int[] typeTexts = {R.string.tab1_zxks_detail_text_131, R.string.tab1_zxks_detail_text_132, R.string.tab1_zxks_detail_text_133, R.string.tab1_zxks_detail_text_137};
        int[] placeTexts = {R.string.tab1_zxks_detail_text_134, R.string.tab1_zxks_detail_text_135, R.string.tab1_zxks_detail_text_136, R.string.tab1_zxks_detail_text_138};
        int start = 0;
        int place = 0;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                // Only types with questions take part. The first present section whose end lies
                // past the current page supplies the header.
                if (currentItem < start + counts[i]) {
                    // The header arguments are the section's place text, 1 and the section's
                    // count. With counts 3, 2, 0, 4 and page 4, this gives the type2 text with the
                    // second place text, 1 and 2.
                    mTitle1TextView.setText(getString(typeTexts[i], getString(placeTexts[place]), 1, counts[i]));
                    break;
                }
                start += counts[i];
                // The place advances only for present types, so an absent type3 makes type4 the
                // third section.
                place++;
            }
        }
    }

    private Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailTiBean getCurrentKaoShiTiBean() {
        int currentItem = mViewPager.getCurrentItem();
        return tiBeans.get(currentItem);
    }

    //单选和多选的答案
    public String getSelectDaAn() {
        // Joins the option values of the checked items in list order, separated by commas. For
        // example, two checked options X and Y give "X,Y", and none checked gives an empty string.
        List<Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean> dataList = tiBeans.get(mViewPager.getCurrentItem()).getExamKsst();
        StringBuilder builder = new StringBuilder();
        for (Tab1ZaiXianKaoShiDetailRootBean.Tab1ZaiXianKaoShiDetailItemBean bean : dataList) {
            if (bean.isCheck()) {
                builder.append(bean.getOtions()).append(",");
            }
        }
        String temp = builder.toString();
        // Each value is followed by a comma, so only the final trailing one is removed.
        if (temp.endsWith(",")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving through the home button finishes the screen without submitting. onDestroy then
        // cancels the timer.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so that the runnable does not run after the activity is
        // destroyed.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }
}

/*
 * Loads one record's details by the "id" intent extra, shows its fields, and lets the user submit
 * a short enrollment form for it. onCreate reads the extras, binds views in initView, then starts
 * the first load through initData and onRefresh. The Retrofit callbacks never touch views
 * directly: they post codes 1111, 2222, 5555 or 6666 to mHandler, and onHandleMessage turns each
 * code into a UI update. handleGetBeanSuccessMsg fills the text views and picks which enrollment
 * panels show from the isSign, isSignUp and status strings. mId and mClickable are set once in
 * onCreate and read by both requests and the panel logic.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab2ZhiYuanHuoDongDetailRootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanHuoDongDetailRootBean.Tab2ZhiYuanHuoDongDetailBean;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    志愿活动详情界面
 */
public class Tab2ZhiYuanHuoDongDetailActivity extends SwipeBaseActivity {

    /**
     * Holds the loading, content, error and empty layouts; only one of them shows at a time,
     * chosen through setViewState.
     */
    private MultiStateView mMultiStateView;

    /**
     * Lives inside the error layout and is also the reload button, so its click is handled in
     * onCommonViewClick.
     */
    private TextView mErrorTextView;

    private TextView mTitleTextView;

    private TextView mDateTextView;

    private TextView mTypeTextView;

    private TextView mXuQiuTextView;

    private TextView mBaoMingTextView;

    private TextView mNameTextView;

    private TextView mPhoneTextView;

    private TextView mScoreTextView;

    private TextView mAddressTextView;

    private TextView mContentTextView;

    /**
     * The three edit texts form the enrollment input read by saveVolunteerEnroll; only the phone
     * field is required.
     */
    private EditText mGangWeiEditText;

    private EditText mPhoneEditText;

    private TextView mCommitTextView;

    private EditText mIntroEditText;

    /**
     * Comes from the "id" intent extra; it is sent as "id" when loading details and as
     * "activityId.id" when enrolling.
     */
    private String mId;

    /**
     * These panels and noBaoMingTextView are shown or hidden only by handleGetBeanSuccessMsg,
     * according to the server's flags.
     */
    private View xinxiTitleView;

    private View keBaoMingView;

    private View yiBaoMing;

    private View weiBaoMing;

    private TextView noBaoMingTextView;

    /**
     * Read-only rows filled by setYiBaoMingInfo with the enrollment data the server already holds.
     */
    private View yiBaoMingGangweiView;

    private TextView mGangWeiTextView;

    private View yiBaoMingIntroView;

    private TextView mPhone2TextView;

    private TextView mIntroTextView;

    /**
     * Read from the "clickable" intent extra, defaulting to false; when true,
     * handleGetBeanSuccessMsg hides the whole enrollment section whatever the server flags say.
     */
    private boolean mClickable = false;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                handleGetBeanSuccessMsg((Tab2ZhiYuanHuoDongDetailRootBean) msg.obj);
                break;

            case 2222:
                // msg.obj is the server's msg text when the response body reported failure, and
                // null after an HTTP error or a network failure.
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;

            case 5555://活动报名成功
                // The server message may be null or empty, so the string resource is used as a
                // fallback toast text.
                String text = msg.obj != null ? msg.obj.toString() : null;
                if (TextUtils.isEmpty(text)) {
                    text = getString(R.string.tab2_zyhd_detail_text_63);
                }
                showToast(text);
                // The screen closes after a successful enrollment, so the detail view is not
                // reloaded.
                finish();
                break;

            case 6666:
                // The resource is passed as the default text for the case where msg.obj carries no
                // server message.
                fetchSaveDataError(msg, R.string.tab2_zyhd_detail_text_64);
                break;
        }
    }

    /**
     * Only reached with code 1111, which onRefresh sends after checking that getData() is
     * non-null, so dataBean can be dereferenced directly.
     */
    private void handleGetBeanSuccessMsg(Tab2ZhiYuanHuoDongDetailRootBean bean) {
        Tab2ZhiYuanHuoDongDetailBean dataBean = bean.getData();
        mTitleTextView.setText(dataBean.getName());
        mDateTextView.setText(getString(R.string.tab2_zyhd_detail_text_12, dataBean.getTime()));
        mTypeTextView.setText(getString(R.string.tab2_zyhd_detail_text_13, dataBean.getIntentionus()));
        mXuQiuTextView.setText(getString(R.string.tab2_zyhd_detail_text_14, dataBean.getPeopleNum()));

        // The sign-up count is wrapped in a font tag, inserted into the format string, and parsed
        // by fromHtml, so the count alone takes that color; the format argument must stay plain
        // text for the markup to survive.
        CharSequence textRed = TextUtils.concat("<font color='#FF6B29'>", dataBean.getSignUpNum(), "</font>");
        mBaoMingTextView.setText(ResourceUtils.fromHtml(getString(R.string.tab2_zyhd_detail_text_15, textRed)));
        mNameTextView.setText(getString(R.string.tab2_zyhd_detail_text_16, dataBean.getLinkman()));
        mPhoneTextView.setText(getString(R.string.tab2_zyhd_detail_text_17, dataBean.getLinkmanPhone()));

        CharSequence textScore = TextUtils.concat("<font color='#2A8F17'>", dataBean.getIntegralNum(), "</font>");
        mScoreTextView.setText(ResourceUtils.fromHtml(getString(R.string.tab2_zyhd_detail_text_18, textScore)));

        mAddressTextView.setText(getString(R.string.tab2_zyhd_detail_text_19, dataBean.getAddress()));
        mContentTextView.setText(getString(R.string.tab2_zyhd_detail_text_110, dataBean.getContent()));
        //不显示报名信息
        if (TextUtils.equals(dataBean.getIsSign(), "0") || mClickable) {
            xinxiTitleView.setVisibility(View.GONE);
            weiBaoMing.setVisibility(View.GONE);
            yiBaoMing.setVisibility(View.GONE);
            mCommitTextView.setVisibility(View.GONE);
            noBaoMingTextView.setVisibility(View.GONE);
        } else if (TextUtils.equals(dataBean.getIsSignUp(), "0")) {//未报名
            // In this branch the title, form and button keep whatever visibility the layout gave
            // them; only the two views below change.
            if (TextUtils.equals(dataBean.getIsSign(), "1")) {
                keBaoMingView.setVisibility(View.GONE);
                noBaoMingTextView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(dataBean.getIsSign(), "2")) {
                keBaoMingView.setVisibility(View.VISIBLE);
                noBaoMingTextView.setVisibility(View.GONE);
                xinxiTitleView.setVisibility(View.VISIBLE);
                weiBaoMing.setVisibility(View.GONE);
                yiBaoMing.setVisibility(View.VISIBLE);
                mCommitTextView.setVisibility(View.VISIBLE);
                mCommitTextView.setText(R.string.tab2_zyhd_detail_text_62);
                mCommitTextView.setEnabled(false);
                setYiBaoMingInfo(dataBean);
            }
        } else {
            keBaoMingView.setVisibility(View.VISIBLE);
            noBaoMingTextView.setVisibility(View.GONE);
            // A null or empty status counts the same as "0". For example, isSign "1", isSignUp "1"
            // and status null land here and show the editable form.
            if (TextUtils.isEmpty(dataBean.getStatus()) || TextUtils.equals(dataBean.getStatus(), "0")) {
                if (TextUtils.equals(dataBean.getIsSign(), "1")) {
                    xinxiTitleView.setVisibility(View.VISIBLE);
                    weiBaoMing.setVisibility(View.VISIBLE);
                    yiBaoMing.setVisibility(View.GONE);
                    // This is the one branch that enables the button, so a click can reach
                    // saveVolunteerEnroll; every branch that shows the saved record disables it
                    // instead.
                    mCommitTextView.setText(R.string.tab2_zyhd_detail_text_61);
                    mCommitTextView.setEnabled(true);
                } else if (TextUtils.equals(dataBean.getIsSign(), "2")) {
                    xinxiTitleView.setVisibility(View.VISIBLE);
                    weiBaoMing.setVisibility(View.GONE);
                    yiBaoMing.setVisibility(View.VISIBLE);
                    mCommitTextView.setText(R.string.tab2_zyhd_detail_text_62);
                    mCommitTextView.setEnabled(false);
                    setYiBaoMingInfo(dataBean);
                }
            } else if (TextUtils.equals(dataBean.getStatus(), "1")) {
                // For status "1" or "2", isSign "1" hides the form, the record and the button,
                // while isSign "2" still shows the saved record with a disabled button.
                if (TextUtils.equals(dataBean.getIsSign(), "1")) {
                    xinxiTitleView.setVisibility(View.GONE);
                    weiBaoMing.setVisibility(View.GONE);
                    yiBaoMing.setVisibility(View.GONE);
                    mCommitTextView.setVisibility(View.GONE);
                } else if (TextUtils.equals(dataBean.getIsSign(), "2")) {
                    xinxiTitleView.setVisibility(View.VISIBLE);
                    weiBaoMing.setVisibility(View.GONE);
                    yiBaoMing.setVisibility(View.VISIBLE);
                    mCommitTextView.setVisibility(View.VISIBLE);
                    mCommitTextView.setText(R.string.tab2_zyhd_detail_text_62);
                    mCommitTextView.setEnabled(false);
                    setYiBaoMingInfo(dataBean);
                }
            } else if (TextUtils.equals(dataBean.getStatus(), "2")) {
                if (TextUtils.equals(dataBean.getIsSign(), "1")) {
                    xinxiTitleView.setVisibility(View.GONE);
                    weiBaoMing.setVisibility(View.GONE);
                    yiBaoMing.setVisibility(View.GONE);
                    mCommitTextView.setVisibility(View.GONE);
                } else if (TextUtils.equals(dataBean.getIsSign(), "2")) {
                    xinxiTitleView.setVisibility(View.VISIBLE);
                    weiBaoMing.setVisibility(View.GONE);
                    yiBaoMing.setVisibility(View.VISIBLE);
                    mCommitTextView.setVisibility(View.VISIBLE);
                    mCommitTextView.setText(R.string.tab2_zyhd_detail_text_62);
                    mCommitTextView.setEnabled(false);
                    setYiBaoMingInfo(dataBean);
                }
            }
        }
        // The content state is set last for every successful load, after all the visibility
        // changes are done.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    /**
     * Shows the enrollment data the server returned. The station and describe rows collapse when
     * their text is null or empty, while the contact text is always set, even if it is empty.
     */
    private void setYiBaoMingInfo(Tab2ZhiYuanHuoDongDetailBean dataBean) {
        if (!TextUtils.isEmpty(dataBean.getStation())) {
            mGangWeiTextView.setText(dataBean.getStation());
            yiBaoMingGangweiView.setVisibility(View.VISIBLE);
        } else {
            yiBaoMingGangweiView.setVisibility(View.GONE);
        }
        mPhone2TextView.setText(dataBean.getContactWay());

        if (!TextUtils.isEmpty(dataBean.getDescribe())) {
            mIntroTextView.setText(dataBean.getDescribe());
            yiBaoMingIntroView.setVisibility(View.VISIBLE);
        } else {
            yiBaoMingIntroView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "id" extra leaves mId null, and it is then sent as null in both request maps.
        mId = getIntent().getStringExtra("id");
        mClickable = getIntent().getBooleanExtra("clickable", false);
        // The layout must be inflated before initView, because every findViewById there depends on
        // it.
        setContentView(R.layout.tab2_zhi_yuan_huo_dong_detail_activity_layout);
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        setTab2StatusBar();
    }

    @Override
    protected void onCommonViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.error_text_view) {            // 重新加载
            // Without a connection the click does nothing and the error state stays on screen.
            if (NetWorkUtil.isNetworkConnected(this)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                onRefresh();
            }
        } else if (viewId == R.id.commit_text_view) {//报名按钮
            saveVolunteerEnroll();
        }
    }

    private void initView() {
        initToolbar(R.string.tab2_zyhd_detail_title);
        mMultiStateView = findViewById(R.id.multi_state_view);
        // The empty text view is looked up inside the empty layout, and its icon is set as a top
        // drawable with intrinsic bounds.
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        // The error and commit views share mCommonClickListener, which routes clicks to
        // onCommonViewClick by view id.
        mErrorTextView.setOnClickListener(mCommonClickListener);

        mTitleTextView = findViewById(R.id.title_text_view);
        mDateTextView = findViewById(R.id.date_text_view);
        mTypeTextView = findViewById(R.id.type_text_view);
        mXuQiuTextView = findViewById(R.id.xuqiu_text_view);
        mBaoMingTextView = findViewById(R.id.baoming_text_view);
        mNameTextView = findViewById(R.id.name_text_view);
        mPhoneTextView = findViewById(R.id.phone_text_view);
        mScoreTextView = findViewById(R.id.score_text_view);
        mAddressTextView = findViewById(R.id.address_text_view);
        mContentTextView = findViewById(R.id.content_text_view);

        mGangWeiEditText = findViewById(R.id.gangwei_edit_text);
        mPhoneEditText = findViewById(R.id.phone_edit_text);
        mIntroEditText = findViewById(R.id.intro_edit_text);

        yiBaoMingGangweiView = findViewById(R.id.yiBaoMingGangweiView);
        yiBaoMingIntroView = findViewById(R.id.yiBaoMingIntroView);
        mGangWeiTextView = findViewById(R.id.gangwei_text_view);
        mPhone2TextView = findViewById(R.id.phone2_text_view);
        mIntroTextView = findViewById(R.id.intro_text_view);


        xinxiTitleView = findViewById(R.id.xinxi_title_view);
        keBaoMingView = findViewById(R.id.keBaoMingView);
        yiBaoMing = findViewById(R.id.yiBaoMing);
        weiBaoMing = findViewById(R.id.weiBaoMing);

        noBaoMingTextView = findViewById(R.id.noBaoMingTextView);

        mCommitTextView = findViewById(R.id.commit_text_view);
        mCommitTextView.setOnClickListener(mCommonClickListener);
    }

    /**
     * The loading state is shown before the request, so the first frame never shows unfilled
     * content.
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    private void onRefresh() {
        // The detail request sends the logged-in user id together with mId, so the server can
        // return this user's own isSignUp, status and enrollment fields.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("id", mId);
        DotnetApi.getInstance().getService()
                .getTab2ZhiYuanHuoDongDetailRootBean(map)
                .enqueue(new Callback<Tab2ZhiYuanHuoDongDetailRootBean>() {
                    @Override
                    public void onResponse(Call<Tab2ZhiYuanHuoDongDetailRootBean> call, Response<Tab2ZhiYuanHuoDongDetailRootBean> response) {
                        // A non-2xx response sends an empty 2222, while a 2xx body with isSuccess
                        // false or null data sends 2222 carrying the server's msg.
                        if (response.isSuccessful()) {
                            Tab2ZhiYuanHuoDongDetailRootBean bean = response.body();
                            if (bean.isSuccess() && bean.getData() != null) {
                                mHandler.sendMessage(mHandler.obtainMessage(1111, bean));

                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(2222, bean.getMsg()));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2222);
                        }
                    }

                    @Override
                    public void onFailure(Call<Tab2ZhiYuanHuoDongDetailRootBean> call, Throwable t) {
                        mHandler.sendEmptyMessage(2222);
                    }
                });
    }

    private void saveVolunteerEnroll() {
        // Each field is trimmed first, so input made only of spaces counts as empty. For example,
        // "  " becomes "", which triggers the phone toast and skips the request.
        String gangwei = mGangWeiEditText.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();
        String intro = mIntroEditText.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.tab2_zyhd_detail_text_42);
            return;
        }
        // The keyboard is hidden only after validation passes, so a failed check leaves it open
        // for correction.
        ResourceUtils.hideSoftInputFromWindow(this);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("activityId.id", mId);
        // Station and describe are optional and are sent as empty strings when blank; contactWay
        // is always the non-empty phone value.
        map.put("station", TextUtils.isEmpty(gangwei) ? "" : gangwei);
        map.put("contactWay", phone);
        map.put("describe", TextUtils.isEmpty(intro) ? "" : intro);
        // The progress dialog opened here is closed at the top of both callbacks, before any
        // handler message is sent.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService()
                .tab2ZhiYuanHuoDongBaoMing(map)
                .enqueue(new Callback<StatusBean>() {
                    @Override
                    public void onResponse(Call<StatusBean> call, Response<StatusBean> response) {
                        DialogUtils.getInstance().closeProgressDialog();
                        if (response.isSuccessful()) {
                            StatusBean bean = response.body();
                            if (bean.isSuccess()) {//报名成功
                                mHandler.sendMessage(mHandler.obtainMessage(5555, bean.getMsg()));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(6666, bean.getMsg()));
                            }
                        } else {
                            // HTTP errors and network failures send 6666 with no object, so
                            // onHandleMessage falls back to the default failure text.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

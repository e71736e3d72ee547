/*
 * Shows one comment topic (title, date, read count, HTML content and reply count) and lets the
 * user post a new comment on it. The topic id comes from the "id" intent extra and is sent with
 * every load, every post and the reply-list launch. Loads and posts run through Retrofit callbacks
 * that post coded messages to mHandler for onHandleMessage: 1111/2222 for the load and 5555/6666
 * for the post. A successful post clears the input, updates the reply count and broadcasts a
 * refresh message on the EventBus, which both the list screen and this screen handle.
 */
package com.cl.yldangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailRootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.DialogUtils;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab1HuDongPingLunDetailActivity extends SwipeBaseActivity {
    private MultiStateView mMultiStateView;
    private TextView mErrorTextView;
    private TextView mTitleTextView;
    private TextView mDataTextView;
    private TextView mSeeTextView;
    private TextView mContentTextView;
    private EditText mInputEditText;
    private TextView mCountTextView;

    /**
     * Topic id from the "id" extra. If it is null or empty, loads send an empty string in its
     * place.
     */
    private String mId;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Load succeeded. The callback already checked that getData() is non-null, so
            // handleGetBeanSuccessMsg reads it without a check.
            case 1111:
                handleGetBeanSuccessMsg((Tab1HuDongPingLunDetailRootBean) msg.obj);
                break;
            // Load failed. Unlike the list screen there is no pull spinner to stop here, only the
            // error view to show.
            case 2222:
                fetchDataErrorText(mErrorTextView, msg);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
            case 5555:
                // The input is cleared only after the server accepts the post, so a failed post
                // keeps the typed text for another try.
                mInputEditText.setText("");
                ResultRootBean bean = (ResultRootBean) msg.obj;
                // The reply count is updated only when the response carries data; otherwise the
                // old count stays.
                if (bean != null && bean.getData() != null) {
                    mCountTextView.setText(bean.getData().getReplyNum());
                }
                showToast(R.string.tab1_hdpl_detail_text_21);
                // Both the list screen and this activity are subscribed to HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE, so while
                // mIsSceneEffective is true this screen reloads itself as well.
                BusMessage busMessage = new BusMessage(BusMessage.HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE);
                EventBus.getDefault().post(busMessage);
                break;
            case 6666:
                // The post failed or was rejected. The input is left as typed and only the error
                // is reported.
                fetchSaveDataError(msg, R.string.tab1_hdpl_detail_text_22);
                break;
        }
    }

    /**
     * Fills every field from the detail data. The content is HTML, so it goes through
     * ResourceUtils.fromHtml and is rendered rather than shown as raw markup.
     */
    private void handleGetBeanSuccessMsg(Tab1HuDongPingLunDetailRootBean bean) {
        Tab1HuDongPingLunDetailRootBean.Tab1HuDongPingLunDetailBean detailBean = bean.getData();
        mTitleTextView.setText(detailBean.getTitle());
        mDataTextView.setText(detailBean.getCreateDate());
        mSeeTextView.setText(detailBean.getReadNum());
        mContentTextView.setText(ResourceUtils.fromHtml(detailBean.getContent()));
        mCountTextView.setText(detailBean.getReplyNum());
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage msg) {
        if (!mIsSceneEffective) {
            return;
        }
        switch (msg.what) {
            case BusMessage.HDPL_DETAIL_PING_LUN_REFRESH_LIST_MESSAGE:
                onRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and initData because the first load sends mId.
        mId = getIntent().getStringExtra("id");

        setContentView(R.layout.tab1_hu_dong_ping_lun_detail_activity_layout);
        initView();
        initData();
        // Registration comes after the first load is queued. This screen's own post in case 5555
        // comes back here and triggers a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onCommonViewClick(View v) {
        switch (v.getId()) {
            case R.id.error_text_view:
                // A tap on the error view retries only when a network connection is present.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    onRefresh();
                }
                break;
            case R.id.send_text_view:
                saveTab1HuDongPingLunDetailPingLun();
                break;
            // A tap on the reply count opens the reply list for the same topic id.
            case R.id.count_text_view:
                Intent intent = new Intent(this, Tab1HuDongPingLunDetailReplyActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
                break;
        }
    }

    private void initView() {
        initToolbar(R.string.tab1_jlhd_text_11);
        mMultiStateView = findViewById(R.id.multi_state_view);
        TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY, R.id.empty_text_view);
        emptyTextView.setText(R.string.main_sub_1_text_1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.empty_common_icon,0,0);
        mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
        mErrorTextView.setOnClickListener(mCommonClickListener);
        mTitleTextView = findViewById(R.id.title_text_view);
        mDataTextView = findViewById(R.id.date_text_view);
        mSeeTextView = findViewById(R.id.see_text_view);
        mContentTextView = findViewById(R.id.content_text_view);
        mInputEditText = findViewById(R.id.input_edit_text);
        TextView sendTextView = findViewById(R.id.send_text_view);
        sendTextView.setOnClickListener(mCommonClickListener);
        mCountTextView = findViewById(R.id.count_text_view);
        mCountTextView.setOnClickListener(mCommonClickListener);
    }

    private void initData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
    }

    private void onRefresh() {
        Map<String, Object> pramsMap = new HashMap<>();
        pramsMap.put("userId", AccountUtil.getUserLoginIdString(this));
        // A missing id is sent as an empty string rather than null.
        pramsMap.put("id", !TextUtils.isEmpty(mId) ? mId : "");
        DotnetApi.getInstance().getService().getTab1HuDongPingLunDetailRootBean(pramsMap).enqueue(new Callback<Tab1HuDongPingLunDetailRootBean>() {
            @Override
            public void onResponse(Call<Tab1HuDongPingLunDetailRootBean> call, Response<Tab1HuDongPingLunDetailRootBean> response) {
                if (response.isSuccessful()) {
                    Tab1HuDongPingLunDetailRootBean bean = response.body();
                    // A body whose success flag is false or whose data is null is passed as
                    // msg.obj with 2222. A non-2xx response or a network failure sends 2222 with
                    // no object.
                    if (bean.isSuccess()&&bean.getData()!=null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
                    }
                } else {
                    mHandler.sendEmptyMessage(2222);
                }
            }

            @Override
            public void onFailure(Call<Tab1HuDongPingLunDetailRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(2222);
            }
        });
    }

    /**
     * 保存我要评论
     */
    private void saveTab1HuDongPingLunDetailPingLun() {
        // The text is trimmed, so input made only of whitespace counts as empty: it just shows a
        // toast and sends nothing.
        String content = mInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.tab1_hdpl_detail_text_13);
            return;
        }
        // The keyboard is hidden only once the input passes the empty check.
        ResourceUtils.hideSoftInputFromWindow(this);
        Map<String, Object> pramsMap = new HashMap<>();
        pramsMap.put("userId", AccountUtil.getUserLoginIdString(this));
        // The topic id goes under the key topicId.id, and parentId is fixed at "0" for every post
        // from this screen.
        pramsMap.put("topicId.id", mId);
        pramsMap.put("parentId", "0");
        pramsMap.put("content", content);

        // Both callbacks close the progress dialog first, so it closes on success, on server
        // rejection and on network failure alike.
        DialogUtils.getInstance().showProgressDialog(this, "");
        DotnetApi.getInstance().getService().saveTab1HuDongPingLunDetailPingLun(pramsMap).enqueue(new Callback<ResultRootBean>() {
            @Override
            public void onResponse(Call<ResultRootBean> call, Response<ResultRootBean> response) {
                DialogUtils.getInstance().closeProgressDialog();
                if (response.isSuccessful()) {
                    ResultRootBean bean = response.body();
                    // Only the bean's success flag decides the outcome here. Data may still be
                    // null, and case 5555 checks for that.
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
            public void onFailure(Call<ResultRootBean> call, Throwable t) {
                DialogUtils.getInstance().closeProgressDialog();
                mHandler.sendEmptyMessage(6666);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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

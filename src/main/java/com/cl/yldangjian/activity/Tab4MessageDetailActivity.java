/*
 * Loads and shows one message's title, date and content, for the id passed in the "id" intent
 * extra. onRefresh sends the user id and message id. Its callbacks post 1111 on success or 2222 on
 * failure to mHandler, and onHandleMessage turns these into filled text views or the error view.
 * On success it also posts a READ_MSG_REFRESH_LIST_MESSAGE BusMessage on the default EventBus. The
 * screen starts in the loading state, and tapping the error text retries when a network connection
 * exists.
 */
package com.cl.yldangjian.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Tab4MessageDetailRootBean;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.util.NetWorkUtil;
import com.daldavex.android.omeng.merchant.library.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class Tab4MessageDetailActivity extends SwipeBaseActivity {

  private MultiStateView mMultiStateView;

  private TextView mErrorTextView;

  private TextView mTitleTextView;
  private TextView mDateTextView;
  private TextView mContentTextView;

  /**
   * Message id from the launching intent, read in onCreate before initData so the first request
   * carries it. It is null if the extra was absent.
   */
  private String mId;

  @Override protected void onHandleMessage(Message msg) {
    switch (msg.what) {
      case 1111: {
        handleGetBeanSuccessMsg((Tab4MessageDetailRootBean) msg.obj);
        break;
      }
      case 2222: {
        fetchDataErrorText(mErrorTextView, msg);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        break;
      }
    }
  }

  private void handleGetBeanSuccessMsg(Tab4MessageDetailRootBean bean) {
    // Posted on every successful load, including retries, before the text views are filled. The
    // message list screen subscribes to BusMessage.
    final BusMessage busMessage = new BusMessage(BusMessage.READ_MSG_REFRESH_LIST_MESSAGE);
    EventBus.getDefault().post(busMessage);

    final Tab4MessageDetailRootBean.Tab4MessageDetailBean data = bean.getData();

    mTitleTextView.setText(data.getTitle());
    mDateTextView.setText(data.getCreateDate());
    mContentTextView.setText(data.getContent());

    // Content is shown only after all three text views are set, replacing the loading or error
    // state.
    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mId = getIntent().getStringExtra("id");

    setContentView(R.layout.tab4_message_detail_activity_layout);

    initView();
    initData();
  }

  @Override protected void setStatusBar() {
    setTab4StatusBar();
  }

  @Override protected void onCommonViewClick(View view) {
    if (view.getId() == R.id.error_text_view) {
      if (NetWorkUtil.isNetworkConnected(this)) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        onRefresh();
      }
    }
  }

  private void initView() {
    initToolbar(R.string.tab4_message_title);

    mMultiStateView = findViewById(R.id.multi_state_view);

    final TextView emptyTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_EMPTY,
        R.id.empty_text_view);
    emptyTextView.setText(R.string.main_sub_1_text_1);
    emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_common_icon, 0, 0);

    mErrorTextView = mMultiStateView.findViewById(MultiStateView.VIEW_STATE_ERROR, R.id.error_text_view);
    mErrorTextView.setOnClickListener(mCommonClickListener);

    mTitleTextView = findViewById(R.id.title_text_view);

    mDateTextView = findViewById(R.id.date_text_view);

    mContentTextView = findViewById(R.id.content_text_view);
  }

  private void initData() {
    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    onRefresh();
  }

  /**
   * Not a swipe listener: it is called from initData and from the error-view retry. A body whose
   * success flag is false, or which has no data, still travels as obj so fetchDataErrorText can
   * use it. HTTP and transport failures send no obj.
   */
  private void onRefresh() {
    final Map<String, Object> params = new HashMap<>();
    params.put("userId", AccountUtil.getUserLoginIdString(this));
    params.put("id", mId);

    final Call<Tab4MessageDetailRootBean> call = DotnetApi.getInstance().getService().getTab4MessageDetailRootBean(params);
    call.enqueue(new retrofit2.Callback<Tab4MessageDetailRootBean>() {
      @Override public void onResponse(Call<Tab4MessageDetailRootBean> call, Response<Tab4MessageDetailRootBean> response) {
        if (response.isSuccessful()) {
          final Tab4MessageDetailRootBean bean = response.body();
          if (bean.isSuccess() && bean.getData() != null) {
            mHandler.sendMessage(mHandler.obtainMessage(1111, bean));
          } else {
            mHandler.sendMessage(mHandler.obtainMessage(2222, bean));
          }
        } else {
          mHandler.sendEmptyMessage(2222);
        }
      }

      @Override public void onFailure(Call<Tab4MessageDetailRootBean> call, Throwable t) {
        mHandler.sendEmptyMessage(2222);
      }
    });
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

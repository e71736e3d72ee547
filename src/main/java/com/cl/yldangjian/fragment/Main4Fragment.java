package com.cl.yldangjian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.SettingActivity;
import com.cl.yldangjian.activity.Tab1WoDeHuoDongActivity;
import com.cl.yldangjian.activity.Tab1WoDeJuBaoActivity;
import com.cl.yldangjian.activity.Tab1WoDeKaoShiActivity;
import com.cl.yldangjian.activity.Tab1WoDeZiXunActivity;
import com.cl.yldangjian.activity.Tab2WoDeFuWuActivity;
import com.cl.yldangjian.activity.Tab3WoDeWeiXinYuanActivity;
import com.cl.yldangjian.activity.Tab4DangYuanGuanLiActivity;
import com.cl.yldangjian.activity.Tab4DangZuZhiGuanLiActivity;
import com.cl.yldangjian.activity.Tab4HuoDongGuanLiActivity;
import com.cl.yldangjian.activity.Tab4MessageActivity;
import com.cl.yldangjian.bean.LoginRootBean;
import com.cl.yldangjian.bean.Tab2JiFenGuanLiMeRootBean;
import com.cl.yldangjian.bean.UnreadMsgRootBean;
import com.cl.yldangjian.cache.MemoryCache;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.constant.CacheConstant;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.util.AccountUtil;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * tab 主界面4：我的
 */
public class Main4Fragment extends BaseFragment {
  private View mRootView;
  private ImageView mIconImageView;
  private TextView mNameTextView;
  private TextView mPartyTextView;
  private TextView mJiFenTextView;
  private TextView mUnreadTextView;
  private View mManagerLayout;
  private OnMain4FragmentCallback mCallback;

  public static Main4Fragment newInstance() {
    return new Main4Fragment();
  }

  @Override
  protected void onHandleMessage(Message msg) {
    switch (msg.what) {
      case GET_BEAN_DATA_SUCCESS:
        int unreadNum = ((UnreadMsgRootBean) msg.obj).getData().getUnreadNum();
        mUnreadTextView.setText(String.valueOf(unreadNum));
        mUnreadTextView.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BusMessage busMessage) {
    if (!mIsSceneEffective || mRootView == null) {
      return;
    }
    switch (busMessage.what) {
      case BusMessage.USER_INFO_REFRESH_MESSAGE:
      case BusMessage.DUIHUAN_REFRESH_LIST_MESSAGE:
        refreshHeader();
        getUnreadMsgNum();
        break;
      case BusMessage.READ_MSG_REFRESH_LIST_MESSAGE:
        getUnreadMsgNum();
        break;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnMain4FragmentCallback) {
      mCallback = (OnMain4FragmentCallback) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.main_4_fragment_layout, container, false);
    initView();
    getUnreadMsgNum();
    return mRootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // 用户信息和积分由 MainActivity 异步刷新，回到本页时重新读取
    refreshHeader();
  }

  @Override
  protected void onCommonViewClick(View v) {
    int id = v.getId();
    if (id == R.id.xiaoxi_text_view) { // 我的消息
      startActivity(new Intent(getActivity(), Tab4MessageActivity.class));
    } else if (id == R.id.wdhd_text_view) { // 我的活动
      startActivity(new Intent(getActivity(), Tab1WoDeHuoDongActivity.class));
    } else if (id == R.id.wdfw_text_view) { // 我的服务
      startActivity(new Intent(getActivity(), Tab2WoDeFuWuActivity.class));
    } else if (id == R.id.wdwxy_text_view) { // 我的微心愿
      startActivity(new Intent(getActivity(), Tab3WoDeWeiXinYuanActivity.class));
    } else if (id == R.id.wdzx_text_view) { // 我的咨询
      startActivity(new Intent(getActivity(), Tab1WoDeZiXunActivity.class));
    } else if (id == R.id.wdks_text_view) { // 我的考试
      startActivity(new Intent(getActivity(), Tab1WoDeKaoShiActivity.class));
    } else if (id == R.id.wdjb_text_view) { // 我的举报
      startActivity(new Intent(getActivity(), Tab1WoDeJuBaoActivity.class));
    } else if (id == R.id.smqd_text_view) { // 扫码签到
      if (mCallback != null) {
        mCallback.onZxingClicked();
      }
    } else if (id == R.id.ewm_text_view) { // 二维码
      if (mCallback != null) {
        mCallback.onQRCodeClicked();
      }
    } else if (id == R.id.dygl_text_view) { // 党员管理
      startActivity(new Intent(getActivity(), Tab4DangYuanGuanLiActivity.class));
    } else if (id == R.id.dzzgl_text_view) { // 党组织管理
      startActivity(new Intent(getActivity(), Tab4DangZuZhiGuanLiActivity.class));
    } else if (id == R.id.hdgl_text_view) { // 活动管理
      startActivity(new Intent(getActivity(), Tab4HuoDongGuanLiActivity.class));
    } else if (id == R.id.setting_text_view) { // 设置
      startActivity(new Intent(getActivity(), SettingActivity.class));
    }
  }

  private void initView() {
    Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
    toolbar.setTitle("");
    TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
    toolbarTitle.setText(R.string.main_menu_text_4);

    mIconImageView = mRootView.findViewById(R.id.icon_image_view);
    mNameTextView = mRootView.findViewById(R.id.name_text_view);
    mPartyTextView = mRootView.findViewById(R.id.party_text_view);
    mJiFenTextView = mRootView.findViewById(R.id.jifen_text_view);
    mUnreadTextView = mRootView.findViewById(R.id.unread_text_view);
    mManagerLayout = mRootView.findViewById(R.id.manager_layout);

    int[] ids = {R.id.xiaoxi_text_view, R.id.wdhd_text_view, R.id.wdfw_text_view, R.id.wdwxy_text_view,
        R.id.wdzx_text_view, R.id.wdks_text_view, R.id.wdjb_text_view, R.id.smqd_text_view, R.id.ewm_text_view,
        R.id.dygl_text_view, R.id.dzzgl_text_view, R.id.hdgl_text_view, R.id.setting_text_view};
    for (int id : ids) {
      mRootView.findViewById(id).setOnClickListener(mCommonClickListener);
    }
  }

  /**
   * 头像、姓名、党组织、积分，以及管理员才有的管理入口
   */
  private void refreshHeader() {
    if (mRootView == null) {
      return;
    }
    LoginRootBean.LoginBean bean = AccountUtil.getLoginBean(getActivity(), AccountUtil.getUserLoginIdString(getActivity()));
    if (bean != null) {
      GlideUtils.loadUserIcon(getActivity(), bean.getPic(), mIconImageView);
      mNameTextView.setText(bean.getUserName());
      mPartyTextView.setText(getString(R.string.tab2_dyxx_text_11, bean.getPartyName()));
    }
    Tab2JiFenGuanLiMeRootBean.Tab2JiFenGuanLiMeBean jiFenBean = MemoryCache.INSTANCE.get(CacheConstant.CACHE_JIFEN_SHICHANG);
    if (jiFenBean != null) {
      mJiFenTextView.setText(getString(R.string.main_4_text_12, jiFenBean.getIntegralNum()));
    }
    boolean isManager = TextUtils.equals(AccountUtil.getIsManagerString(getActivity()), "1");
    mManagerLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
  }

  /**
   * 未读消息数
   */
  private void getUnreadMsgNum() {
    Map<String, Object> params = new HashMap<>();
    params.put("userId", AccountUtil.getUserLoginIdString(getActivity()));
    DotnetApi.getInstance().getService().getUnreadMsgNum(params).enqueue(new Callback<UnreadMsgRootBean>() {
      @Override
      public void onResponse(Call<UnreadMsgRootBean> call, Response<UnreadMsgRootBean> response) {
        if (response.isSuccessful()) {
          UnreadMsgRootBean bean = response.body();
          if (bean.isSuccess() && bean.getData() != null) {
            mHandler.sendMessage(mHandler.obtainMessage(GET_BEAN_DATA_SUCCESS, bean));
          } else {
            mHandler.sendMessage(mHandler.obtainMessage(GET_BEAN_DATA_ERROR, bean));
          }
        } else {
          mHandler.sendEmptyMessage(GET_BEAN_DATA_ERROR);
        }
      }

      @Override
      public void onFailure(Call<UnreadMsgRootBean> call, Throwable t) {
        mHandler.sendEmptyMessage(GET_BEAN_DATA_ERROR);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mRootView = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  public interface OnMain4FragmentCallback {
    void onZxingClicked();

    void onQRCodeClicked();
  }
}

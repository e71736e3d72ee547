/*
 * Runs the app's four-tab main screen and the work that starts with it. onCreate asks for storage
 * access, builds a pager of four fragments that changes page only from the bottom radio group, and
 * then initData posts the push-alias message, registers a local broadcast receiver, fetches user
 * info and points-mall data, and checks for a newer app version. A launch or new intent that
 * carries a push payload opens the matching detail screen. Network callbacks pass their results to
 * mHandler by message code, and onHandleMessage stores them in AccountUtil, MemoryCache or
 * updateInfo. Storage download and camera scanning go through MainActivityPermissionsDispatcher,
 * which runs the annotated methods near the end of the class.
 */
package com.cl.yldangjian.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jzvd.JZVideoPlayer;

import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.CheckUpdateRootBean;
import com.cl.yldangjian.bean.LoginRootBean;
import com.cl.yldangjian.bean.Tab2JiFenGuanLiMeRootBean;
import com.cl.yldangjian.bean.TuiSongBean;
import com.cl.yldangjian.cache.MemoryCache;
import com.cl.yldangjian.constant.BusMessage;
import com.cl.yldangjian.constant.CacheConstant;
import com.cl.yldangjian.fragment.Main1Fragment;
import com.cl.yldangjian.fragment.Main2Fragment;
import com.cl.yldangjian.fragment.Main3Fragment;
import com.cl.yldangjian.fragment.Main4Fragment;
import com.cl.yldangjian.http.DotnetApi;
import com.cl.yldangjian.permission.MainActivityPermissionsDispatcher;
import com.cl.yldangjian.push.LocalBroadcastManager;
import com.cl.yldangjian.update.BgUpdate;
import com.cl.yldangjian.updateabout.AppUtils;
import com.cl.yldangjian.updateabout.DownloadFragment;
import com.cl.yldangjian.updateabout.ReadAppInfoFromServerFile;
import com.cl.yldangjian.updateabout.ServerAppversion;
import com.cl.yldangjian.util.AccountUtil;
import com.cl.yldangjian.zxing.QRCodeActivity;
import com.cl.yldangjian.zxing.ScannerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.callback.OnDialogBtnClickCallback;
import com.daldavex.android.omeng.merchant.library.util.FileUtil;
import com.daldavex.android.omeng.merchant.library.util.LogUtil;
import com.daldavex.android.omeng.merchant.library.util.StorageUtil;
import com.daldavex.android.omeng.merchant.library.util.VersionUtil;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

@RuntimePermissions
public class MainActivity extends DangJianBaseActivity implements Main4Fragment.OnMain4FragmentCallback,ViewPager.OnPageChangeListener ,EasyPermissions.PermissionCallbacks {

    /**
     * Set at the end of onCreate and cleared in onDestroy only while it still points to this
     * instance, so an older instance being destroyed cannot null out a newer one.
     */
    private static  MainActivity sMainActivity;
    /**
     * Assigned only in checkUpdates when a newer server version is found, and read by initData to
     * avoid stacking a second version dialog while one is visible; it is null until then.
     */
    private  DownloadFragment downloadFragment;
    /**
     * 获取单例
     * @return
     */
    public static MainActivity getInstance() {
        // Returns null before any instance has finished onCreate and after the current one is
        // destroyed, so callers must check the result.
        return sMainActivity;
    }


    /**
     * Swiping is turned off in initView, so the visible page follows the radio group only.
     */
    private ControlScrollViewPager mViewPager;

    /**
     * Holds the buttons in the same order as the pager's fragments; getCurrentIndex depends on
     * that order to turn a checked button id into a page index.
     */
    private List<RadioButton> mRadioButtonList;
    private static final int CHECK_UPDATE_SUCCESS = 1003;
    /**
     * 极光推送设置alias
     */
    private static final int MSG_PUSH_SET_ALIAS = 1104;

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static flag written by onResume and onPause, so it is true only while this activity is in
     * the resumed state.
     */
    public static boolean isForeground = false;

    /**
     * Runs on the handler's thread and dispatches on message.what: 1111 and 3333 carry a body from
     * getUserInfo and getUserJiFenShiChang, while 2222 and 4444 are their failure codes and do
     * nothing here.
     */
    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            case CHECK_UPDATE_SUCCESS:
                CheckUpdateRootBean checkUpdateRootBean = (CheckUpdateRootBean) message.obj;
                handleCheckUpdateSuccessMsg(checkUpdateRootBean);
                break;
            case 1111:
                LoginRootBean loginRootBean = (LoginRootBean) message.obj;
                handleGetBeanSuccessMsg(loginRootBean);
                break;
            case 2222:
                break;
            case 3333:
                Tab2JiFenGuanLiMeRootBean mTab2JiFenGuanLiMeRootBean = (Tab2JiFenGuanLiMeRootBean) message.obj;
                handleLoadBeanSuccessMsg(mTab2JiFenGuanLiMeRootBean);
                break;
            case 4444:
                break;
            case MSG_PUSH_SET_ALIAS:
                // With no stored login id the method returns without setting an alias and without
                // scheduling any retry.
                String userId = AccountUtil.getUserLoginIdString(this);
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                // 调用 JPush 接口来设置别名。
                JPushInterface.resumePush(getApplicationContext());
                // The same user id serves both as the alias and as the only tag.
                Set<String> tags = new HashSet<String>();
                tags.add(userId);
                JPushInterface.setAliasAndTags(this, userId, tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String s, Set<String> set) {
                        // For result code 6002 the same message is posted again after 1000 * 60 =
                        // 60000 ms, so setting the alias retries once a minute until some other
                        // code comes back, which ends the loop.
                        if (code == 6002) {
                            mHandler.sendEmptyMessageDelayed(MSG_PUSH_SET_ALIAS, 1000 * 60);
                        }
                    }
                });

                break;


            default:
                break;
        }
    }

    /**
     * 处理获取用户信息成功消息
     * @param loginRootBean
     */
    private void handleGetBeanSuccessMsg(LoginRootBean loginRootBean) {

        // The id and phone are stored even when the id is empty, but the full bean is saved under
        // the id only when the id is non-empty; getUserInfo sends 1111 only when getData() is
        // non-null, so these calls have data to read.
        AccountUtil.putUserLoginIdString(this,loginRootBean.getData().getUserId());
        AccountUtil.putUserLoginPhoneString(this,loginRootBean.getData().getPhone());
        String userId = loginRootBean.getData().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            AccountUtil.saveLoginBean(this,userId,loginRootBean.getData());
        }

    }

    /**
     * 缓存获取到的积分商城信息
     * @param mTab2JiFenGuanLiMeRootBean
     */
    private void handleLoadBeanSuccessMsg(Tab2JiFenGuanLiMeRootBean mTab2JiFenGuanLiMeRootBean) {
        // Overwrites the cached points-mall data under one fixed key; onDestroy clears the whole
        // MemoryCache.
        MemoryCache.INSTANCE.put(CacheConstant.CACHE_JIFEN_SHICHANG, mTab2JiFenGuanLiMeRootBean.getData());
    }

    /**
     * 处理检查更新消息
     * @param checkUpdateRootBean
     */
    private void handleCheckUpdateSuccessMsg(CheckUpdateRootBean checkUpdateRootBean) {

        if(checkUpdateRootBean.getData() != null ){
            // Kept in a field because onUpdateApp reads the download URL later, after the
            // asynchronous storage permission flow has finished.
            updateInfo = checkUpdateRootBean.getData();
            if(updateInfo.isUpdate()){
                // A foree value of exactly "1" shows the find_update dialog with false as its
                // second argument, and every other value shows find_update_hint with true; on
                // confirm both branches lead into the storage permission check, which ends in
                // onUpdateApp.
                if("1".equals(updateInfo.getForee())){
                    showCanCancelableDialog(R.string.find_update,false, new OnDialogBtnClickCallback() {
                        @Override
                        public void onDialogBtnClick(boolean isConfirm) {
                            if(isConfirm){
                                // With an empty URL, confirming does nothing, since onUpdateApp
                                // downloads from this URL.
                                if(!TextUtils.isEmpty(updateInfo.getUrl())) {
                                    MainActivityPermissionsDispatcher.checkStoragePermission(MainActivity.this);
                                }
                            }
                        }
                    });
                }else{
                    showCanCancelableDialog(R.string.find_update_hint,true,new OnDialogBtnClickCallback() {
                        @Override
                        public void onDialogBtnClick(boolean isConfirm) {
                            if(isConfirm){
                                if(!TextUtils.isEmpty(updateInfo.getUrl())) {
                                    MainActivityPermissionsDispatcher.checkStoragePermission(MainActivity.this);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessage busMessage) {
        // Events that arrive while mIsSceneEffective is false are dropped, not queued for later.
        if (!mIsSceneEffective) {
            return;
        }
        switch (busMessage.what) {
            case BusMessage.USER_INFO_REFRESH_MESSAGE:
                getUserInfo();
                break;
            case BusMessage.DUIHUAN_REFRESH_LIST_MESSAGE:
                getUserJiFenShiChang();
                break;
            default:
                break;
        }

    }


    private TuiSongBean mTuiSongBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null on a normal launch; dealTuiSongService returns early in that case.
        mTuiSongBean = (TuiSongBean) getIntent().getSerializableExtra("tui_song_bean");

        setContentView(R.layout.main_activity_layout);
        // The storage request runs before the UI is built; its EasyPermissions callbacks are
        // empty, so startup goes on whatever the user answers.
        requestPermission();
        initView();

        initData();
        dealTuiSongService();

        // Registered after initData has started the first fetches; bus events posted before this
        // line never reach onMessageEvent.
        EventBus.getDefault().register(this);
        sMainActivity=this;
    }

    @Override
    protected void setStatusBar() {
        setTab1StatusBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a running instance receives a new intent, the stored payload is replaced and routed
        // again, so a push tapped while this screen exists still opens its target.
        mTuiSongBean = (TuiSongBean) intent.getSerializableExtra("tui_song_bean");
        dealTuiSongService();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setCanScroll(false);
        // Keeps one page on each side of the current one alive in memory.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);

        RadioGroup mRadioGroup = findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mRadioButtonList = new ArrayList<>();
        RadioButton radioButton1 = findViewById(R.id.radio_button_1);
        mRadioButtonList.add(radioButton1);
        RadioButton radioButton2 = findViewById(R.id.radio_button_2);
        mRadioButtonList.add(radioButton2);
        RadioButton radioButton3 = findViewById(R.id.radio_button_3);
        mRadioButtonList.add(radioButton3);
        RadioButton radioButton4 = findViewById(R.id.radio_button_4);
        mRadioButtonList.add(radioButton4);

        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(Main1Fragment.newInstance());
        mFragments.add(Main2Fragment.newInstance());
        mFragments.add(Main3Fragment.newInstance());
        mFragments.add(Main4Fragment.newInstance());

        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragments, null);
        mViewPager.setAdapter(mFragmentPagerAdapter);

        // Raises the tab bar so it sits above the pager content.
        ViewCompat.setElevation(mRadioGroup, 12.0f);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The first alias attempt goes through the handler, so it shares the code and the 6002
        // retry path in onHandleMessage.
        mHandler.sendEmptyMessage(MSG_PUSH_SET_ALIAS);
        registerMessageReceiver();
        getUserInfo();
        getUserJiFenShiChang();
        //如果已经弹出下载窗口跳过
        if(downloadFragment == null || !downloadFragment.isVisible()){
            checkUpdates();
        }

    }

    /**
     * 检查更新
     */
    private void checkUpdates(){
        // The dialog work is wrapped in runOnUiThread, so it runs on the main thread whichever
        // thread delivers result.
        ReadAppInfoFromServerFile.getVersion(new ReadAppInfoFromServerFile.ServerAppVersionListener(){
            @Override
            public void result(boolean success, final String json) {
                Log.e("----------------","检查更新结果: "+json);
                if (success) {
                    //获取到版本信息, 解析完成后显示对话框
                    //以下是解析json文件的操作
                    //获取到Gson对象
                    Gson gson = new Gson();
                    //创建Type对象
                    Type listType = new TypeToken<List<ServerAppversion>>() {
                    }.getType();
                    //调用gson的fromJson方法解析
                    final List<ServerAppversion> serverAppversions = gson.fromJson(json, listType);
                    //获取到本地的版本信息
                    long localVersion = AppUtils.getVersionCode();
                    //判断是否有新版本
                    if (serverAppversions != null && !serverAppversions.isEmpty()) {
                        //取出集合内第一个ServerAppversion对象
                     final  ServerAppversion serverAppversion = serverAppversions.get(0);
                        if (serverAppversion.getCode() > localVersion) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server entry goes to DownloadFragment as a Parcelable
                                    // under "appVersion", and the dialog is shown with the tag
                                    // "dialog".
                                    downloadFragment = new DownloadFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("appVersion", serverAppversion);
                                    downloadFragment.setArguments(bundle);
                                    downloadFragment.show(getSupportFragmentManager(), "dialog");
                                }
                            });

                        }
                    }
                }
            }
        });
    }
    /**
     * Maps the push key strings "1" to "13" to one screen each, and keys "11" and "12" both open
     * Tab1XinXiZiXunActivity. A null bean, an empty key or any other key starts nothing.
     */
    private void dealTuiSongService() {
        if (mTuiSongBean == null || TextUtils.isEmpty(mTuiSongBean.getKey())) {
            return;
        }
        if (TextUtils.equals("1", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1WoDeJuBaoActivity.class));
        } else if (TextUtils.equals("2", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1WoDeZiXunActivity.class));
        } else if (TextUtils.equals("3", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab4MessageActivity.class));
        } else if (TextUtils.equals("4", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1WoDeHuoDongActivity.class));
        } else if (TextUtils.equals("5", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1ZaiXianXueXiActivity.class));
        } else if (TextUtils.equals("6", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1ZaiXianKaoShiActivity.class));
        } else if (TextUtils.equals("7", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1ZaiXianTouPiaoActivity.class));
        } else if (TextUtils.equals("8", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab2ZhiYuanFuWuActivity.class));
        } else if (TextUtils.equals("9", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab2ZhiBoActivity.class));
        } else if (TextUtils.equals("10", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1DangFeiJiaoNaActivity.class));
        } else if (TextUtils.equals("11", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1XinXiZiXunActivity.class));
        } else if (TextUtils.equals("12", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1XinXiZiXunActivity.class));
        } else if (TextUtils.equals("13", mTuiSongBean.getKey())) {
            startActivity(new Intent(this, Tab1HuDongPingLunActivity.class));
        }

    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Sends the local version code as a string and the platform name. Only a successful HTTP
        // response whose body reports success reaches onHandleMessage as CHECK_UPDATE_SUCCESS, and
        // failures are silently ignored.
        Map<String, Object> map = new HashMap<>();
        map.put("version_num", String.valueOf(VersionUtil.getVersionCode(this)));
        map.put("phoneType", "android");
        DotnetApi.getInstance().getService().checkUpdate(map).enqueue(new retrofit2.Callback<CheckUpdateRootBean>() {
            @Override
            public void onResponse(Call<CheckUpdateRootBean> call, Response<CheckUpdateRootBean> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Message message = mHandler.obtainMessage(CHECK_UPDATE_SUCCESS, response.body());
                        mHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckUpdateRootBean> call, Throwable t) {
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Uses whatever login id AccountUtil holds at call time. It posts 1111 when the body
        // succeeds with data, and 2222 for a server-side failure, an HTTP error or a network
        // failure.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        DotnetApi.getInstance().getService().getUserInfo(map).enqueue(new retrofit2.Callback<LoginRootBean>() {
            @Override
            public void onResponse(Call<LoginRootBean> call, Response<LoginRootBean> response) {
                if (response.isSuccessful()) {
                    LoginRootBean body = response.body();
                    if (body.isSuccess() && body.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(1111, body));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(2222, body));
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
     * 获取用户积分商城信息
     */
    public void getUserJiFenShiChang() {
        // The "type" parameter is fixed at "2". A successful body with data posts 3333 and every
        // other outcome posts 4444; it is also run again on DUIHUAN_REFRESH_LIST_MESSAGE.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountUtil.getUserLoginIdString(this));
        map.put("type", "2");
        DotnetApi.getInstance().getService().getTab2JiFenGuanLiMeRootBean(map).enqueue(new retrofit2.Callback<Tab2JiFenGuanLiMeRootBean>() {
            @Override
            public void onResponse(Call<Tab2JiFenGuanLiMeRootBean> call, Response<Tab2JiFenGuanLiMeRootBean> response) {
                if (response.isSuccessful()) {
                    Tab2JiFenGuanLiMeRootBean body = response.body();
                    if (body.isSuccess() && body.getData() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(3333, body));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(4444, body));
                    }
                } else {
                    mHandler.sendEmptyMessage(4444);
                }
            }

            @Override
            public void onFailure(Call<Tab2JiFenGuanLiMeRootBean> call, Throwable t) {
                mHandler.sendEmptyMessage(4444);
            }
        });
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            int currentIndex = getCurrentIndex(checkedId);
            // Passing false jumps to the page without a scroll animation.
            mViewPager.setCurrentItem(currentIndex, false);
        }
    };

    /**
     * Linear search over four buttons that falls back to page 0 when no button matches the id.
     */
    private int getCurrentIndex(int checkedId) {
        for (int i = 0; i < mRadioButtonList.size(); i++) {
            RadioButton radioButton = mRadioButtonList.get(i);
            if (radioButton.getId() == checkedId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance to consume back; only when it declines does the
        // activity handle it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        // Releases video players whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Clears the cache, unregisters the bus, clears the static reference if it is this
        // instance, and unregisters the receiver; the cache directory is deleted only when storage
        // permission is held.
        MemoryCache.INSTANCE.clear();
        EventBus.getDefault().unregister(this);
        if (sMainActivity == this) {
            sMainActivity = null;
        }
        // mMessageReceiver was created in registerMessageReceiver, which initData calls during
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (MainActivityPermissionsDispatcher.isHasStoragePermission(this)) {
            FileUtil.deleteFile(StorageUtil.getCacheDirectory(this).getAbsolutePath());
        }
        super.onDestroy();
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Used both by the receiver's intent filter and by the action check in onReceive.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.community.kelin.jpush.MESSAGE_RECEIVED_ACTION";


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Sets the priority on the filter before it is registered with LocalBroadcastManager.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Only logs what it receives. For the expected action it builds a "message : ..." line and
     * adds an "extras : ..." line when extras are non-empty; any other action is logged by name.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                if (!TextUtils.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                LogUtil.e("pushlog", "showMsg = " + showMsg.toString());
            } else {
                LogUtil.e("pushlog", "showMsg = " + intent.getAction());
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting another tab stops any video that was playing on the previous page.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onZxingClicked() {
        // The dispatcher's camera check decides between running the camera-gated method and
        // showing the rationale or denied dialogs.
        MainActivityPermissionsDispatcher.checkCameraPermission(this);
    }

    @Override

    public void onQRCodeClicked() {
        MainActivityPermissionsDispatcher.checkQRCodePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the dispatcher can call the matching @NeedsPermission,
        // @OnPermissionDenied or @OnNeverAskAgain method.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    /**
     * Set in handleCheckUpdateSuccessMsg; onUpdateApp dereferences it, so it must be assigned
     * before the storage check completes.
     */
    private CheckUpdateRootBean.CheckUpdateBean updateInfo;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onUpdateApp() {
        // Creates the public Downloads folder if missing and deletes any older dangJianApk.apk
        // there, so the new download writes a fresh file before BgUpdate fetches updateInfo's URL
        // to that path.
        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        showToast(R.string.start_update_hint);
        String savePath = fileDir.getPath()+"/dangJianApk.apk";
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
        BgUpdate.updateForNotification(this, updateInfo.getUrl(),savePath);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageRationale(PermissionRequest request) {
        // Hands the request to the dialog so the user can continue or cancel the storage prompt.
        showRationaleDialog(R.string.permission_storage_rationale, request);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        // Denial and never-ask-again show the same storage message.
        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void onUserSignClick() {
        // Opens ScannerActivity with result return on, thumbnail off, and zero for both the
        // laser-line and scan modes.
        Intent intent = new Intent(this, ScannerActivity.class);
        intent.putExtra("return_scanner_result", true);
        intent.putExtra("extra_laser_line_mode",
                0);
        intent.putExtra("extra_scan_mode", 0);
        intent.putExtra("EXTRA_SHOW_THUMBNAIL",false);
        startActivity(intent);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void onQRCodeClick() {
        // Same extras as onUserSignClick, but opens QRCodeActivity.
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("return_scanner_result", true);
        intent.putExtra("extra_laser_line_mode",
                0);
        intent.putExtra("extra_scan_mode", 0);
        intent.putExtra("EXTRA_SHOW_THUMBNAIL",false);
        startActivity(intent);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);

    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        showDeniedDialog(R.string.permission_camera, R.string.permission_camera_denied);
    }

    /**
     * 请求存储的权限
     */
    private void requestPermission() {
        // Separate from the dispatcher: uses EasyPermissions with request code 1982, and asks only
        // when either storage permission is missing.
        String[] params = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this,params)) {
            EasyPermissions.requestPermissions(this,"请求获取存储权限",1982,params);
        }

    }
    /**
     * Left empty, so a grant in the EasyPermissions flow triggers no follow-up here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}

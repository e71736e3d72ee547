/*
 * Shows the first main tab: a toolbar title, six text shortcuts that each open an activity, and a
 * two-page ViewPager of MainSub1Fragment and MainSub2Fragment linked to a TabLayout. onCreateView
 * inflates the layout and then runs initView, which must come after the inflate because every
 * lookup searches under mRootView. Taps on the shortcuts reach onCommonViewClick through the
 * shared mCommonClickListener and are routed by view id. The Tab1ZaiXianXueXiActivity shortcut
 * needs the write-external-storage permission first. When that permission is missing, the fragment
 * requests it with code 1, and onRequestPermissionsResult either opens the activity or calls
 * showDeniedDialog.
 */
package com.cl.yldangjian.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cl.yldangjian.R;
import com.cl.yldangjian.activity.Tab1DangFeiJiaoNaActivity;
import com.cl.yldangjian.activity.Tab1JiaoLiuHuDongActivity;
import com.cl.yldangjian.activity.Tab1XinXiZiXunActivity;
import com.cl.yldangjian.activity.Tab1ZaiXianXueXiActivity;
import com.cl.yldangjian.activity.Tab1ZuZhiShengHuoActivity;
import com.cl.yldangjian.activity.ZTJYActivity;
import com.daldavex.android.omeng.merchant.library.activity.BaseActivity;
import com.daldavex.android.omeng.merchant.library.adapter.FragmentPagerAdapter;
import com.daldavex.android.omeng.merchant.library.fragment.BaseFragment;
import com.daldavex.android.omeng.merchant.library.util.ResourceUtils;
import com.daldavex.android.omeng.merchant.library.view.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * tab 主界面1
 */
public class Main1Fragment extends BaseFragment {
    /**
     * Root of the inflated layout, set in onCreateView before initView runs; every findViewById in
     * this class searches under it.
     */
    private View mRootView;

    public static Main1Fragment newInstance() {
        return new Main1Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.main_1_fragment_layout, container, false);
        initView();
        return mRootView;
    }

    @Override
    protected void onCommonViewClick(View v) {
        // Each branch casts getActivity() to BaseActivity, so the host must be a BaseActivity or
        // the cast throws ClassCastException.
        if (v.getId() == R.id.xxzx_text_view) { //信息咨询
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab1XinXiZiXunActivity.class));
        } else if (v.getId() == R.id.zzsh_text_view) { // 组织生活
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab1ZuZhiShengHuoActivity.class));
        } else if (v.getId() == R.id.zxxx_text_view) { // 在线学习
            // 需要存储权限，未授予时先申请
            int write = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // PermissionChecker returns PERMISSION_GRANTED only when the permission is actually
            // usable; any other result, including a denied app-op, takes the request path.
            if (write != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions is used so the answer comes back to this
                // fragment's onRequestPermissionsResult under request code 1; returning here means
                // the activity is opened only from that callback once the permission is granted.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab1ZaiXianXueXiActivity.class));
        } else if (v.getId() == R.id.jlhd_text_view) { // 交流互动
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab1JiaoLiuHuDongActivity.class));
        } else if (v.getId() == R.id.dfjn_text_view) { //党费缴纳
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, Tab1DangFeiJiaoNaActivity.class));
        } else if (v.getId() == R.id.ztjy_text_view) { // 专题教育
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.startActivity(new Intent(baseActivity, ZTJYActivity.class));
        }
    }

    /**
     * The toolbar and the pager are set up before the shortcuts. Each of the six TextViews gets
     * the same mCommonClickListener, and its id must match a branch in onCommonViewClick or the
     * tap opens nothing.
     */
    private void initView() {
        initToolbar();
        initViewPager();
        // 信息咨询
        TextView xxzxTextView = mRootView.findViewById(R.id.xxzx_text_view);
        xxzxTextView.setOnClickListener(mCommonClickListener);

        // 组织生活
        TextView zzshTextView = mRootView.findViewById(R.id.zzsh_text_view);
        zzshTextView.setOnClickListener(mCommonClickListener);

        // 在线学习
        TextView zxxxTextView = mRootView.findViewById(R.id.zxxx_text_view);
        zxxxTextView.setOnClickListener(mCommonClickListener);

        // 交流互动
        TextView jlhdTextView = mRootView.findViewById(R.id.jlhd_text_view);
        jlhdTextView.setOnClickListener(mCommonClickListener);

        // 党费缴纳
        TextView dfjnTextView = mRootView.findViewById(R.id.dfjn_text_view);
        dfjnTextView.setOnClickListener(mCommonClickListener);

        // 专题教育
        TextView ztjyTextView = mRootView.findViewById(R.id.ztjy_text_view);
        ztjyTextView.setOnClickListener(mCommonClickListener);
    }

    /**
     * The pager's pages are nested inside this fragment, so they are managed by the child fragment
     * manager rather than the activity's.
     */
    private void initViewPager() {
        AppBarLayout appBarLayout = mRootView.findViewById(R.id.app_bar);
        TabLayout tl = mRootView.findViewById(R.id.tab_layout);
        ControlScrollViewPager viewPager = mRootView.findViewById(R.id.viewpager);
        viewPager.setCanScroll(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });
        // fragments and titles are parallel lists: fragments.get(i) appears under titles.get(i),
        // so index 1 pairs MainSub2Fragment with main_1_text_22, and both lists must grow
        // together.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MainSub1Fragment.newInstance("0"));
        fragments.add(MainSub2Fragment.newInstance("0"));

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.main_1_text_21));
        titles.add(getString(R.string.main_1_text_22));

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), fragments, titles));

        // setupWithViewPager builds the tabs from the pager's adapter and keeps tab selection and
        // the current page in step.
        tl.setupWithViewPager(viewPager);
        tl.setVisibility(View.VISIBLE);
        // With only two pages, an offscreen limit of 1 keeps both page fragments alive whichever
        // tab is selected.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    private void initToolbar() {
        Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        // The built-in toolbar title is blanked so that only the custom toolbar_title TextView
        // shows text.
        toolbar.setTitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.main_menu_text_1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, sent from the Tab1ZaiXianXueXiActivity shortcut, is handled; any
        // other code falls through and does nothing.
        switch (requestCode) {
            case 1:
                // An empty grantResults, which the platform delivers when the request is
                // interrupted, leaves everything as it was.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // permissions and grantResults are parallel arrays, so index i names
                            // the permission whose result is grantResults[i].
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    // Only WRITE_EXTERNAL_STORAGE was requested, so this list is empty exactly
                    // when that one permission was granted. In that case the activity the original
                    // tap asked for is opened now.
                    if (deniedPermissions.isEmpty()) {//用户同意使用权限
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        baseActivity.startActivity(new Intent(baseActivity, Tab1ZaiXianXueXiActivity.class));
                    } else {
                        for (String permission : deniedPermissions) {
                            //permission为false，且shouldShowRequestPermissionRationale返回false，则认为是“Don’t ask again”
                            boolean flag = shouldShowRequestPermissionRationale(permission);
                            // A false rationale for a denied permission is taken as a permanent
                            // denial. The dialog is shown and the method returns, so the dialog
                            // appears only once. Both branches show the same dialog.
                            if (!flag) {
                                showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
                                return;
                            }
                        }
                        // 用户拒绝权限请求，但没有选中“Don’t ask again”选项
                        showDeniedDialog(R.string.permission_storage, R.string.permission_storage_denied);
                    }
                }
                break;
        }
    }

    /**
     * Builds a dialog whose message inserts the permission name into permission_notify_msg. The
     * positive button opens this app's settings page, found by the package of the R class, so the
     * permission can be granted by hand there. The negative button only shows cancelTipResId as a
     * toast. Because setCancelable(false) is set, back or an outside tap cannot close the dialog;
     * one of the two buttons must be chosen.
     */
    private void showDeniedDialog(int permissionNameResId, final int cancelTipResId) {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.permission_notify_msg, getString(permissionNameResId)))
                .setCancelable(false)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ResourceUtils.openApplicationSettings(getActivity(), R.class.getPackage().getName());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showToast(cancelTipResId);
                    }
                })
                .create()
                .show();
    }
}

/*
 * Base activity for the library's screens: after any layout is set, it tints the status bar, and
 * it keeps a flag saying whether the screen is still usable. Subclasses read mIsSceneEffective and
 * can call setStatusBarTextColor for ROMs whose status bar font colour can be switched.
 */
package com.daldavex.android.omeng.merchant.library.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.daldavex.android.omeng.merchant.library.R;
import com.daldavex.android.omeng.merchant.library.statusbar.StatusBarFontHelper;
import com.daldavex.android.omeng.merchant.library.util.RomUtil;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 场景是否有效。界面finish或destroy后置成无效
     */
    protected boolean mIsSceneEffective = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The tint is applied here so it takes effect each time a layout resource is set. It runs
        // after super.setContentView, so the content is already in place.
        setStatusBar();
    }

    protected void setStatusBar() {
        // 112 is the alpha passed to StatusBarUtil.setColor. It drops to 0 on ROMs that
        // isSupportStatusBarFontColor accepts, so on Smartisan, MIUI or Flyme the colour goes in
        // with alpha 0 instead of 112.
        int status_bar_alpha = 112;
        if (isSupportStatusBarFontColor()) {
            status_bar_alpha = 0;
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.cb), status_bar_alpha);
    }

    /**
     * 设置沉浸式一体化之后，状态栏字体颜色的设置方法
     *
     * @param isDarkTxt 是否需要深色字体。
     */
    protected void setStatusBarTextColor(boolean isDarkTxt) {
        // A dark-text request calls setLightMode and a light-text request calls setDarkMode. MIUI
        // passes 1 and Flyme passes 2. On any other ROM, Smartisan included, nothing is called.
        if (isDarkTxt) {
            if (RomUtil.isMiui()) {
                StatusBarFontHelper.setLightMode(this, 1);
            } else if (RomUtil.isFlyme()) {
                StatusBarFontHelper.setLightMode(this, 2);
            }
        } else {
            if (RomUtil.isMiui()) {
                StatusBarFontHelper.setDarkMode(this, 1);
            } else if (RomUtil.isFlyme()) {
                StatusBarFontHelper.setDarkMode(this, 2);
            }
        }
    }

    protected boolean isSupportStatusBarFontColor() {
        return RomUtil.isSmartisan() || RomUtil.isMiui() || RomUtil.isFlyme();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is cleared both on finish and on destroy, so it is already false while a
        // finishing screen waits to be destroyed.
        mIsSceneEffective = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsSceneEffective = false;
    }
}

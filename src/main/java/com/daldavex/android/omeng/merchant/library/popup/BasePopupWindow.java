/*
 * Base for full-screen popups. The constructor only stores the context and layout id; the
 * inflating is left to init(), which runs once the subclass has finished constructing. Shared
 * clicks come in through mCommonClickListener and go to onCommonViewClick, which does nothing
 * unless it is overridden. The two animation helpers move a given view by its own height, and
 * closeAnimation dismisses the window when its slide ends.
 */
package com.daldavex.android.omeng.merchant.library.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * 全屏弹出窗口：子类在构造完成后调用init()，由initView()、initData()填充内容，
 * 内容从底部滑入，closeAnimation()滑出后关闭
 */
public abstract class BasePopupWindow extends PopupWindow {

    /**
     * Duration in milliseconds for both slides.
     */
    private static final long ANIMATION_DURATION = 300;

    protected Context mContext;
    private final int mLayoutId;
    protected View mRootView;

    /**
     * One listener for many views, so a subclass can handle all their clicks in a single override.
     */
    protected View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCommonViewClick(v);
        }
    };

    public BasePopupWindow(Context context, @LayoutRes int layoutId) {
        super(context);
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Not called from the constructor, so subclass fields set in their own constructors already
     * exist when initView runs. Calling it again would inflate a fresh layout and replace the
     * content.
     */
    protected void init() {
        // No parent is given, so the layout root's own size params are dropped; the window size
        // set below decides instead.
        mRootView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets a focusable PopupWindow close on an outside touch or Back on
        // older platform versions; transparent keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void onCommonViewClick(View v) {
    }

    protected void openAnimation(View view) {
        // The Y offset goes from 1 to 0 of the view's own height, so the view starts one height
        // below its place and slides up into it.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
    }

    /**
     * @param delay 动画开始前的等待时间，单位毫秒
     */
    protected void closeAnimation(final View view, int delay) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(ANIMATION_DURATION);
        // The delay comes first, so the window closes after delay plus 300 ms.
        animation.setStartOffset(delay);
        // Keeps the view at its end position so it does not jump back before the dismiss runs.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画回调处于绘制过程中，关闭窗口放到下一帧
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}

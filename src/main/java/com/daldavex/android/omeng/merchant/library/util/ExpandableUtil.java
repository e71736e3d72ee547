/*
 * Animates a view's layout height between zero and a target over 200 ms. Expanding makes the view
 * visible before the first frame, and collapsing sets it to GONE when the animation ends. Both
 * paths share createHeightAnimator, which writes each animated value into the view's LayoutParams.
 * An expanded view keeps a fixed pixel height equal to the target.
 */
package com.daldavex.android.omeng.merchant.library.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开折叠的动画效果
 */
public class ExpandableUtil {
    private static final int DURATION = 200;

    public static void expandingAnimation(final View view) {
        // Measuring with UNSPECIFIED on both axes gives the height the view wants with no parent
        // limits.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = view.getMeasuredHeight();
        expandingAnimation(view, measuredHeight);
    }

    public static void expandingAnimation(final View view, int measuredHeight) {
        // The view is made visible before starting, and the first frame sets its height to 0, so
        // it grows from nothing.
        view.setVisibility(View.VISIBLE);

        ValueAnimator animator = createHeightAnimator(view, 0, measuredHeight);
        animator.start();
    }

    public static void expandingAnimation(final View view, int measuredHeight, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);

        ValueAnimator animator = createHeightAnimator(view, 0, measuredHeight);
        animator.addListener(listener);
        animator.start();
    }

    public static void collapsingAnimation(final View view) {
        // Starts from the current laid-out height. For a view that has not been laid out yet this
        // is 0, so nothing visible changes before it is hidden.
        ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    public static void collapsingAnimation(final View view, final Animator.AnimatorListener listener) {
        ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
        // Every event is passed on to the caller's listener, which must not be null. GONE is set
        // before onAnimationEnd is forwarded, so the listener sees the view already hidden.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(animation);
            }
        });
        animator.start();
    }

    private static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // The view must already have LayoutParams, which usually means it has a parent.
                // Setting them again asks for a new layout pass at the new height.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(DURATION);
        return animator;
    }
}

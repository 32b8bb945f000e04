/*
 * Animates a view's layout height over 200 ms, either opening it from 0 to its natural height or
 * closing it to 0 and then hiding it. Both paths use animateHeight, which writes each animated
 * value into the layout params, and both reset the height to WRAP_CONTENT at the end.
 */
package com.norrira.cellcomtv.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animations: expandHeight grows a view from 0 to its measured height, collapseHeight
 * shrinks it to 0 and then hides it (GONE).
 */
public class AnimationUtils {

    private static final int DURATION = 200;

    private AnimationUtils() {
    }

    public static void expandHeight(final View view) {
        // The target height is measured at the parent's exact width with unbounded height, so the
        // parent must already be laid out for the target to match the final layout.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Height is set to 0 before VISIBLE so the view does not appear at full size before the
        // first animation frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = animateHeight(view, 0, targetHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Going back to WRAP_CONTENT lets the view follow later content changes instead of
                // keeping the fixed pixel target.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.start();
    }

    public static void collapseHeight(final View view) {
        ValueAnimator animator = animateHeight(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set before WRAP_CONTENT is restored, so the view does not pop back to
                // full height when the animation ends.
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.start();
    }

    private static ValueAnimator animateHeight(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        return animator;
    }
}

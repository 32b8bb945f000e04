/*
 * Looping loading animation over the five dots of loading_circles_layout. startSplashAnimation
 * grows one dot to 1.68 times its size over 500 ms. The animation's end action shrinks that dot
 * back and calls startSplashAnimation for the next dot, wrapping after the last, so the dots pulse
 * in turn until cancelled. cancelSplashAnimation resets every dot to scale 1 and sets the dot list
 * to null, which the chain checks to stop, and a later start rebuilds the list.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrira.cellcomtv.R;

import java.util.ArrayList;

public class CTVLoadingCircle extends LinearLayout {

    public static final int  DURATION = 500;

    private Runnable mAnimationRunnable;

    public CTVLoadingCircle(Context context) {
        this(context, null);
    }

    public CTVLoadingCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTVLoadingCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.loading_circles_layout, this);
        initAnimation();
    }

    private void initAnimation() {
        // The order of these adds is the order the dots pulse in: red, green, pink, blue, yellow.
        mSplashAnimationDots = new ArrayList<>();
        mSplashAnimationDots.add( (ImageView) findViewById(R.id.splash_animation_red_circle));
        mSplashAnimationDots.add((ImageView) findViewById(R.id.splash_animation_green_circle));
        mSplashAnimationDots.add((ImageView) findViewById(R.id.splash_animation_pink_circle));
        mSplashAnimationDots.add((ImageView) findViewById(R.id.splash_animation_blue_circle));
        mSplashAnimationDots.add((ImageView) findViewById(R.id.splash_animation_yellow_circle));

        for (ImageView mSplashAnimationDot : mSplashAnimationDots) {
            mSplashAnimationDot.setScaleX(1);
            mSplashAnimationDot.setScaleY(1);
        }
    }

    private ArrayList<ImageView> mSplashAnimationDots;

    public void startSplashAnimation(int position) {
        if (mSplashAnimationDots == null)
        {
            initAnimation();
        }
        // Only an index equal to the size wraps: with five dots, the end action on dot 4 calls
        // startSplashAnimation(5), which restarts at 0. A larger index is out of range.
        if (position == mSplashAnimationDots.size())
        {
            position = 0;
        }

        final int currentPosition = position;


        // Shrinks the current dot back and moves on to the next one
        mAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                // cancelSplashAnimation sets the list to null, so a pending end action stops the
                // loop here.
                if (mSplashAnimationDots == null) return;

                mSplashAnimationDots.get(currentPosition).animate().scaleX(1).scaleY(1).setDuration(500);
                startSplashAnimation(currentPosition + 1);
            }
        };

        if (mSplashAnimationDots == null)
        {
            return;
        }

        mSplashAnimationDots.get(position).animate().scaleX(1.68f).scaleY(1.68f).setDuration(500).withEndAction(mAnimationRunnable);

    }

    public void cancelSplashAnimation()
    {
        if (mSplashAnimationDots !=null) {
            for (ImageView splashAnimationDot : mSplashAnimationDots) {
                splashAnimationDot.animate().cancel();
                splashAnimationDot.setScaleY(1);
                splashAnimationDot.setScaleX(1);
                if (splashAnimationDot.getAnimation() != null) {
                    splashAnimationDot.getAnimation().cancel();
                    splashAnimationDot.setScaleY(1);
                    splashAnimationDot.setScaleX(1);
                }
            }
        }
        // Nulling the list is what ends the chain and makes the next startSplashAnimation call
        // initAnimation again.
        mSplashAnimationDots = null;
        mAnimationRunnable = null;
    }
}

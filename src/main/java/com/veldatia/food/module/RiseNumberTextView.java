/*
 * A ValueAnimator drives the text. withNumber stores the target, and start() animates from 0 to it
 * over DURATION with deceleration. Each frame's value is formatted by showNumber. mAnimator holds
 * the running animation, so a restart or a detach can stop it.
 */
package com.veldatia.food.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * Counts up from 0 to a number: {@code setIntFormat(); withNumber(1200).start();}. Without
 * setIntFormat the number shows with two decimals.
 */
public class RiseNumberTextView extends TextView {
    private static final long DURATION = 1000;

    private float mNumber;
    private boolean mIntFormat;
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntFormat() {
        mIntFormat = true;
    }

    public RiseNumberTextView withNumber(float number) {
        mNumber = number;
        return this;
    }

    public void start() {
        // Cancelling first keeps an older animation from writing text alongside the new one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, mNumber);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showNumber((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void showNumber(float value) {
        if (mIntFormat) {
            // Rounds to the nearest whole number, so 1199.6 shows as 1200. setIntFormat has no way
            // to be undone.
            setText(String.valueOf(Math.round(value)));
        } else {
            // String.format without a Locale uses the default locale, so the decimal separator
            // depends on the device setting.
            setText(String.format("%.2f", value));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // end() jumps to the final value and fires one last update, so the text settles on the
            // target instead of freezing mid-count.
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}

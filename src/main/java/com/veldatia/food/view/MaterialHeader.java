/*
 * An animator from 0 to 360 that repeats without end supplies the start angle of the arc. Each
 * time the value drops below the previous one, a turn is counted, and onDraw picks the colour as
 * the turn count modulo the number of colours. start does nothing while the animator runs. stop,
 * which also runs on detach, cancels the animator and drops it.
 */
package com.veldatia.food.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc shown while more rows load. Each turn draws the next colour of the scheme.
 */
public class MaterialHeader extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Grey until a colour scheme is set. The array is never empty, so the modulo in onDraw always
     * has a divisor.
     */
    private int[] mColors = {0xFF999999};
    private ValueAnimator mAnimator;
    private float mRotation;
    /**
     * This count only grows, and the modulo in onDraw keeps the colour index in range.
     */
    private int mTurn;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        // A call with no ids keeps the current colours instead of leaving an empty array.
        if (colors.length > 0) {
            mColors = colors;
        }
        invalidate();
    }

    public void start() {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float) animation.getAnimatedValue();
                // A value lower than the last one means the animator has wrapped to a new repeat,
                // for example 355 followed by 2.
                if (rotation < mRotation) {
                    mTurn++;
                }
                mRotation = rotation;
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            // mRotation and mTurn keep their values. The first value after the next start is below
            // the kept rotation, so it counts a turn and the colour moves on.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the stroke and its round caps inside the view's
        // bounds.
        float inset = mPaint.getStrokeWidth();
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        mPaint.setColor(mColors[mTurn % mColors.length]);
        // A 270° sweep from the current angle leaves a quarter-circle gap that rotates with the
        // arc.
        canvas.drawArc(mOval, mRotation, 270, false, mPaint);
    }
}

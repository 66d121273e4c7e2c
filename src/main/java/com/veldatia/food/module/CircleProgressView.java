/*
 * Keeps two values: mProgress, the target, and mShown, what onDraw sweeps. setProgress sets both
 * for an instant change. start() animates mShown from 0 to mProgress over one decelerating second
 * and redraws on each frame. One shared Paint draws the track, the arc and the ticks, switching
 * colour and width between them.
 */
package com.veldatia.food.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A progress ring: the track in the background colour and, from the top clockwise, the progress
 * (a fraction, 1 = the full ring) in the progress colour. start() sweeps the ring up to the
 * progress. With setShowTicks(true) the ring also shows a scale of 36 ticks.
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval  = new RectF();
    private int mProgressColor = 0xFFFE8D49;
    private int mBackgroundColor = 0x33FE8D49;
    private boolean mShowTicks;
    private float mProgress;
    private float mShown;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 8 dp in pixels, for example 16 px at density 2. onDraw reads this width back from the
        // Paint.
        mPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setShowTicks(boolean showTicks) {
        mShowTicks = showTicks;
        invalidate();
    }

    /**
     * Shows the progress at once; start() animates to it.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        mShown = progress;
        invalidate();
    }

    public void start() {
        // Always starts from 0 and reads mProgress at call time, so setProgress must come first. A
        // setProgress during the run sets mShown only until the next frame overwrites it.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mProgress);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShown = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        // Inset by a full stroke on each side. The stroke is centred on its path, so the ring ends
        // half a stroke inside the view.
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(mBackgroundColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mShown > 0) {
            mPaint.setColor(mProgressColor);
            // -90 degrees is 12 o'clock and sweeps run clockwise. The min caps the sweep at a full
            // ring: mShown 0.25 gives 90 degrees, and 1.4 still gives 360.
            canvas.drawArc(mOval, -90, 360 * Math.min(mShown, 1f), false, mPaint);
        }
        if (mShowTicks) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Example: a 200 x 200 view with stroke 16 gives outer = 100 - 32 = 68 and inner = 60,
            // so 8 px ticks sit inside the ring.
            float outer = Math.min(cx, cy) - stroke * 2;
            float inner = outer - stroke / 2;
            mPaint.setColor(mBackgroundColor);
            mPaint.setStrokeWidth(stroke / 4);
            for (int i = 0; i < 36; i++) {
                // Ticks are 10 degrees apart. x uses sin and y subtracts cos, so i = 0 points up
                // and higher i move clockwise.
                double angle = Math.toRadians(i * 10);
                canvas.drawLine(cx + (float) (inner * Math.sin(angle)), cy - (float) (inner * Math.cos(angle)),
                        cx + (float) (outer * Math.sin(angle)), cy - (float) (outer * Math.cos(angle)), mPaint);
            }
            // Each onDraw reads the stroke back from this Paint. Without restoring it, the next
            // frame would start at a quarter width and shrink again.
            mPaint.setStrokeWidth(stroke);
        }
    }
}

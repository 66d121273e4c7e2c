/*
 * Draws a dashed circular arc that sweeps clockwise from the top of the view. animateDrawDash runs
 * a one-second ValueAnimator from 0 to max. Each update turns the value into a sweep angle through
 * setValue and invalidates the view, and onDraw strokes that arc inside the oval built in
 * onSizeChanged. The oval is only created on a size change, so drawing uses whatever bounds the
 * last layout gave.
 */
package com.veldatia.food.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.util.ViewUtils;

public class CircleDashView extends View {

    private Context mContext;

    private RectF progressCircle;

    private Paint dashPaint;

    private int dashColor = Color.WHITE;

    private int dashWidth = 5;

    private int dashSpace = 8;

    /**
     * In canvas angles 270 degrees points straight up, so the arc starts at the top and grows
     * clockwise.
     */
    private float startAngle = 270;

    /**
     * Sweep in degrees, rewritten by setValue; at 0 nothing visible is drawn.
     */
    private float plusAngle = 0;

    private int width;

    private int height;

    private float padding;

    private int strokeWidth;

    private float max = 100f;

    private ValueAnimator valueAnimator;

    public CircleDashView(Context context) {
        this(context, null);
    }

    public CircleDashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initValueAnimator();
    }

    private void init() {
        strokeWidth = ViewUtils.dip2px(mContext, 1);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 5 px are separated by gaps of 8 px, and the pattern is shifted by 8 px along
        // the path.
        dashPaint.setPathEffect(
                new DashPathEffect(new float[]{dashWidth, dashSpace}, dashSpace));
    }

    private void initValueAnimator() {
        valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new ValueAnimatorListenerImp());
    }

    public void setValue(float value) {
        // Maps 0..max onto 0..359.8 degrees; for example, value 50 with max 100 gives 179.9
        // degrees, about half the ring.
        plusAngle = 359.8f * value / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(progressCircle, startAngle, plusAngle, false, dashPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        initCircleRect();
    }

    private void initCircleRect() {
        progressCircle = new RectF();
        // The stroke is centred on the oval's edge, so insetting by 1.7 stroke widths keeps its
        // outer half inside the view bounds.
        padding = strokeWidth * 1.7f;
        progressCircle.set(padding, padding, width - padding, height - padding);
    }

    /**
     * 以动画形式显示覆盖绘图
     */
    public void animateDrawDash() {
        if (valueAnimator != null) {
            // The range is reset on every call, so each animation redraws the ring from empty.
            valueAnimator.setFloatValues(0, max);
            valueAnimator.setDuration(1000);
            valueAnimator.start();
        }
    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The animator was given float values, so the animated value is always a Float here.
            Float f = (Float) valueAnimator.getAnimatedValue();
            setValue(f);
            invalidate();
        }
    }
}

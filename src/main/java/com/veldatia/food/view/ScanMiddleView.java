/*
 * Draws a scan ring made of a dashed arc and two thin white arcs on the same oval, inset from the
 * view edges. onSizeChanged sizes the oval, and onDraw paints all three arcs from the current
 * angle fields. Once initValueAnimator has created the two value animators, their listeners pass
 * each float value to setGoValue or setComeValue. setGoValue scales the white arcs' lengths,
 * setComeValue shifts their start angles, and each update then invalidates the view to redraw.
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

import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;

/**
 * <p/>
 * Scan View
 */
public class ScanMiddleView extends View {

    private Paint     circlePaint;
    private int       strokeWidth;
    private int       dashWidth;
    private int       dashSpace;
    private int       brightColor;
    private Paint     externalPaint;
    private int       darkColor;
    private RectF     externalCircle;
    private int       width;
    private int       height;
    private Context   mContext;
    private float     brightStartAngle = 55;
    /**
     * The dashed arc spans 175 degrees, from 55 to 230, with angles measured clockwise from the 3
     * o'clock position as Canvas.drawArc does.
     */
    private float     sweepAngle       = 67.5f + 47.5f + 60f;
    private ValueAnimator goAnimator, comeAnimator;
    private float firstStartAngle  = 180 + 60f;
    private float firstSweepAngle  = 70f;
    private float secondStartAngle = 0f;
    private float secondSweepAngle = 50f;
    /**
     * Scale for incoming values: a value equal to max gives the full angle ranges in setComeValue
     * and setGoValue.
     */
    private float max              = 100;
    private static final int DEFAULT_DURATION = 10 * 1000;

    public ScanMiddleView(Context context) {
        this(context, null);
    }

    public ScanMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanMiddleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private void initValueAnimator() {
        goAnimator = new ValueAnimator();
        comeAnimator = new ValueAnimator();
        goAnimator.addUpdateListener(new GoAnimatorListenerImp());
        comeAnimator.addUpdateListener(new ComeAnimatorListenerImp());
    }

    /**
     * Maps 0..max to a first start angle of 240..310 degrees and a second start angle of 0..50;
     * for example, 50 gives 275 and 25.
     */
    public void setComeValue(float floatValue) {
        firstStartAngle = (floatValue * 70f) / max + 180 + 60f;
        secondStartAngle = (floatValue * 50f) / max;

    }

    /**
     * Maps 0..max to sweeps of 0..30 and 0..20 degrees, so 50 gives 15 and 10; the initial sweeps
     * of 70 and 50 lie outside this range.
     */
    public void setGoValue(float floatValue) {
        firstSweepAngle = (floatValue * 30f) / max;
        secondSweepAngle = (floatValue * 20f) / max;
    }

    private void init(Context context) {
        mContext = context;
        darkColor = mContext.getResources().getColor(R.color.scan_dash_color);
        brightColor = Color.WHITE;
        strokeWidth = ViewUtils.dip2px(mContext, 8);
        dashWidth = ViewUtils.dip2px(mContext, 1);
        dashSpace = ViewUtils.dip2px(mContext, 3);
        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(strokeWidth);
        externalPaint.setColor(darkColor);
        externalPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 1dp long with 3dp gaps and start 3dp into the pattern; with an 8dp-thick
        // stroke, each dash shows as a short tick across the ring.
        externalPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashSpace}, dashSpace));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(dashWidth);
        circlePaint.setColor(brightColor);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        this.initExternalCircle();
    }

    private void initExternalCircle() {
        externalCircle = new RectF();
        // The inset is 1.7 stroke widths on every side, so the thick stroke, which extends half
        // its width outside the oval, stays inside the view; for example, a 16px stroke on a
        // 200x200 view gives an oval from 27.2 to 172.8.
        float l = strokeWidth * 1.7f;
        externalCircle.set(l, l, width - l, height - l);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Relies on externalCircle having been built by onSizeChanged.
        canvas.drawArc(externalCircle, brightStartAngle, sweepAngle, false, externalPaint);

        // Keeps the white arcs at the thin 1dp width.
        circlePaint.setStrokeWidth(dashWidth);
        canvas.drawArc(externalCircle, firstStartAngle, firstSweepAngle, false, circlePaint);
        canvas.drawArc(externalCircle, secondStartAngle, secondSweepAngle, false, circlePaint);

    }

    private class GoAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast requires the animator to be set up with float values; an int-valued
            // animator would throw ClassCastException here.
            Float value = (Float) animation.getAnimatedValue();
            setGoValue(value);
            invalidate();
        }
    }

    private class ComeAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float value = (Float) animation.getAnimatedValue();
            setComeValue(value);
            invalidate();
        }
    }
}

/*
 * Draws a fixed decorative ring for a scan screen: a thick dashed arc split into a white part and
 * a dark part, plus a thin solid dark arc just inside the white part. init fixes the colours, dash
 * sizes and paints once. onSizeChanged builds the two ovals from the view size, and onDraw strokes
 * onto them, so drawing relies on onSizeChanged having created the rects first. The two dashed
 * arcs share one paint whose colour is switched between the calls.
 */
package com.veldatia.food.view;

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

public class ScanExternalView extends View {

    private Context mContext;
    private RectF externalCircle, strokeCircle;
    private Paint externalPaint, circlePaint;

    private int brightColor, darkColor;
    private int width, height;
    private int strokeWidth, dashWidth, dashSpace;

    /**
     * Canvas angles are degrees clockwise from the 3 o'clock direction. 235 plus 170 ends at 405,
     * the same direction as 45, where the dark arc starts, and 45 plus 190 ends back at 235, so
     * the two arcs close a full circle.
     */
    private float brightStartAngle = 235;
    private float brightSweepAngle = 170;

    private float darkStartAngle = 45;
    private float darkSweepAngle = 190;

    public ScanExternalView(Context context) {
        this(context, null);
    }

    public ScanExternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanExternalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        darkColor = mContext.getResources().getColor(R.color.scan_dash_color);
        brightColor = Color.WHITE;

        // A 10dp stroke with 1dp dashes and 2.5dp gaps draws short radial ticks along the arc
        // rather than a dotted line.
        strokeWidth = ViewUtils.dip2px(mContext, 10f);
        dashWidth = ViewUtils.dip2px(mContext, 1.0f);
        dashSpace = ViewUtils.dip2px(mContext, 2.5f);

        // 外层的弧形
        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(strokeWidth);
        externalPaint.setColor(brightColor);
        externalPaint.setStyle(Paint.Style.STROKE);
        externalPaint.setPathEffect(new DashPathEffect(new float[] {
                dashWidth, dashSpace
        }, dashSpace));

        // 第二个外圈
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(dashWidth * 1.5f);
        circlePaint.setColor(darkColor);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;

        initExternalCircle();
    }

    private void initExternalCircle() {
        externalCircle = new RectF();
        strokeCircle = new RectF();
        // Strokes are centred on the oval, so an inset of 1.7 stroke widths keeps the outer half
        // of the stroke inside the view. With a 20px stroke the dashed oval is inset 34px and,
        // after the 1.5 factor, the thin inner oval is inset 51px.
        float offset = strokeWidth * 1.7f;
        externalCircle.set(offset,
                offset,
                width - offset,
                height - offset);

        offset *= 1.5f;
        strokeCircle.set(offset,
                offset,
                width - offset,
                height - offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画外层的弧形
        externalPaint.setColor(brightColor);
        canvas.drawArc(externalCircle, brightStartAngle, brightSweepAngle, false, externalPaint);

        // The colour is set before each arc because the paint is shared; the white colour is
        // restored at the top of the next onDraw.
        externalPaint.setColor(darkColor);
        canvas.drawArc(externalCircle, darkStartAngle, darkSweepAngle, false, externalPaint);

        //画第二个外层
        canvas.drawArc(strokeCircle, brightStartAngle, brightSweepAngle, false, circlePaint);
    }
}

/*
 * Draws a thin ring for a scan screen: a white arc twice as thick as the dark arc that completes
 * the circle, with a round dot at each point where they meet. init sets a 1dp base width and two
 * paints, onSizeChanged fits one oval inside the view, and onDraw strokes onto it. Between the two
 * arcs, onDraw changes the width and colour of the shared paint.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;

public class ScanInternalView extends View {

    private Context mContext;
    private RectF externalCircle;
    private Paint externalPaint, roundPaint;

    private int brightColor, darkColor;
    private int width, height;
    private int dashWidth;

    /**
     * 235 plus 170 reaches 405, the same direction as 45, and 45 plus 190 returns to 235, so the
     * first and second arcs meet end to end in a full circle.
     */
    private float firstStartAngle = 235;
    private float firstSweepAngle = 170;

    private float secondStartAngle = 45;
    private float secondSweepAngle = 190;

    public ScanInternalView(Context context) {
        this(context, null);
    }

    public ScanInternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanInternalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        darkColor = mContext.getResources().getColor(R.color.scan_dash_color);
        brightColor = Color.WHITE;

        dashWidth = ViewUtils.dip2px(mContext, 1f);

        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(dashWidth);
        externalPaint.setColor(brightColor);
        externalPaint.setStyle(Paint.Style.STROKE);

        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        // Six times the base width with round caps turns a near-zero sweep into a dot about 6dp
        // across.
        roundPaint.setStrokeWidth(dashWidth * 6);
        roundPaint.setColor(brightColor);
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeJoin(Paint.Join.ROUND);
        roundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;

        initExternalCircle();
    }

    private void initExternalCircle() {
        externalCircle = new RectF();
        float offset = 2 * dashWidth;
        externalCircle.set(offset,
                offset,
                width - offset,
                height - offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画亮的圆弧
        externalPaint.setStrokeWidth(2 * dashWidth);
        externalPaint.setColor(brightColor);
        canvas.drawArc(externalCircle, firstStartAngle, firstSweepAngle, false, externalPaint);

        //画暗的圆弧
        externalPaint.setStrokeWidth(dashWidth);
        externalPaint.setColor(darkColor);
        canvas.drawArc(externalCircle, secondStartAngle, secondSweepAngle, false, externalPaint);

        //画圆角
        canvas.drawArc(externalCircle,
                firstStartAngle,
                0.1f,
                false,
                roundPaint);
        canvas.drawArc(externalCircle,
                secondStartAngle,
                0.1f,
                false,
                roundPaint);
    }
}

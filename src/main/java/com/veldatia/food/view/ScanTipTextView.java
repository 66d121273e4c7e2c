/*
 * A TextView that frames its text with white 1dp lines: at mid-height, a horizontal line runs in
 * from each side edge to a slanted stroke just beside the text. onSizeChanged measures the text
 * and places two 5dp-wide boxes next to it, assuming the text is centred. onDraw draws the text
 * and then the four lines from those boxes.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veldatia.food.util.ViewUtils;

/**
 * Scan View
 */
public class ScanTipTextView extends TextView {

    private Paint mPaint;
    private Context mContext;
    private int color;
    private int dashWidth;
    private int width;
    private int height;


    private RectF leftRect;
    private RectF rightRect;

    private float rectWidth;

    public ScanTipTextView(Context context) {
        this(context, null);
    }

    public ScanTipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanTipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initPaint();
    }

    private void initPaint() {
        color = Color.WHITE;
        dashWidth = ViewUtils.dip2px(mContext, 1);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(dashWidth);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        rectWidth = ViewUtils.dip2px(mContext, 5);

        leftRect = new RectF();
        rightRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The left stroke runs from the top-right to the bottom-left of its box and the right
        // stroke mirrors it, so both tops lean toward the text.
        canvas.drawLine(leftRect.right, 0f, leftRect.left, height, mPaint);
        canvas.drawLine(rightRect.left, 0f, rightRect.right, height, mPaint);

        // Each horizontal line stops at the centre of its box, which is where the slanted stroke
        // crosses mid-height; integer division puts mid-height at 15 for a 31px height.
        canvas.drawLine(0, height / 2, leftRect.centerX(), height / 2, mPaint);
        canvas.drawLine(width, height / 2, rightRect.centerX(), height / 2, mPaint);


    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // The paint takes the text size so that measureText returns the width of the shown text;
        // the boxes are only recomputed here, on a size change.
        mPaint.setTextSize(getTextSize());
        float textWidth = mPaint.measureText(getText().toString());


        // For example, a width of 300, a text width of 100 and a box width of 10 give a left box
        // from 90 to 100 and a right box from 200 to 210.
        leftRect.set((width - textWidth) / 2 - rectWidth, 0, (width - textWidth) / 2, height);
        rightRect.set((width - textWidth) / 2 + textWidth, 0, (width - textWidth) / 2 + textWidth + rectWidth, height);

    }
}

/*
 * Draws a calorie bar. setData copies the four meal values and the budget and asks for a redraw.
 * onDraw paints a grey rounded track and then coloured segments from the left, each as wide as its
 * share of the larger of the budget and the total eaten, so the bar is full once the total reaches
 * the budget.
 */
package com.veldatia.food.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.bean.LocalCalorieDistribution;

/**
 * A bar of the day's calory budget: breakfast, lunch, dinner and snacks fill it from the left in
 * turn, each by its share of the budget (of the total eaten when that is larger); the rest stays
 * grey.
 */
public class DietRecordBar extends View {
    private static final int   BACKGROUND = 0xFFEEEEEE;
    /**
     * Indexed in step with mValues: breakfast, lunch, dinner, snacks.
     */
    private static final int[] COLORS     = {0xFFFFC84E, 0xFFFE8D49, 0xFF4A90E2, 0xFF2BBF7E};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect  = new RectF();
    private final float[] mValues = new float[4];
    private float mBudget;

    public DietRecordBar(Context context) {
        super(context);
    }

    public DietRecordBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LocalCalorieDistribution distribution, float budget) {
        mValues[0] = distribution.breakfastCalory;
        mValues[1] = distribution.lunchCalory;
        mValues[2] = distribution.dinnerCalory;
        mValues[3] = distribution.snackCalory;
        mBudget = budget;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        mRect.set(0, 0, width, height);
        mPaint.setColor(BACKGROUND);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float total = mValues[0] + mValues[1] + mValues[2] + mValues[3];
        // Example: meals 300, 500, 400 and 0 with a budget of 1600 and a width of 320 give a scale
        // of 1600 and segments 0–60, 60–160 and 160–240, leaving 240–320 grey; with a budget of
        // 1000 the scale is 1200 and the bar is full.
        float scale = Math.max(total, mBudget);
        // With nothing eaten and no budget only the grey track shows, and the division below is
        // never reached with a zero scale.
        if (scale <= 0) {
            return;
        }
        float left = 0;
        for (int i = 0; i < mValues.length; i++) {
            // Zero or negative meals are skipped without leaving a gap, while the loop index still
            // picks each drawn meal's own colour.
            if (mValues[i] <= 0) {
                continue;
            }
            float right = left + width * mValues[i] / scale;
            mPaint.setColor(COLORS[i]);
            mRect.set(left, 0, right, height);
            canvas.drawRect(mRect, mPaint);
            left = right;
        }
    }
}

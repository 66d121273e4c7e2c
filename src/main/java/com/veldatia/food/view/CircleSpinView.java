/*
 * Draws two arcs in the detail red colour on one oval, one starting at the left (180 degrees) and
 * one at the right (0 degrees), both with the same sweep. animateSpinView starts two one-second
 * animators together. The go animator grows the sweep to 89.8 degrees and back to zero, while the
 * come animator rotates both start angles by the same offset. When the come animator ends, the
 * arcs are cleared. If the BarcodeFood given to setBarcodeFood has no tags, an AnimateEvent is
 * then posted on the default EventBus, so setBarcodeFood has to be called before that point.
 */
package com.veldatia.food.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.util.ViewUtils;

import de.greenrobot.event.EventBus;

public class CircleSpinView extends View {

    private Context mContext;

    private RectF progressCircle;

    private Paint mPaint;

    /**
     * setComeValue moves this and bottomStartAngle by the same offset, so the two arcs always stay
     * 180 degrees apart.
     */
    private float topStartAngle = 180;

    private float bottomStartAngle = 0;

    private float plusAngle = 0;

    private int width;

    private int height;

    private float padding;

    private int strokeWidth;

    private int circleColor;

    private float max = 100f;

    private ValueAnimator comeAnimator;

    private ValueAnimator goAnimator;

    private BarcodeFood mBarcodeFood;

    public CircleSpinView(Context context) {
        this(context, null);
    }

    public CircleSpinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSpinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initValueAnimator();
    }

    private void init() {
        strokeWidth = ViewUtils.dip2px(mContext, 1);
        mPaint = new Paint();
        circleColor = mContext.getResources().getColor(R.color.food_detail_red);
        mPaint.setColor(circleColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
    }

    public void setBarcodeFood(BarcodeFood foodData) {
        this.mBarcodeFood = foodData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(progressCircle, topStartAngle, plusAngle, false, mPaint);
        canvas.drawArc(progressCircle, bottomStartAngle, plusAngle, false, mPaint);
    }

    private void initValueAnimator() {
        goAnimator = new ValueAnimator();
        goAnimator.addUpdateListener(new ValueAnimatorListenerImp());

        comeAnimator = new ValueAnimator();
        comeAnimator.addUpdateListener(new ComeAnimatorListenerImp());

        comeAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Zeroing the sweep makes both arcs disappear once the rotation finishes.
                plusAngle = 0;
                invalidate();
                // A null or empty tag list posts the event; if any tags are present, nothing is
                // posted. mBarcodeFood itself is dereferenced here.
                if (mBarcodeFood.tags == null || mBarcodeFood.tags.size() == 0) {
                    EventBus.getDefault().post(new AnimateEvent());
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void setGoValue(float value) {
        // Value 50 with max 100 gives 44.9 degrees per arc; at max each arc covers 89.8 degrees.
        plusAngle = 89.8f * value / max;
    }

    public void setComeValue(float value) {
        // angle / max equals value × 1.898, so value 50 gives 94.9 and value 100 gives 189.8
        // degrees of rotation.
        float angle = 189.8f * value;
        // Offsets of 20 degrees or less become 0, so the arcs stay still until value passes about
        // 10.54 and then jump straight to just over 20 degrees.
        float offset = angle / max > 20 ? angle / max : 0;
        // At value 50 the top arc starts at 274.9 degrees and the bottom one at 94.9.
        topStartAngle = 180 + offset;
        bottomStartAngle = offset;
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
        padding = strokeWidth * 1.7f;
        progressCircle.set(padding, padding, width - padding, height - padding);
    }

    /**
     * Animates the two arcs growing and spinning around the circle.
     */
    public void animateSpinView() {
        if (goAnimator != null) {
            // Three values make the sweep peak at half the duration and return to zero at the end.
            goAnimator.setFloatValues(0, max, 0);
            goAnimator.setDuration(1000);
            goAnimator.start();
        }
        // Both animators have equal durations and are started back to back, so the growing and the
        // rotation run together.
        if (comeAnimator != null) {
            comeAnimator.setFloatValues(0, max);
            comeAnimator.setDuration(1000);
            comeAnimator.start();
        }
    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float f = (Float) valueAnimator.getAnimatedValue();
            setGoValue(f);
            invalidate();
        }
    }

    private class ComeAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float f = (Float) valueAnimator.getAnimatedValue();
            setComeValue(f);
            invalidate();
        }
    }
}

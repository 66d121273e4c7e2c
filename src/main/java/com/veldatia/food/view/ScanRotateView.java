/*
 * Lays out three stacked scan rings that spin continuously. Construction inflates the ring layout
 * into this view and binds the three ring fields. animateStart then rotates the outer ring from
 * 360 to 0 degrees and the inner ring from 0 to 360, each once every two seconds at constant
 * speed. One second after those start, it sets the middle ring turning once every 1.5 seconds.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;

/**
 * Scan View
 */
public class ScanRotateView extends RelativeLayout {

    private Context mContext;
    /**
     * One full turn every two seconds for the outer and inner rings.
     */
    private static final int DEFAULT_DURATION = 2 * 1000;
    @InjectView(R.id.sev_external_view)
    ScanExternalView sevExternalView;
    @InjectView(R.id.smv_middle_view)
    ScanMiddleView   smvMiddleView;
    @InjectView(R.id.siv_internal_view)
    ScanInternalView sivInternalView;


    public ScanRotateView(Context context) {
        this(context, null);
    }

    public ScanRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanRotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_scan_rotate, this);
        // Binding has to follow inflation, because the lookups search the children just added;
        // animateStart uses the bound fields.
        ButterKnife.inject(this);
    }

    /**
     * The outer and inner rings turn in opposite directions, and the middle ring's animation is
     * started from the start callback of that pair.
     */
    public void animateStart() {
        // -1 repeats forever
        ViewAnimator.animate(sevExternalView).rotation(360f, 0)
                .repeatCount(-1).duration(DEFAULT_DURATION)
                .interpolator(new LinearInterpolator())
                .andAnimate(sivInternalView).rotation(0, 360f)
                .repeatCount(-1).duration(DEFAULT_DURATION)
                .interpolator(new LinearInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        // Runs after a 1000 ms delay, so the middle ring lags the other two by
                        // about a second.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A 1.5 second period makes the middle ring turn faster than the
                                // outer and inner rings.
                                ViewAnimator.animate(smvMiddleView).rotation(0, 360f).
                                        duration(1500).
                                        repeatCount(-1).
                                        interpolator(new LinearInterpolator()).
                                        start();
                            }
                        }, 1000);
                    }
                }).
                start();
    }
}

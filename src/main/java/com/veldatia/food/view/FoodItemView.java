/*
 * A card row that shows one scanned food and moves through three states as it is animated.
 * animateShow fills the row from a BarcodeFood and slides it in, which gives STATE_SHOW. animateUp
 * lifts it by one row height, which gives STATE_SHOW_UP, and animateBack returns it to STATE_SHOW.
 * animateDismiss slides it down and fades it out from either shown state, then clears its data and
 * sets STATE_GONE. Tapping the card opens the detail screen for the food's code. Tapping the trash
 * icon posts a DismissEvent on the default EventBus, so other code decides what to animate next.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.DismissEvent;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class FoodItemView extends LinearLayout {
    /**
     * Row height in dp. animateUp and animateDismiss convert it with dip2px to get the vertical
     * travel in pixels.
     */
    public static final int DEFAULT_HEIGHT = 83;
    public static final int DEFAULT_DURATION = 600;

    @InjectView(R.id.iv_food_icon)
    CircleImageView ivFoodIcon;
    @InjectView(R.id.tv_food_name)
    TextView tvFoodName;
    @InjectView(R.id.tv_food_calory)
    TextView tvFoodCalory;
    @InjectView(R.id.iv_trash)
    ImageView ivTrash;
    @InjectView(R.id.tv_food_unit)
    TextView tvFoodUint;

    /**
     * Holds one of the STATE_* values and starts as STATE_GONE. It changes only inside animation
     * start or stop callbacks, not when an animate method is called.
     */
    public int mState; // show, gone, showUP

    public BarcodeFood mBarcodeFood;

    /**
     * The values are distinct bits, but the code only ever compares them with ==.
     */
    public static final int STATE_GONE = 1;
    public static final int STATE_SHOW = 2;
    public static final int STATE_SHOW_UP = 4;

    private Context mContext;

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mState = STATE_GONE;
        initLayout(context);
    }

    private void initLayout(Context context) {
        mContext = context;
        // Inflating attaches view_scan_food_item to this view. inject must come after it, or the
        // @InjectView fields would not be found.
        LayoutInflater.from(mContext).inflate(R.layout.view_scan_food_item, this);
        ButterKnife.inject(this);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Before any food has been shown, or after a dismiss has reset it, a card tap only
                // records the click.
                if (mBarcodeFood != null) {
                    DetailInfoActivity.comeOnBaby(mContext, mBarcodeFood.code);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @OnClick(R.id.iv_trash)
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_trash:
                // A fast second tap is still tracked but posts no DismissEvent.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                notifyDismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void notifyDismiss() {
        // The event carries the current state, so a subscriber can tell whether the row was in its
        // normal or lifted position.
        EventBus.getDefault().post(new DismissEvent(mState));
    }

    public void animateShow(BarcodeFood food) {
        // Data is set before the animation starts, so the texts are already in place when onStart
        // makes the row visible.
        initData(food);
        ViewAnimator.animate(this)
                .slideBottom()
                .interpolator(new OvershootInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        mState = STATE_SHOW;
                        setVisibility(VISIBLE);
                        // The icon stays hidden while the row slides and appears only when the
                        // slide ends, in onStop.
                        ivFoodIcon.setVisibility(View.INVISIBLE);
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        ivFoodIcon.setVisibility(View.VISIBLE);
                        bringToFront();
                    }
                })
                .duration(DEFAULT_DURATION)
                .start();
    }

    private void initData(BarcodeFood food) {

        this.mBarcodeFood = food;
        ImageLoader.loadingCompare(ivFoodIcon, mBarcodeFood.thumb_image_url);
        tvFoodName.setText(mBarcodeFood.name);
        tvFoodCalory.setText(mBarcodeFood.calory);
        // Picks the unit label from is_liquid: a per-100 millilitre label for liquids and a
        // per-100 gram label otherwise.
        tvFoodUint.setText(mBarcodeFood.is_liquid ? " 千卡 / 100毫升" : " 千卡 / 100克");
    }

    public void animateUp() {
        ViewAnimator.animate(this)
                .translationY(-ViewUtils.dip2px(mContext, DEFAULT_HEIGHT))
                .duration(300)
                .interpolator(new OvershootInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        mState = STATE_SHOW_UP;
                    }
                })
                .start();
    }

    public void animateBack() {
        // Only a lifted row moves back. From STATE_SHOW or STATE_GONE this does nothing.
        if (STATE_SHOW_UP == mState) {
            ViewAnimator.animate(this)
                    .translationY(0)
                    .duration(DEFAULT_DURATION)
                    .interpolator(new OvershootInterpolator())
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            mState = STATE_SHOW;
                        }
                    })
                    .start();
        }
    }

    public void animateDismiss() {
        // A row that is already gone is left alone. The state is set to STATE_GONE only when the
        // slide-down stops.
        if (STATE_SHOW == mState || STATE_SHOW_UP == mState) {

            ViewAnimator.animate(this)
                    .translationY(ViewUtils.dip2px(mContext, DEFAULT_HEIGHT))
                    .alpha(1, 0)
                    .duration(300)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            mState = STATE_GONE;
                            // Alpha goes back to 1 after the fade, so the row is hidden only by
                            // INVISIBLE and will be opaque the next time it is shown.
                            setAlpha(1f);
                            setVisibility(INVISIBLE);
                            resetView();

                        }
                    })
                    .start();
        }
    }

    private void resetView() {
        mBarcodeFood = null;
        // The unit label is not cleared here. initData writes it again on the next animateShow.
        ImageLoader.loadingCompare(ivFoodIcon, "");
        tvFoodName.setText("");
        tvFoodCalory.setText("");
    }
}

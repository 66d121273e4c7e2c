/*
 * A pop-up animation for a scanned food. startAnimate scales in the background circle and the food
 * icon and starts the dash drawing. When that stage stops, it starts the spin view and the tag
 * animation, and the dash then rotates for 10 seconds. Each tag is a TextView that flies from the
 * centre to a random point on a square path around the centre, pulses, fades out and hides. Tags
 * start one after another, and finishing the last tag posts an AnimateEvent on the default
 * EventBus. The square path is built only in onSizeChanged, so tags need the view to have been
 * measured first.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class FoodPopView extends RelativeLayout {


    @InjectView(R.id.civ_bg)
    CircleImageView civBg;
    @InjectView(R.id.civ_food_icon)
    CircleImageView civFoodIcon;
    @InjectView(R.id.cdv_dash)
    CircleDashView cdvDash;
    @InjectView(R.id.csv_view)
    CircleSpinView csvSpinView;
    @InjectView(R.id.rl_tags)
    RelativeLayout rlTagLayout;

    /**
     * Serves both as the fly-out time of each tag and as the delay between the starts of
     * consecutive tags.
     */
    private static final int DEFAULT_DURATION = 800;
    /**
     * Half the side of the square tag path, in dp.
     */
    private static final int DEFAULT_DP = 90;

    private Context mContext;

    private int width;
    private int height;

    /**
     * A reused output buffer for getPosTan: x at index 0 and y at index 1, in this view's
     * coordinates.
     */
    private float[] mCurrentPosition = new float[2];
    private PathMeasure mPathMeasure;
    private Path mPath;

    private BarcodeFood mBarcodeFood;

    public FoodPopView(Context context) {
        this(context, null);
    }

    public FoodPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Builds a square centred in the view with sides of 2 × 90 dp. For example, with width 1080,
     * height 1200 and 90 dp equal to 270 px, the corners are (270,330), (810,330), (810,870) and
     * (270,870).
     */
    private void initPath() {
        mPath = new Path();
        mPath.moveTo(width / 2 - ViewUtils.dip2px(mContext, DEFAULT_DP), height / 2
                - ViewUtils.dip2px(mContext, DEFAULT_DP));
        mPath.lineTo(width / 2 + ViewUtils.dip2px(mContext, DEFAULT_DP), height / 2
                - ViewUtils.dip2px(mContext, DEFAULT_DP));
        mPath.lineTo(width / 2 + ViewUtils.dip2px(mContext, DEFAULT_DP), height / 2
                + ViewUtils.dip2px(mContext, DEFAULT_DP));
        mPath.lineTo(width / 2 - ViewUtils.dip2px(mContext, DEFAULT_DP), height / 2
                + ViewUtils.dip2px(mContext, DEFAULT_DP));
        mPath.close();
        // With forceClosed set, the measured length is the full perimeter: four sides, or 2160 px
        // in the example above.
        mPathMeasure = new PathMeasure(mPath, true);
        mCurrentPosition = new float[2];
    }

    private void initLayout(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_food_pop, this);
        ButterKnife.inject(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        initPath();
    }

    public void startAnimate(final BarcodeFood food) {
        // A null food is ignored, and whatever was shown before is left as it is.
        if (food == null) {
            return;
        }
        mBarcodeFood = food;
        csvSpinView.setBarcodeFood(mBarcodeFood);
        // Removes the tags from an earlier run, so calling startAnimate again does not stack old
        // TextViews.
        rlTagLayout.removeAllViews();
        setVisibility(VISIBLE);
        ImageLoader.loadingCompare(civFoodIcon, mBarcodeFood.thumb_image_url);
        // The background and icon scale together for 1 s. The dash drawing starts with them. The
        // spin and tags start when they stop, and then the dash rotates from 360 to 0 for 10 s.
        ViewAnimator.animate(civBg)
                .scale(0, 1.1f, 1)
                .andAnimate(civFoodIcon)
                .scale(0f, 1f)
                .duration(1000)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        cdvDash.animateDrawDash();
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        csvSpinView.animateSpinView();
                        animateTags();
                    }
                })
                .thenAnimate(cdvDash)
                .rotation(360, 0)
                .interpolator(new LinearInterpolator())
                .duration(10000)
                .start();
    }

    private void animateTags() {

        // A food with no tags (null or empty list) gets no tag animation, and no AnimateEvent is
        // posted.
        if (mBarcodeFood.tags == null || mBarcodeFood.tags.size() == 0) {
            return;
        }

        for (int i = 0; i < mBarcodeFood.tags.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.common_white));
            textView.setTextSize(15);
            textView.setText(mBarcodeFood.tags.get(i));
            textView.setShadowLayer(5, 0, 2, mContext.getResources().getColor(R.color.shadow_color));
            textView.setVisibility(INVISIBLE);
            LayoutParams layoutParam = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each tag is laid out at the centre. The translation below is therefore the path
            // point minus half the view's width and height.
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlTagLayout.addView(textView, layoutParam);
            // each tag flies to a random point on the square path, one after another
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    Random random = new Random();
                    float value = random.nextFloat();
                    // Chooses a random distance along the perimeter. For example, 0.25 × 2160 =
                    // 540 px reaches (810,330), which gives translationX = 810 − 540 = 270 and
                    // translationY = 330 − 600 = −270.
                    float length = mPathMeasure.getLength() * value;
                    mPathMeasure.getPosTan(length, mCurrentPosition, null);
                    ViewAnimator.animate(textView)
                            .translationY(mCurrentPosition[1] - height / 2)
                            .translationX(mCurrentPosition[0] - width / 2)
                            .alpha(0, 1)
                            .interpolator(new DecelerateInterpolator())
                            .duration(DEFAULT_DURATION)
                            .onStart(new AnimationListener.Start() {
                                @Override
                                public void onStart() {
                                    textView.setVisibility(VISIBLE);
                                }
                            })
                            .thenAnimate(textView)
                            .scale(1, 1.1f, 1).alpha(1, 0)
                            .duration(600)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    // The last tag is recognised by matching its text. If an
                                    // earlier tag has the same text as the last one, the event is
                                    // posted for that tag too.
                                    if (TextUtils.equals(textView.getText(), mBarcodeFood.tags.get(mBarcodeFood.tags.size() - 1))) {
                                        EventBus.getDefault().post(new AnimateEvent());
                                    }
                                    textView.setVisibility(INVISIBLE);
                                }
                            })
                            .start();
                }
            }, i * DEFAULT_DURATION);
        }
    }
}

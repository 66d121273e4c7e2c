/*
 * Runs a barcode-scanning screen that looks up scanned foods, lists the two newest, and asks the
 * server which of the two is better. A ZXing scanner view feeds decoded codes to handleResult, and
 * codes decoded from an album image come through onActivityResult. Both go to requestData, which
 * fetches the food and, if it is found and not already listed, starts the pop animation. An
 * AnimateEvent received over EventBus flies the food icon into the list, and animateShow moves
 * three FoodItemView slots between states; a DismissEvent removes one. The canScan and canRequest
 * flags and currentCode let only one lookup and one animation run at a time, and compareFood sends
 * the two shown codes for a recommendation.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.BetterFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.model.event.DismissEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.ZxingDecodeUtils;
import com.veldatia.food.view.CompareDialogBuilder;
import com.veldatia.food.view.CompareScannerView;
import com.veldatia.food.view.FoodItemView;
import com.veldatia.food.view.FoodPopView;
import com.veldatia.food.view.ScanRotateView;
import com.veldatia.food.view.ScanTipTextView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;
import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

/**
 * Registered as the scanner's result handler on each resume, so decoded codes arrive through
 * handleResult.
 */
public class ScannerCompareActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    public static final String CODE_DATA = "CODE_DATA";

    /**
     * Duration in milliseconds shared by the fly-in, tip and compare-button animations.
     */
    public static final int DEFAULT_DURATION = 600;

    public static final int REQUEST_CODE = 175;

    /**
     * Request code for the album picker, matched again in onActivityResult.
     */
    public static final int CODE_SELECT_IMAGE = 191;

    @InjectView(R.id.fl_scanner)
    FrameLayout flScanner;
    @InjectView(R.id.dcp_view)
    RelativeLayout rlScan;
    @InjectView(R.id.food_pop_view)
    FoodPopView foodPopView;
    @InjectView(R.id.civ_animate_icon)
    CircleImageView civAnimateIcon;
    @InjectView(R.id.ll_food_item_one)
    FoodItemView firstFoodItem;
    @InjectView(R.id.ll_food_item_two)
    FoodItemView secondFoodItem;
    @InjectView(R.id.ll_food_item_three)
    FoodItemView thirdFoodItem;
    @InjectView(R.id.bt_compare)
    Button btCompare;
    @InjectView(R.id.iv_rotate_icon)
    ScanRotateView srvRotateView;
    @InjectView(R.id.tv_first_tip)
    ScanTipTextView tvFirstTip;
    @InjectView(R.id.tv_second_tip)
    ScanTipTextView tvSecondTip;

    private ZXingScannerView mScannerView;
    private BarcodeFood barcodeFood;
    private Activity mContext;
    /**
     * Number of foods currently in the list. animateShow picks its case from it and increments it
     * only from 0 or 1, and DismissEvent handling decrements it only when a matching slot exists.
     */
    private int mFoodCount = 0;
    /**
     * False from the moment a found food starts its pop animation until the fly-in animation
     * stops, so no new code is taken in between.
     */
    private boolean canScan =true;
    /**
     * Last code sent for lookup; that code is ignored until this is cleared on resume, after a
     * failed request, or when a listed food is dismissed.
     */
    private String currentCode = "";
    /**
     * False while a lookup is in flight; requestData sets it and finish or a 404 resets it.
     */
    private boolean canRequest = true;
    /**
     * Built while the activity is constructed on the main thread, so delayed posts run there.
     */
    private Handler mHandler = new Handler();
    /**
     * The three slots in fixed order; getStateView returns the first slot in this order whose
     * state matches.
     */
    private List<FoodItemView> foodViewList = new ArrayList<>();

    /**
     * Does nothing for a null or non-Activity context, because only an Activity can start another
     * for a result; the result returns to that caller's onActivityResult under requestCode.
     */
    public static void startScannerForResult(final Context context, final int requestCode) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.startActivityForResult(new Intent(context, ScannerCompareActivity.class),
                    requestCode);
            activity.overridePendingTransition(R.anim.anim_bottom_top, R.anim.anim_top_bottom);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_compare);
        // Injection must come before initView, which adds the scanner to flScanner and fills the
        // slot list from the injected fields.
        ButterKnife.inject(this);
        // Lets the onEventMainThread methods receive animation and dismiss events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "view_compare_food");
        initView();
    }

    private void initView() {
        mContext = this;
        // Subclassed only to supply the custom finder overlay.
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(final Context context) {
                return new CompareScannerView(context);
            }
        };
        mScannerView.setIsContinuous(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flScanner.addView(mScannerView, layoutParams);
        foodViewList.add(firstFoodItem);
        foodViewList.add(secondFoodItem);
        foodViewList.add(thirdFoodItem);
        // The rotating indicator runs while idle; animateFoodView hides it, and it reappears when
        // the fly-in stops.
        srvRotateView.animateStart();
    }

    @OnClick({R.id.ll_back, R.id.bt_compare, R.id.tv_album})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_compare:
                // An extra guard on top of the listener's debounce, so a quick repeat does not
                // send two comparison requests.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                MobclickAgent.onEvent(mContext, "click_compare_btn");
                compareFood();
                break;
            case R.id.tv_album:
                // The picked image returns through onActivityResult under CODE_SELECT_IMAGE.
                SelectPictureActivity.startWithSelectAlbum(this, CODE_SELECT_IMAGE, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        // Clearing the last code lets the same barcode be scanned again after returning to this
        // screen.
        currentCode = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    /**
     * Uses barcodeFood from the lookup that started the pop animation. The offsets below are
     * starting translations, and the icon animates back to 0, its own layout position.
     */
    public void onEventMainThread(AnimateEvent event) {
        ImageLoader.loadingCompare(civAnimateIcon, barcodeFood.thumb_image_url);
        foodPopView.setVisibility(View.INVISIBLE);
        civAnimateIcon.setVisibility(View.VISIBLE);
        // Offsets that move the icon from the screen centre down to its slot in the list
        int screenWidth = ViewUtils.getScreenWidth(mContext) / 2
                - civAnimateIcon.getLeft() - (civAnimateIcon.getWidth() / 2);
        // Vertical start offset measured from the icon against the scan area's top plus 80 dp,
        // with the dp value converted to pixels for the device.
        int screenHeight = civAnimateIcon.getTop()
                - ViewUtils.dip2px(this, 80)
                - rlScan.getTop()
                - (civAnimateIcon.getHeight() / 2);
        // Example: on a 1080 px wide screen with the icon at left 100 and width 120, screenWidth
        // is 540 - 100 - 60 = 380, so the icon starts centred horizontally. The Y offset is
        // negated so it starts above its slot, and it shrinks from double size as it lands.
        ViewAnimator.animate(civAnimateIcon)
                .translationX(screenWidth, 0)
                .translationY(-screenHeight, 0)
                .interpolator(new DecelerateInterpolator())
                .scale(2.0f, 1.0f)
                .duration(DEFAULT_DURATION)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        // Slot animations start together with the flight, and bringToFront keeps
                        // the icon drawn above the slots.
                        civAnimateIcon.bringToFront();
                        dismissTip();
                        animateShow();
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // Scanning is re-enabled only when the flight ends, which closes the
                        // window animateFoodView opened.
                        civAnimateIcon.setVisibility(View.INVISIBLE);
                        srvRotateView.setVisibility(View.VISIBLE);
                        canScan = true;
                    }
                })
                .start();
    }

    /**
     * Dismissing the upper slot (STATE_SHOW_UP) leaves the lower one where it is. Dismissing the
     * lower slot (STATE_SHOW) also brings the upper one back down. In both cases the count drops,
     * the compare button is hidden, and currentCode is cleared so the removed food can be scanned
     * again.
     */
    public void onEventMainThread(DismissEvent event) {
        dismissTip();
        if (event.currentState == FoodItemView.STATE_SHOW_UP) {
            FoodItemView dismissView = getStateView(FoodItemView.STATE_SHOW_UP);
            if (dismissView != null) {
                dismissView.animateDismiss();
                dismissCompareButton();
                mFoodCount--;
                currentCode = "";
            }
        } else if (event.currentState == FoodItemView.STATE_SHOW) {
            FoodItemView dismissView = getStateView(FoodItemView.STATE_SHOW);
            FoodItemView backView = getStateView(FoodItemView.STATE_SHOW_UP);
            if (dismissView != null) {
                dismissView.animateDismiss();
                dismissCompareButton();
                mFoodCount--;
                currentCode = "";
            }
            if (backView != null) {
                backView.animateBack();
            }
        }
    }

    /**
     * The new food goes into a STATE_GONE slot and the current STATE_SHOW slot moves up. At a
     * count of 2 the STATE_SHOW_UP slot is also dismissed, so the two newest foods stay visible
     * and the count stays at 2.
     */
    private void animateShow() {
        FoodItemView dismissView;
        FoodItemView upView;
        FoodItemView showView;
        switch (mFoodCount) {
            case 0:
                showView = getStateView(FoodItemView.STATE_GONE);
                if (showView != null) {
                    showView.animateShow(barcodeFood);
                    mFoodCount++;
                    showFirstTip();
                }
                break;
            case 1:
                upView = getStateView(FoodItemView.STATE_SHOW);
                showView = getStateView(FoodItemView.STATE_GONE);
                if (upView != null) {
                    upView.animateUp();
                }
                if (showView != null) {
                    showView.animateShow(barcodeFood);
                    // The compare button appears 200 ms after the second food starts showing,
                    // posted on the main-thread handler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCompareButton();
                        }
                    }, 200);
                    mFoodCount++;
                    showSecondTip();
                }
                break;
            case 2:
                dismissView = getStateView(FoodItemView.STATE_SHOW_UP);
                upView = getStateView(FoodItemView.STATE_SHOW);
                showView = getStateView(FoodItemView.STATE_GONE);
                if (dismissView != null) {
                    dismissView.animateDismiss();
                }
                if (upView != null) {
                    upView.animateUp();
                }
                if (showView != null) {
                    showView.animateShow(barcodeFood);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides only tips whose show flag is already off, so a tip that has not been shown yet keeps
     * its current visibility.
     */
    private void dismissTip() {
        if (!PrefUtils.isShowScanFirstTip()) {
            tvFirstTip.setVisibility(View.INVISIBLE);
        }
        if (!PrefUtils.isShowScanSecondTip()) {
            tvSecondTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only while the preference allows the tip, and it updates the preference through
     * PrefUtils before revealing and sliding the tip in.
     */
    private void showFirstTip() {
        if (PrefUtils.isShowScanFirstTip()) {
            PrefUtils.setShowScanFirstTip();
            tvFirstTip.setVisibility(View.VISIBLE);
            ViewAnimator.animate(tvFirstTip)
                    .slideBottom()
                    .duration(DEFAULT_DURATION)
                    .start();
        }
    }

    private void showSecondTip() {
        if (PrefUtils.isShowScanSecondTip()) {
            PrefUtils.setShowScanSecondTip();
            tvSecondTip.setVisibility(View.VISIBLE);
            ViewAnimator.animate(tvSecondTip)
                    .slideBottom()
                    .duration(DEFAULT_DURATION)
                    .start();
        }
    }

    private void showCompareButton() {
        ViewAnimator.animate(btCompare)
                .slideBottom()
                .interpolator(new OvershootInterpolator())
                .duration(DEFAULT_DURATION)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        btCompare.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * Slides down by its own height while fading out. On stop it is hidden and its alpha reset to
     * 1, so the next showCompareButton shows it fully opaque.
     */
    private void dismissCompareButton() {
        ViewAnimator.animate(btCompare)
                .translationY(btCompare.getHeight())
                .alpha(1.0f, 0.0f)
                .duration(150L)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        btCompare.setVisibility(View.INVISIBLE);
                        btCompare.setAlpha(1.0f);
                    }
                }).start();
    }

    /**
     * Linear search over the three slots; it returns null when no slot has the state, and every
     * caller checks for that before animating.
     */
    @Nullable
    private FoodItemView getStateView(final int state) {
        for (FoodItemView foodItemView : foodViewList) {
            if (foodItemView.mState == state) {
                return foodItemView;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @WorkerThread
    @Override
    public void handleResult(Result rawResult) {
        // The checks and field writes run on the UI thread, where the animation callbacks also
        // change canScan and currentCode. Codes are trimmed, and a code is dropped if it is empty,
        // equals the last one, or arrives while an animation or lookup is running.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String code = rawResult.getText().trim();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                if (TextUtils.equals(code, currentCode) || !canScan || !canRequest) {
                    return;
                }
                currentCode = code;
                requestData(code);
            }
        });

    }

    /**
     * Checked again here because both the camera and the album paths call in; the flag stays false
     * until finish runs or a 404 arrives.
     */
    private void requestData(final String code) {
        if (!canRequest) {
            return;
        }
        canRequest = false;
        MobclickAgent.onEvent(mContext, "click_food_search");
        showLoading();
        Api.getFoodTagWithBarcode(code, mContext, new JsonCallback(mContext) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                String foodString = object.optString("food");
                // A null parse result is treated as not found and shows the dialog. A found food
                // that is already listed by name is dropped with a short message instead of
                // animating.
                barcodeFood = FastJsonUtils.fromJson(foodString, BarcodeFood.class);
                if (barcodeFood != null) {
                    if (shouldAddFood(barcodeFood)) {
                        animateFoodView();
                    }
                } else {
                    showUploadDialog(code);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    // A 404 means the code is unknown, so loading and the request flag are reset
                    // here, while other errors go to the base handler. currentCode keeps the code,
                    // so rescanning the same unknown code is ignored until something clears it.
                    if (response.statusCode == 404) {
                        dismissLoading();
                        showUploadDialog(code);
                        canRequest = true;
                    } else {
                        super.onErrorResponse(volleyError);
                    }
                } else {
                    super.onErrorResponse(volleyError);
                }
            }

            @Override
            public void fail(final String content) {
                super.fail(content);
                // Clearing the last code lets the same code be retried after a failure.
                currentCode = "";
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
                canRequest = true;
            }
        });
    }

    /**
     * Needs both a lower and an upper slot whose foods have non-empty codes; otherwise it returns
     * without a request. The lower slot's code is sent first.
     */
    private void compareFood() {
        FoodItemView firstShowView = getStateView(FoodItemView.STATE_SHOW);
        FoodItemView secondShowView = getStateView(FoodItemView.STATE_SHOW_UP);
        if (firstShowView == null || TextUtils.isEmpty(firstShowView.mBarcodeFood.code)
                || secondShowView == null || TextUtils.isEmpty(secondShowView.mBarcodeFood.code)) {
            return;
        }
        showLoading();
        String firstCode = firstShowView.mBarcodeFood.code;
        String secondCode = secondShowView.mBarcodeFood.code;
        Api.getFoodRecommend(firstCode, secondCode, mContext, new JsonCallback(mContext) {
            @Override
            public void ok(final JSONObject object) {
                super.ok(object);
                String foodString = object.optString("food");
                // A dialog is shown only when the returned food parses; otherwise the request ends
                // silently apart from clearing the loading state.
                BetterFood betterFood = FastJsonUtils.fromJson(foodString, BetterFood.class);
                if (betterFood != null) {
                    new CompareDialogBuilder(mContext)
                            .builder()
                            .show(betterFood);
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Shows a not-found message with a single dismiss button that has no action.
     */
    private void showUploadDialog(final String code) {
        new AlertDialog.Builder(this)
                .setMessage("很抱歉，我们没有找到这个食物")
                .setNegativeButton("知道了", null)
                .show();
    }

    /**
     * Duplicates are matched by food name rather than barcode, across every slot that holds a
     * food.
     */
    private boolean shouldAddFood(final BarcodeFood barcodeFood) {
        for (FoodItemView foodItemView : foodViewList) {
            if (foodItemView.mBarcodeFood != null
                    && TextUtils.equals(foodItemView.mBarcodeFood.name, barcodeFood.name)) {
                LogUtils.showShort("该食物已经在列表中哦~");
                return false;
            }
        }
        return true;
    }

    /**
     * Blocks scanning before the pop animation starts; canScan becomes true again only when the
     * AnimateEvent fly-in stops.
     */
    private void animateFoodView() {
        srvRotateView.setVisibility(View.INVISIBLE);
        canScan = false;
        foodPopView.startAnimate(barcodeFood);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result that carries data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case CODE_SELECT_IMAGE:
                // Decoded text passes the same empty, repeat and busy checks as camera results.
                ZxingDecodeUtils.DecodeCallback callback = new ZxingDecodeUtils.DecodeCallback() {
                    @Override
                    public void callback(final String result) {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        if (TextUtils.equals(result, currentCode) || !canScan || !canRequest) {
                            return;
                        }
                        currentCode = result;
                        requestData(result);
                    }
                };
                // The picker returns the picture paths as a JSON string array extra, and only the
                // first path is decoded.
                List<String> picturePaths = com.alibaba.fastjson.JSONObject.parseArray(data
                                .getStringExtra("KEY_RESULT_PICTURES"),
                        String.class);
                String path = picturePaths.get(0).toString();
                // The path is turned into a file URI and handed to the decode helper, which
                // reports the text through the callback above.
                ZxingDecodeUtils.asyncDecodeWithBitmap(this, Uri.parse("file://" + path), callback);
                break;
            default:
                break;
        }
    }
}

/*
 * A card view that shows the smart nutrition analysis entry in one of three looks: not paid (also
 * used when there is no data), paid but not yet evaluated, and evaluated with the nutrition
 * package name. setStatus stores the received info and picks the look, and setNoLogin forces the
 * not-paid look. Four child views share one click handler. It sends signed-out users to the login
 * screen and otherwise opens the pay web page with the recipe-list URL or the pay URL. Clicks on
 * the program text, food text or arrow only record tracking until setStatus has stored info.
 */
package com.veldatia.food.module;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.R;
import com.veldatia.food.SmartAnalysisPayActivity;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 智慧营养评测-视图
 */

public class FoodSmartAnalysisView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTvProgram;
    private TextView mTvFood;
    private TextView mTvStatusTip;
    private ImageView mIvRightArrow;
    /**
     * Last non-null info from setStatus. It stays null until then, and it is not cleared when a
     * later call passes null, so clicks keep acting on the earlier info.
     */
    private SmartNutritionAnalysis.SmartAnalysisInfo analysisInfo;
    private LinearLayout mLlContent;

    public FoodSmartAnalysisView(@NonNull Context context) {
        this(context, null);
    }

    public FoodSmartAnalysisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and listener wiring run once however
     * the view is created.
     */
    public FoodSmartAnalysisView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children directly inside the frame
        // and returns this frame, so view and this are the same tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_food_smart_analysispay, this);
        mTvProgram = (TextView) view.findViewById(R.id.tv_program);
        mTvFood = (TextView) view.findViewById(R.id.tv_food);
        mTvStatusTip = (TextView) view.findViewById(R.id.tv_status_tip);
        mIvRightArrow = (ImageView) view.findViewById(R.id.iv_right);
        mLlContent = (LinearLayout) findViewById(R.id.ll_smart_content);

        // The whole content row and three of its children share onClick, which tells them apart by
        // view id.
        mLlContent.setOnClickListener(this);
        mTvProgram.setOnClickListener(this);
        mIvRightArrow.setOnClickListener(this);
        mTvFood.setOnClickListener(this);
    }

    /**点击跳转营养评测*/
    private void clickButton() {
        SmartAnalysisPayActivity.start(mContext, DietitianUrlUtils.URL_ANALYSIS_RECIPE_LIST);
    }

    public void setStatus(SmartNutritionAnalysis analysis) {
        // A null response or null data falls back to the not-paid look and leaves analysisInfo as
        // it was.
        if (analysis == null ||
                analysis.data == null) {
            noPay();
            return;
        }
        // Stored before the look is chosen so later clicks see the same info that decided the
        // look.
        analysisInfo = analysis.data;
        if (analysis.data.isPay()) {
            pay(analysis.data);
        } else {
            noPay();
        }
    }

    private void pay(SmartNutritionAnalysis.SmartAnalysisInfo data) {
        boolean isEvaluation = false;
        // has_evaluated alone decides between the evaluated and the not-yet-evaluated look.
        if (data.has_evaluated) {
            isEvaluation = true;
        }

        if (isEvaluation) {
            evaluation(data);
        } else {
            unEvaluation();
        }
    }

    /**未支付*/
    private void noPay() {
        mTvProgram.setText("开通");
        mTvFood.setVisibility(GONE);
        mTvProgram.setVisibility(VISIBLE);
        mTvStatusTip.setVisibility(VISIBLE);
        mIvRightArrow.setVisibility(GONE);
        mTvStatusTip.setText("开通智慧营养师，获取更强大的饮食功能");
    }

    /**已评测*/
    private void evaluation(SmartNutritionAnalysis.SmartAnalysisInfo data) {
        mTvProgram.setText("主页");
        // In this look the program label and tip are hidden, so only the package name and the
        // arrow show.
        mTvStatusTip.setVisibility(GONE);
        mTvProgram.setVisibility(GONE);
        mTvFood.setVisibility(VISIBLE);
        mIvRightArrow.setVisibility(VISIBLE);
        mTvFood.setText(data.nutrition_package);
    }

    /**未评测*/
    private void unEvaluation() {
        mTvProgram.setText("待评测");
        mTvProgram.setVisibility(VISIBLE);
        mIvRightArrow.setVisibility(GONE);
        mTvFood.setVisibility(GONE);
        mTvStatusTip.setVisibility(VISIBLE);
        mTvStatusTip.setText("已开通智慧营养师功能，赶快评测吧");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tracking event fires for any of the four views, but only when the stored info
        // reports paid, and before routing.
        if (analysisInfo != null &&
                analysisInfo.isPay()) {
            SensorsUtils.app_food_item_ck("pixiu");
        }
        // The content row does not check analysisInfo, so a signed-in user always gets the recipe
        // list page from it.
        if (v.getId() == R.id.ll_smart_content) {
            if (!AccountUtils.isLogin()) {AuthActivity.comeOnBaby(mContext);} else {
                clickButton();
            }

        } else if (v.getId() == R.id.tv_program) {
            if (AccountUtils.isLogin()) {
                // With no info yet, the click is tracked and the handler returns early. This
                // branch calls the tracker itself because the call at the end is skipped.
                if (analysisInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                clickButton();
            } else {
                AuthActivity.comeOnBaby(mContext);
            }
        } else if (v.getId() == R.id.tv_food) {
            if (AccountUtils.isLogin()) {
                if (analysisInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The food text is made visible only by the evaluated look, and this tap goes
                // through checkAnalysisPayStatus to the pay page.
                checkAnalysisPayStatus();
            } else {
                AuthActivity.comeOnBaby(mContext);
            }
        } else if (v.getId() == R.id.iv_right) {
            if (AccountUtils.isLogin()) {
                if (analysisInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                clickButton();
            } else {AuthActivity.comeOnBaby(mContext);}
        }
        // Runs for every path except the three early returns, so each click is tracked exactly
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void checkAnalysisPayStatus() {
        // Does nothing when no info has been stored.
        if (analysisInfo == null) return;

        if (analysisInfo.isPay()) {
            SmartAnalysisPayActivity.start(mContext, DietitianUrlUtils.URL_PAY_SMART_ANALYSIS);
        } else {
            SmartAnalysisPayActivity.start(mContext, DietitianUrlUtils.URL_PAY_SMART_ANALYSIS);
        }
    }

    /**
     * 未登录设置
     */
    public void setNoLogin() {
        // Sets the same labels and visibility as the not-paid look and neither reads nor changes
        // the stored info.
        mTvProgram.setText("开通");
        mTvProgram.setVisibility(VISIBLE);
        mIvRightArrow.setVisibility(GONE);
        mTvStatusTip.setVisibility(VISIBLE);
        mTvFood.setVisibility(GONE);
        mTvStatusTip.setText("开通智慧营养师，获取更强大的饮食功能");
    }
}

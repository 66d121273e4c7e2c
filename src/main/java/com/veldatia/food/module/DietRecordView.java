/*
 * Shows one day's calorie summary: a bar split into four meal values, and a remaining-calorie
 * figure with an over or under label. loadData picks the date, stops silently when no account is
 * logged in, and then requests the daily analysis. Whatever that request yields is passed to
 * getUserProfile, which requests the profile and combines both responses to fill the views.
 * setNoLogin is a separate path that fills the views with placeholder values.
 */
package com.veldatia.food.module;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.bean.LocalCalorieDistribution;
import com.veldatia.food.model.DietRecordBean;
import com.veldatia.food.model.UserProfile;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ListUtil;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.DietRecordBar;

import java.util.Calendar;

import org.json.JSONObject;

public class DietRecordView extends FrameLayout {

    private Context mContext;
    private DietRecordBar mDietRecordBar;
    /**
     * Date sent as record_date, in yyyy-MM-dd form; loadData fills it with today only while it is
     * empty, so later calls keep reusing the first date.
     */
    private String mDate;
    private TextView tvCalorie;
    private TextView tvCalorieStatus;
    private TextView tvTag;

    public DietRecordView(@NonNull Context context) {
        this(context, null);
    }

    public DietRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance inflates its layout and looks up
     * its child views at construction.
     */
    public DietRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initDate() {
        mDate = DateFormatUtils.date2string(Calendar.getInstance().getTime(),
                "yyyy-MM-dd");
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_food_analysis, this);
        mDietRecordBar = (DietRecordBar) view.findViewById(R.id.diet_bar);
        tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvCalorieStatus = (TextView) view.findViewById(R.id.tv_calorie_status);
        tvCalorie = (TextView) view.findViewById(R.id.tv_calorie);
    }

    public void setSmartAnalysisTag(boolean hasSystem) {
        if (tvTag != null) {
            tvTag.setVisibility(hasSystem ? VISIBLE : GONE);
        }
    }

    /**
     * Nothing on screen changes when no account is logged in; the caller has to use setNoLogin to
     * show the placeholder state.
     */
    public void loadData() {
        if (TextUtils.isEmpty(mDate)) {
            initDate();
        }
        if (!AccountUtils.isLogin()) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("record_date", mDate);
        BooheeClient.build("record")
                .get("/api/v3/analysis/daily", jsonParams, new JsonCallback(mContext) {
                    @Override
                    public void ok(JSONObject responseJson) {
                        super.ok(responseJson);
                        String jsonData = responseJson.toString();
                        DietRecordBean dietRecordBean = DietRecordBean.parse(jsonData,
                                DietRecordBean.class);
                        // An unparsed or unsuccessful analysis still leads to the profile request,
                        // with null, so the profile-only fallback branch can show the target
                        // calories.
                        if (dietRecordBean != null && dietRecordBean.success) {
                            getUserProfile(dietRecordBean);
                        } else {
                            getUserProfile(null);
                        }

                    }
                }, mContext);
    }

    private void getUserProfile(final DietRecordBean dietRecordBean) {
        BooheeClient.build("record").get("/api/v1/users/profile", new JsonCallback(mContext) {
            @Override
            public void ok(JSONObject responseJson) {
                super.ok(responseJson);
                UserProfile userProfile = UserProfile.parse(responseJson.toString(),
                        UserProfile.class);
                if (dietRecordBean != null && dietRecordBean.success) {
                    // The first four items are read by position as breakfast, lunch, dinner and
                    // snack; with fewer than four items neither the bar nor the text is updated.
                    if (ListUtil.getSize(dietRecordBean.data.diets.items) >= 4) {
                        LocalCalorieDistribution distribution = new LocalCalorieDistribution();
                        distribution.breakfastCalory = dietRecordBean.data.diets.items.get(0)
                                .value_1;
                        distribution.lunchCalory = dietRecordBean.data.diets.items.get(1).value_1;
                        distribution.dinnerCalory = dietRecordBean.data.diets.items.get(2).value_1;
                        distribution.snackCalory = dietRecordBean.data.diets.items.get(3).value_1;
                        mDietRecordBar.setData(distribution,
                                dietRecordBean.data.calory_summary.budget);
                        // The text updates only with a positive budget and a parsed profile.
                        // Remaining = target - eaten + 0.9 × activity: target 1800, eaten 1500 and
                        // activity 200 give 1800 - 1500 + 180 = 480, shown as 还可吃 480; eaten 2000
                        // and activity 100 give -110, shown as 多吃了 110. The int cast truncates
                        // toward zero, so -0.5 becomes 0 and counts as not over.
                        if (dietRecordBean.data.calory_summary.budget > 0 && userProfile != null) {
                            double remainingCalory = ((double) userProfile.profile.target_calory) - dietRecordBean.data.calory_summary
                                    .value + 0.9 * dietRecordBean.data.activity_calory;
                            int remain = (int) remainingCalory;
                            if (remain < 0) {
                                tvCalorieStatus.setText("多吃了");
                            } else {
                                tvCalorieStatus.setText("还可吃");
                            }
                            remain = Math.abs(remain);
                            tvCalorie.setText(String.format("%d", remain));
                        }
                    }
                } else if (userProfile != null) {
                    // Without valid analysis data, the full target is shown and the bar gets an
                    // empty distribution with a budget of 1.
                    tvCalorie.setText(String.format("%d", userProfile.profile.target_calory));
                    LocalCalorieDistribution distribution = new LocalCalorieDistribution();
                    mDietRecordBar.setData(distribution, 1f);
                }
            }
        }, mContext);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Shows ? under the 还可吃 label and an all-zero distribution with a budget of 0; does nothing if
     * the child views were not found.
     */
    public void setNoLogin() {
        if (tvCalorie != null && tvCalorieStatus != null && mDietRecordBar != null) {
            tvCalorieStatus.setText("还可吃");
            tvCalorie.setText("?");
            LocalCalorieDistribution distribution = new LocalCalorieDistribution();
            distribution.breakfastCalory = 0;
            distribution.lunchCalory = 0;
            distribution.dinnerCalory = 0;
            distribution.snackCalory = 0;

            mDietRecordBar.setData(distribution, 0f);
        }

    }
}

/*
 * Shows a day's eaten and target calories, an animated remaining or excess figure, a circular
 * progress ring, and protein, fat and carbohydrate rows. loadData first restores the normal colors
 * and today's date, then either shows the logged-out placeholders or calls getData. getData
 * requests the profile, stores its target in mTargetCalory and saves the user, and only then
 * requests the eatings that setDataView parses. setDataView passes the calorie totals to
 * setEatView and fills the three nutrient rows. setEatView recolors the ring and the remaining
 * figure when the target is exceeded.
 */
package com.veldatia.food.module;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.DietFoodEatingResp;
import com.veldatia.food.model.User;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

public class DietRecordView3 extends FrameLayout {

    private Context mContext;
    private String mDate;
    private NumberView mTvEat;
    private NumberView mTvRecommend;
    private RiseNumberTextView mTvRemain;
    private TextView mTvTs;
    private TextView mTvDbz;
    private TextView mTvZf;
    private NutritionRatioView mRvTs;
    private NutritionRatioView mRvDbz;
    private NutritionRatioView mRvZf;
    /**
     * Target calories from the last profile response, 0 until then; eaten calories are divided by
     * it for the ring, so a zero target leaves the ring untouched.
     */
    private int mTargetCalory;
    private TextView mTvRemainTitle;

    public DietRecordView3(@NonNull Context context) {
        this(context, null);
    }

    public DietRecordView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietRecordView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Circular progress ring; it is assigned in initViews and null-checked in loadData before its
     * colors are reset.
     */
    private CircleProgressView cpv;

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_food_diet_record_3, this);
        cpv = (CircleProgressView) view.findViewById(R.id.cpv);
        mTvRecommend = (NumberView) view.findViewById(R.id.tv_recommend);
        mTvEat = (NumberView) view.findViewById(R.id.tv_eat);
        mTvRemainTitle = (TextView) view.findViewById(R.id.tv_remain_title);
        mTvRemain = (RiseNumberTextView) view.findViewById(R.id.tv_remain);
        mTvTs = (TextView) view.findViewById(R.id.tv_ts);
        mTvDbz = (TextView) view.findViewById(R.id.tv_dbz);
        mTvZf = (TextView) view.findViewById(R.id.tv_zf);
        mRvTs = (NutritionRatioView) view.findViewById(R.id.nrv_ts);
        mRvDbz = (NutritionRatioView) view.findViewById(R.id.nrv_dbz);
        mRvZf = (NutritionRatioView) view.findViewById(R.id.nrv_zf);
    }

    private void initDate() {
        mDate = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
    }


    public void loadData() {
        // The over-target branch of setEatView recolors the remaining figure and the ring, so each
        // load starts by restoring the normal colors.
        if (mTvRemain != null && cpv != null) {
            mTvRemain.setTextColor(Color.parseColor("#373D52"));
            cpv.setProgressColor(Color.parseColor("#FE8D49"));
            cpv.setProgressBackgroundColor(Color.parseColor("#33fe8d49"));
        }
        // The date is recomputed whenever it no longer matches today, so a view kept across
        // midnight requests the new day.
        if (TextUtils.isEmpty(mDate)
                || !mDate.equals(DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"))) {
            initDate();
        }
        if (!AccountUtils.isLogin()) {
            setNoLoginView();
            return;
        }
        getData();
    }

    /**
     * An unparsable response falls back to the logged-out view; a missing nutrient block or entry
     * leaves the nutrient rows as they were, after the calorie part has been updated.
     */
    private void setDataView(JSONObject responseJson) {
        DietFoodEatingResp dietFoodEatingResp = FastJsonUtils.fromJson(responseJson.toString(),
                DietFoodEatingResp.class);
        if (dietFoodEatingResp == null) {
            setNoLoginView();
            return;
        }
        setEatView(dietFoodEatingResp);
        DietFoodEatingResp.NurtiDashDataBean nurti_dash_data = dietFoodEatingResp.nurti_dash_data;

        if (nurti_dash_data == null) {
            return;
        }
        if (nurti_dash_data.carbohydrate == null || nurti_dash_data.fat == null || nurti_dash_data.protein == null) {
            return;
        }
        // Example: 42.6 g of protein against 60 shows 43/60克.
        long dbz = Math.round(nurti_dash_data.protein.current);
        int dbzTotal = nurti_dash_data.protein.max;
        mTvDbz.setText(dbz + "/" + dbzTotal + "克");
        mRvDbz.setPercentage(dbz, dbzTotal);

        long zf = Math.round(nurti_dash_data.fat.current);
        int zfTotal = nurti_dash_data.fat.max;
        mTvZf.setText(zf + "/" + zfTotal + "克");
        mRvZf.setPercentage(zf, zfTotal);

        long ts = Math.round(nurti_dash_data.carbohydrate.current);
        int tsTotal = nurti_dash_data.carbohydrate.max;
        mTvTs.setText(ts + "/" + tsTotal + "克");
        mRvTs.setPercentage(ts, tsTotal);
    }

    /**
     * Eaten calories are the sum of both lists, and remain = target - eaten picks the branch;
     * setIntFormat is applied before either animated number starts.
     */
    private void setEatView(DietFoodEatingResp dietFoodEatingResp) {

        int eat = 0;

        for (DietFoodEatingResp.DataBean d : dietFoodEatingResp.data) {
            eat += d.calory;
        }

        for (DietFoodEatingResp.DietPhotosBean data : dietFoodEatingResp.diet_photos) {
            eat += data.calory;
        }
        mTvEat.setText(String.valueOf(eat));
        mTvRecommend.setText(String.valueOf(mTargetCalory));
        long remain = mTargetCalory - eat;
        mTvRemain.setIntFormat();
        if (remain >= 0) {
            mTvRemainTitle.setText("剩余");
            mTvRemain.withNumber(remain).start();
            if (mTargetCalory != 0) {
                // Ring progress is eaten / target, rounded half-up to two decimals: 1234 of 1800
                // gives 0.6856, shown as 0.69.
                BigDecimal bigDecimal = new BigDecimal(((float) eat) / mTargetCalory);
                Float progress = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                cpv.setShowTicks(false);
                cpv.setProgress(progress);
                cpv.start();
            }

        } else {
            // Past the target, the figure and the ring show the excess instead: 2250 eaten of 1800
            // gives 超过 450 and progress 450 / 1800 = 0.25. With a zero target, any eaten calories
            // land here and only the number is animated.
            mTvRemainTitle.setText("超过");
            long beyond = Math.abs(remain);
            mTvRemain.withNumber(beyond).start();
            mTvRemain.setTextColor(Color.parseColor("#FF5E44"));
            cpv.setProgressColor(Color.parseColor("#EF4429"));
            cpv.setProgressBackgroundColor(Color.parseColor("#fe8d49"));
            if (mTargetCalory != 0) {
                BigDecimal bigDecimal = new BigDecimal(((float) Math.abs(remain)) / mTargetCalory);
                Float progress = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                cpv.setShowTicks(false);
                cpv.setProgress(progress);
                cpv.start();
            }

        }
    }


    /**
     * Placeholder state: dashes for the calorie numbers, ？ for the remaining figure, an empty
     * ring, and 0/0克 rows with empty bars. The ring's progress color is not reset here; loadData
     * does that before calling this method.
     */
    public void setNoLoginView() {
        if (mTvRecommend != null) {
            mTvRemain.setTextColor(Color.parseColor("#373D52"));
            cpv.setProgressBackgroundColor(Color.parseColor("#33fe8d49"));
            mTvRecommend.setText("- -");
            mTvRemain.setText(" ？");
            mTvEat.setText("- -");
            cpv.setProgress(0f);
            mTvTs.setText("0/0克");
            mTvDbz.setText("0/0克");
            mTvZf.setText("0/0克");
            mRvTs.setPercentage(0, 1);
            mRvZf.setPercentage(0, 1);
            mRvDbz.setPercentage(0, 1);
        }

    }

    private void getData() {
        BooheeClient.build("record").get("/api/v1/users/profile", new JsonCallback(mContext) {
            @Override
            public void ok(JSONObject responseJson) {
                super.ok(responseJson);
                User user = User.parse(responseJson.optJSONObject("profile").toString());
                // Without a parsed user, the eatings request is skipped and the views keep what
                // they showed before.
                if (user != null) {
                    AccountUtils.setUser(user);
                    mTargetCalory = user.target_calory;
                    Api.getEatings(mDate, mContext, new JsonCallback(mContext) {
                        @Override
                        public void ok(JSONObject responseJson) {
                            super.ok(responseJson);
                            setDataView(responseJson);
                        }
                    });
                }
            }
        }, mContext);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

/*
 * Shows a day's eaten calories against the user's target, plus gram bars for protein, fat and
 * carbohydrate. loadData either shows the logged-out placeholders or, through showView, re-shows
 * the text views and starts getData. getData chains two asynchronous requests. The first fetches
 * the profile, stores its target in mTargetCalory and saves the user through AccountUtils. The
 * second fetches the eatings for mDate, which setDataView parses and passes on to setEatView and
 * the three nutrient rows. Because the requests are nested, mTargetCalory is set before setEatView
 * reads it.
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

import java.util.Date;

import org.json.JSONObject;

public class DietRecordView2 extends FrameLayout {

    private Context mContext;
    /**
     * yyyy-MM-dd date passed to Api.getEatings; it is set on the first loadData and not changed
     * afterwards.
     */
    private String mDate;
    private TextView mTvEat;
    private TextView mTvTotal;
    private TextView mTvRemain;
    private TextView mTvTs;
    private TextView mTvDbz;
    private TextView mTvZf;
    private NutritionRatioView mRvTop;
    private NutritionRatioView mRvTs;
    private NutritionRatioView mRvDbz;
    private NutritionRatioView mRvZf;
    /**
     * Target calories from the last profile response; it stays 0 until the first response arrives.
     */
    private int mTargetCalory;

    public DietRecordView2(@NonNull Context context) {
        this(context, null);
    }

    public DietRecordView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietRecordView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_food_diet_record, this);
        mTvEat = (TextView) view.findViewById(R.id.tv_eat);
        mTvTotal = (TextView) view.findViewById(R.id.tv_total);
        mTvRemain = (TextView) view.findViewById(R.id.tv_remain);
        mTvTs = (TextView) view.findViewById(R.id.tv_ts);
        mTvDbz = (TextView) view.findViewById(R.id.tv_dbz);
        mTvZf = (TextView) view.findViewById(R.id.tv_zf);
        mRvTs = (NutritionRatioView) view.findViewById(R.id.nrv_ts);
        mRvDbz = (NutritionRatioView) view.findViewById(R.id.nrv_dbz);
        mRvZf = (NutritionRatioView) view.findViewById(R.id.nrv_zf);
        mRvTop = (NutritionRatioView) view.findViewById(R.id.nrv_top);
    }

    private void initDate() {
        mDate = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
    }


    public void loadData() {
        if (TextUtils.isEmpty(mDate)) {
            initDate();
        }
        if (!AccountUtils.isLogin()) {
            setNoLoginView();
            return;
        }
        showView();
    }

    /**
     * A response that does not parse falls back to the logged-out view. If the nutrient block, or
     * any one of its three entries, is missing, the calorie part is still updated but the nutrient
     * rows keep their previous text.
     */
    private void setDataView(JSONObject responseJson) {
        DietFoodEatingResp dietFoodEatingResp = FastJsonUtils.fromJson(
                responseJson.toString(),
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
        if (nurti_dash_data.carbohydrate == null ||
                nurti_dash_data.fat == null ||
                nurti_dash_data.protein == null
                ) {
            return;
        }
        // Current grams are rounded to the nearest whole gram and the maximum is used as given;
        // for example, 42.6 of 60 shows 43/60克, and the bar gets 43 and 60.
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
     * Eaten calories are the sum over both the listed entries and the photo entries; for example,
     * entries of 300 and 450 plus a photo of 200 give 950.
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
        // Colors are reset to the normal orange on every call, so the red tones of an earlier
        // over-target result do not carry over.
        mTvEat.setTextColor(Color.parseColor("#FE8D49"));
        mTvTotal.setText("/" + mTargetCalory + "千卡");
        long remain = mTargetCalory - eat;
        mRvTop.setFrontColor(Color.parseColor("#FE8D49"));
        // With nothing eaten, the remaining text is hidden but keeps its space. Otherwise, with a
        // target of 1800, 950 eaten shows 剩余850千卡, and 2000 eaten shows 超过200千卡 in red tones.
        if (eat == 0) {
            mTvRemain.setVisibility(INVISIBLE);
        } else {
            if (remain >= 0) {
                mTvRemain.setVisibility(VISIBLE);
                mTvRemain.setText("剩余" + remain + "千卡");
            } else {

                mTvRemain.setVisibility(VISIBLE);
                long beyond = Math.abs(remain);
                mTvRemain.setText("超过" + beyond + "千卡");
                mRvTop.setFrontColor(Color.parseColor("#FF5F44"));
                mTvEat.setTextColor(Color.parseColor("#FF5E44"));

            }
        }
        // The bar receives the raw eaten and target values rather than a precomputed ratio.
        mRvTop.setPercentage(eat, mTargetCalory);
    }


    /**
     * Hides every text except the eaten label, which shows ? 千卡, and empties all four bars by
     * passing 0 of 1.
     */
    public void setNoLoginView() {
        if (mTvTotal != null) {
            mTvEat.setVisibility(VISIBLE);
            mTvTotal.setVisibility(GONE);
            mTvRemain.setVisibility(GONE);
            mTvTs.setVisibility(GONE);
            mTvDbz.setVisibility(GONE);
            mTvZf.setVisibility(GONE);
            mTvEat.setText("? 千卡");
            mRvTop.setFrontColor(Color.parseColor("#FE8D49"));
            mRvTop.setPercentage(0, 1);
            mRvTs.setPercentage(0, 1);
            mRvZf.setPercentage(0, 1);
            mRvDbz.setPercentage(0, 1);
        }

    }

    /**
     * Reverses the GONE states left by setNoLoginView and clears the eaten text until new data
     * arrives.
     */
    private void showView() {
        mTvEat.setVisibility(VISIBLE);
        mTvTotal.setVisibility(VISIBLE);
        mTvRemain.setVisibility(VISIBLE);
        mTvTs.setVisibility(VISIBLE);
        mTvDbz.setVisibility(VISIBLE);
        mTvZf.setVisibility(VISIBLE);
        mTvEat.setText("");
        getData();
    }

    private void getData() {
        BooheeClient.build("record").get("/api/v1/users/profile", new JsonCallback(mContext) {
            @Override
            public void ok(JSONObject responseJson) {
                super.ok(responseJson);
                User user = User.parse(responseJson.optJSONObject("profile").toString());
                // A null user stops the chain, so the eatings request is never made and the view
                // keeps its cleared state.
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

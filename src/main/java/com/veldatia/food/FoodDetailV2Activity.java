/*
 * Hosts FoodDetailV2NewFragment, which renders a food's detail page from the code and update flag
 * in the intent. The fragment reports the loaded detail back through setFoodDetail, which sets the
 * title on the main thread. onBackPressed asks the fragment to go back before closing. comeOnBaby
 * fills in an intent supplied by the caller and keeps its flags.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldatia.food.model.FoodDetail;
import com.veldatia.food.util.LogUtils;

/**
 * 食物详情（网页版）：FoodDetailV2NewFragment 显示网页，并把食物详情交给这里（标题为食物名）。
 * Back first goes back inside the page.
 */
public class FoodDetailV2Activity extends SwipeBackActivity {

    public static final String KEY_FOOD_CODE = "key_food_code";
    public static final String KEY_IS_UPDATE = "key_is_update";

    private FoodDetailV2NewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail_v2);
        // Only a fresh start adds the fragment. After recreation the manager has already restored
        // it, so it is looked up instead of being added twice.
        if (savedInstanceState == null) {
            mFragment = FoodDetailV2NewFragment.newInstance(getIntent().getStringExtra(KEY_FOOD_CODE),
                    getIntent().getBooleanExtra(KEY_IS_UPDATE, false));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();
        } else {
            mFragment = (FoodDetailV2NewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    /**
     * The page calls this from its script thread, the detail request from the main thread.
     */
    public void setFoodDetail(final FoodDetail foodDetail) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (foodDetail != null) {
                    setTitle(foodDetail.getName());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // goBack returns true when the fragment handled the press, which ends the press here.
        if (mFragment != null && mFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * intent carries the caller's flags; an empty code shows an error and opens nothing.
     */
    public static void comeOnBaby(Context context, String code, boolean isUpdate, Intent intent) {
        if (TextUtils.isEmpty(code)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        // setClass retargets the caller's intent, so any extras or flags it already carries are
        // kept.
        intent.setClass(context, FoodDetailV2Activity.class);
        intent.putExtra(KEY_FOOD_CODE, code);
        intent.putExtra(KEY_IS_UPDATE, isUpdate);
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

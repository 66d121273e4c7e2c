/*
 * Shows a dialog for logging one food as a meal entry: it fetches the food by its code, loads its
 * units and calories into the numeric keyboard, and lets the user pick a meal tab. The arguments
 * carry the record date string and the food code. The keyboard's result listener keeps amount,
 * calories and unit in fields that the commit click later sends to the server. On success the
 * dialog closes and an event describing the new record is posted on the default event bus. A
 * one-time highlight guide and a scroll to the last used meal tab run from delayed callbacks.
 */
package com.veldatia.food.fragment;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.EstimateFoodActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.FoodWithUnit;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.widgets.highlight.HighLight;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.veldatia.food.widgets.tablayout.TabModel;
import com.booheee.view.keyboard.DietKeyboard;
import com.booheee.view.keyboard.OnDietResultListener;
import com.booheee.view.keyboard.Unit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddDietFragment extends BaseDialogFragment {

    @InjectView(R.id.txt_title)
    TextView              txtTitle;
    @InjectView(R.id.civ_diet_image)
    CircleImageView       civDietImage;
    @InjectView(R.id.tv_diet_name)
    TextView              tvDietName;
    @InjectView(R.id.tab_layout_diet)
    BooheeTabLayout       dietTabLayout;
    @InjectView(R.id.diet_keyboard)
    DietKeyboard          dietKeyboard;
    @InjectView(R.id.ll_content)
    LinearLayout          llContent;

    /**
     * mCalory starts as the food's calory value from the server and is then replaced by keyboard
     * results. mAmount stays 0 until the keyboard reports a value.
     */
    private float         mAmount;
    private float         mCalory;

    /**
     * Unit id and name of the current keyboard selection; mUnitName is set to grams when the food
     * has no units.
     */
    private int           mFoodUnitId;
    private String        mUnitName;
    private String        mFoodName;
    private int           mTimeType;
    /**
     * Food code from the arguments, later overwritten by the code in the server response.
     */
    private String        mCode;

    /**
     * Food id from the server response, used only in the posted event record.
     */
    private int           food_id;

    private List<TabModel> mDietTypeList;

    /**
     * Runs the delayed tab scroll; onDetach removes that callback from this handler.
     */
    private Handler mHandler = new Handler();

    private String record_on;

    public static AddDietFragment newInstance(String record_on, String code) {
        AddDietFragment fragment = new AddDietFragment();
        Bundle args = new Bundle();
        args.putString("record_on", record_on);
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    private void initTitle() {
        txtTitle.setText("添加饮食");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_diet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the fetch so mCode is set when getFoodShowWithLight runs.
        // Views are injected before initTab, which uses the tab layout.
        if (getArguments() != null) {
            record_on = getArguments().getString("record_on");
            mCode = getArguments().getString("code");
        }
        ButterKnife.inject(this, view);
        initTitle();
        getFoodShowWithLight(mCode);
        initTab();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        checkGuide();
    }

    private void checkGuide() {
        // Once the guide flag is set by a tap on the highlight, the guide is not scheduled again.
        if (PrefUtils.isAddFoodGuide()) {
            return;
        }
        // Posted on a fresh Handler 500 ms later, so unlike the tab scroll it is not removed in
        // onDetach.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHighLight();
            }
        }, 500);
    }

    private void showHighLight() {
        // Any exception while building or showing the guide is swallowed, and the dialog carries
        // on without it.
        try {
            HighLight highLight = new HighLight(getActivity()).anchor(llContent)
                                                              .addHighLight(R.id.tab_layout_diet, R.layout.view_add_diet_highlight, new HighLight.OnPosCallback() {
                                                                  @Override
                                                                  public void getPos(float rightMargin, float bottomMargin, RectF
                                                                          rectF, HighLight.MarginInfo marginInfo) {
                                                                      // Places the guide flush right and lowers it by
                                                                      // twice the tab row's height. For example, a
                                                                      // bottomMargin of 100 and a row height of 40 give
                                                                      // 180.
                                                                      marginInfo.rightMargin = 0;
                                                                      marginInfo.bottomMargin = bottomMargin + 2 * rectF.height();
                                                                  }
                                                              });
            highLight.show();
            highLight.setOnHighLightClickListener(new HighLight.OnHighLightClickListener() {
                @Override
                public void onClick() {
                    // The flag is saved only on a tap on the highlight, so the guide reappears on
                    // later opens until that happens.
                    PrefUtils.setAddFoodGuide(true);
                }
            });
        } catch (Exception e) {
        }
    }

    private void initTab() {
        // Tab values are the meal time types sent to the server: 1 to 3 for the three main meals
        // and 6 to 8 for the snack after each. createEating parses the selected value back to an
        // int.
        mDietTypeList = new ArrayList<>();
        mDietTypeList.add(new TabModel("早餐", String.valueOf(1)));
        mDietTypeList.add(new TabModel("午餐", String.valueOf(2)));
        mDietTypeList.add(new TabModel("晚餐", String.valueOf(3)));
        mDietTypeList.add(new TabModel("上午加餐", String.valueOf(6)));
        mDietTypeList.add(new TabModel("下午加餐", String.valueOf(7)));
        mDietTypeList.add(new TabModel("晚上加餐", String.valueOf(8)));
        dietTabLayout.setupChild(mDietTypeList);
        // The scroll to the last used tab waits 500 ms; onDetach removes delayRunnable if it has
        // not run yet.
        mHandler.postDelayed(delayRunnable, 500);
    }

    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDietTypeList != null) {
                // The stored diet type is a tab index saved by createEating, not a time type.
                dietTabLayout.scrollToTab(PrefUtils.getDietType());
            }
        }
    };

    @OnClick({R.id.txt_cancel, R.id.txt_commit, R.id.tv_estimate})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.txt_commit:
                // Commit is refused while the amount is zero or less, which includes the time
                // before the keyboard reports anything. The click is still tracked before the
                // early return.
                if (mAmount <= 0) {
                    LogUtils.showShort("输入不能为零");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "click_add_diet");
                createEating();
                break;
            case R.id.tv_estimate:
                EstimateFoodActivity.comeOnBaby(getActivity());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void createEating() {
        // The selected tab's value gives the time type, and its index is saved so the next dialog
        // scrolls to the same tab.
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        PrefUtils.setDietType(dietTabLayout.getSelectedIndex());
        showLoading();
        // eatingType only labels the analytics call; a time type matching none of the constants
        // falls back to breakfast.
        String eatingType = "breakfast";
        if (mTimeType == FoodAnalysisActivity.TIME_TYPE_BREAKFAST) {
            eatingType = "breakfast";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_LUNCH) {
            eatingType = "lunch";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_DINNER) {
            eatingType = "dinner";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_BREAKFAST) {
            eatingType = "breakfast_extra";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_LUNCH) {
            eatingType = "lunch_extra";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_DINNER) {
            eatingType = "dinner_extra";
        }
        SensorsUtils.app_food_eating_record("food_record",eatingType);
        Api.addFoodDietV2(paramsWithFoodRecord(), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                // The dialog closes, then an event with a RecordFood built from the current fields
                // is posted, with edit type 1 for this add path.
                dismissAllowingStateLoss();
                EventBus.getDefault()
                        .post(new DietEvent().setTimeType(mTimeType)
                                             .setEditType(1)
                                             .setRecordFood(new RecordFood(food_id, mFoodName, mTimeType, mCode, mAmount,
                                                     mFoodUnitId, mUnitName, mCalory)));
            }

            @Override
            public void finish() {
                super.finish();
                // Clears the loading indicator shown before the request.
                dismissLoading();
            }
        });
    }

    private JsonParams paramsWithFoodRecord() {
        // Body of the add request; time_type is the numeric tab value parsed in createEating.
        JsonParams params = new JsonParams();
        params.put("token", AccountUtils.getToken());
        params.put("record_on", record_on);
        params.put("amount", mAmount);
        params.put("code", mCode);
        params.put("food_unit_id", mFoodUnitId);
        params.put("time_type", mTimeType);
        params.put("food_name", mFoodName);
        return params;
    }

    private void initDietKeyboard(FoodWithUnit food) {
        food_id = food.food_id;
        mCalory = food.calory;
        mCode = food.code;
        mFoodName = food.name;
        List<Unit> units = new ArrayList<>();
        // With no units from the server, a single gram unit with weight 1.0 is created, so the
        // list always holds at least one unit. The units.get(0) call below relies on this.
        if (food.units == null || food.units.size() == 0) {
            Unit unit = new Unit();
            mUnitName = "克";
            unit.unit_name = mUnitName;
            unit.eat_weight = "1.0";
            units.add(unit);
        } else {
            units.addAll(food.units);
        }
        // Each keyboard result overwrites the four fields that paramsWithFoodRecord and the
        // success event later read.
        dietKeyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount, float calory, int unitId, String unitName) {
                mAmount = amount;
                mCalory = calory;
                mFoodUnitId = unitId;
                mUnitName = unitName;
            }
        });
        // Starts the keyboard with 100 as the first argument, mCalory divided by 100 as the
        // second, and the first unit preselected. For example, a calory of 250 passes 2.5.
        dietKeyboard.init(100, mCalory / 100, units.get(0), units);
        ImageLoader.loadingImage(civDietImage, "http://" + food.thumb_image_name, R.drawable.img_default_food_thumbnail);
        tvDietName.setText(food.name);
    }

    private void getFoodShowWithLight(String code) {
        // No request is made for a null or empty code, so the keyboard is left uninitialised.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Api.getFoodShowWithLight(code, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                FoodWithUnit food = GsonUtils.parseJson(response.toString(), FoodWithUnit.class);
                // The response is dropped if parsing yields null or the fragment is no longer
                // added, because initDietKeyboard writes to the injected views.
                if (food == null || !isAdded()) {
                    return;
                }
                initDietKeyboard(food);
            }
        });
    }

    @Override
    public void onDetach() {
        // Stops a pending tab scroll from reaching the tab layout after detach.
        mHandler.removeCallbacks(delayRunnable);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views once the view is destroyed.
        ButterKnife.reset(this);
    }
}

/*
 * Adds one food record: it loads a food by its code, lets the user choose amount and unit on a
 * DietKeyboard, pick a meal type and a date on two tab strips, and then posts the record to the
 * server. onViewCreated binds the views, resolves the code, requests the food details and builds
 * both tab strips. When the details arrive, initDietKeyboard stores the food's fields, and the
 * keyboard's result listener keeps mAmount, mCalory, mFoodUnitId and mUnitName current. Commit
 * reads the selected tabs and those shared fields into request parameters, and on success it
 * dismisses the dialog and posts a DietEvent on EventBus that carries the same values.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.veldatia.food.widgets.tablayout.TabModel;
import com.booheee.view.keyboard.DietKeyboard;
import com.booheee.view.keyboard.OnDietResultListener;
import com.booheee.view.keyboard.Unit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SearchAddDietFragment extends BaseDialogFragment {

    @InjectView(R.id.txt_title)
    TextView           txt_title;
    @InjectView(R.id.diet_keyboard)
    DietKeyboard       diet_keyboard;
    @InjectView(R.id.diet_tab_layout)
    BooheeTabLayout    dietTabLayout;
    @InjectView(R.id.time_tab_layout)
    BooheeTabLayout    dateTabLayout;

    /**
     * Each tab pairs a label with a value: the meal-type id for the diet list, and a yyyy-MM-dd
     * date for the date list; delayRunnable reads the size of the date list.
     */
    private List<TabModel> mDietTypeList;
    private List<TabModel> mDateList;
    /**
     * Created with the fragment on the thread that constructs it, and used only to post
     * delayRunnable, which onDetach removes again.
     */
    private Handler        mHandler = new Handler();

    private String thumb_image_name;
    /**
     * mAmount starts at 0 and in this class is set only by the keyboard's result listener, so
     * commit is refused until the keyboard reports a positive amount.
     */
    private float  mAmount, mCalory;
    private int mFoodUnitId;
    private String mCode, mUnitName;
    private String  mFoodName;
    /**
     * Meal-type id parsed from the selected diet tab, one of 1, 2, 3, 6, 7 or 8 as built in
     * initTab.
     */
    private int mTimeType;
    private String record_on;
    private int    food_id;

    /**
     * The code is kept in a field and in the arguments. A null or empty code makes
     * getFoodShowWithLight return early, so mAmount stays 0 and commit is refused.
     */
    public static SearchAddDietFragment newInstance(String code) {
        SearchAddDietFragment fragment = new SearchAddDietFragment();
        fragment.mCode = code;
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);

        return fragment;
    }

    private void initTitle() {
        txt_title.setText("添加饮食");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_add_diet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initTitle and initTab, which use the bound views.
        ButterKnife.inject(this, view);
        initTitle();

        // The field set by newInstance wins, and the argument is only a fallback when the field is
        // empty, as on an instance that newInstance did not set up.
        if (TextUtils.isEmpty(mCode) && getArguments() != null) {
            mCode = getArguments().getString("code");
        }
        // The request is asynchronous, and the keyboard is set up only when its response arrives.
        getFoodShowWithLight(mCode);

        initTab();

    }

    private void initTab() {

        // 早中晚加
        mDietTypeList = new ArrayList<>();
        // The second argument is the value sent as time_type, so these ids, not the tab positions,
        // reach the server.
        mDietTypeList.add(new TabModel("早餐", String.valueOf(1)));
        mDietTypeList.add(new TabModel("午餐", String.valueOf(2)));
        mDietTypeList.add(new TabModel("晚餐", String.valueOf(3)));
        mDietTypeList.add(new TabModel("上午加餐", String.valueOf(6)));
        mDietTypeList.add(new TabModel("下午加餐", String.valueOf(7)));
        mDietTypeList.add(new TabModel("晚上加餐", String.valueOf(8)));

        dietTabLayout.setupChild(mDietTypeList);

        // 日期
        mDateList = generateDateList();
        dateTabLayout.setupChild(mDateList);

        // The default tab selection is applied 500 ms later by delayRunnable.
        mHandler.postDelayed(delayRunnable, 500);
    }

    private List<TabModel> generateDateList() {
        List<TabModel> result = new ArrayList<>();
        // 60 * 60 * 24 * 1000 = 86,400,000 ms is one day, so this is the same time tomorrow, and
        // the product still fits in an int.
        Date date = new Date(new Date().getTime() + 60 * 60 * 24 * 1000);
        // The range runs from five days ago (432,000,000 ms, still within int) to tomorrow, so
        // when both ends are included the list has seven days with today at index 5.
        List<String> dateList = DateFormatUtils.getEveryday(DateFormatUtils.date2string(new Date
                (new Date().getTime()
                        - 60 * 60 * 24 * 5 * 1000), "yyyy-MM-dd"),
                DateFormatUtils.date2string(date, "yyyy-MM-dd"));

        if (dateList.size() > 0) {
            for (String item :
                    dateList) {
                // Today is labelled as such, and every other day is shown in M-d form, without the
                // year or leading zeros.
                if (DateFormatUtils.isToday(item)) {
                    result.add(new TabModel("今天", item));
                } else {
                    result.add(new TabModel(DateFormatUtils.string2String(item, "yyyy-MM-dd", "M-d")
                            , item));
                }
            }
        }

        return result;
    }

    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // dateTabLayout is null after ButterKnife.reset, and the size check keeps index 5
            // inside the list before scrolling to it.
            if (dateTabLayout != null && mDateList.size() > 5) {
                dateTabLayout.scrollToTab(5);
                // Restores the meal tab from the index that createEating saved with
                // PrefUtils.setDietType.
                dietTabLayout.scrollToTab(PrefUtils.getDietType());
            }
        }
    };

    @Override
    public void onDetach() {
        // Stops a pending delayRunnable from touching the tabs once the fragment is detached.
        mHandler.removeCallbacks(delayRunnable);
        super.onDetach();
    }

    @OnClick({ R.id.txt_cancel, R.id.txt_commit, R.id.tv_estimate })
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;

            case R.id.txt_commit:
                // Amounts of zero or below are rejected; click tracking is called here because the
                // return skips the tracking call at the end.
                if (mAmount <= 0f) {
                    LogUtils.showShort("输入不能为零");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "click_add_diet");

                createEating();

                break;

            case R.id.tv_estimate:
                EstimateFoodActivity.comeOnBaby(getActivity());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initDietKeyboard(FoodWithUnit foodWithUnit) {
        // These fields feed the request parameters and the DietEvent sent after commit.
        food_id = foodWithUnit.food_id;
        mCalory = foodWithUnit.calory;
        mCode = foodWithUnit.code;
        mFoodName = foodWithUnit.name;

        List<Unit> units = new ArrayList<Unit>();
        // A food without units gets a single unit in grams with eat_weight "1.0", so units is
        // never empty and units.get(0) below cannot fail.
        if (foodWithUnit.units != null && foodWithUnit.units.size() != 0) {
            units.addAll(foodWithUnit.units);
        } else {
            Unit tmp = new Unit();
            mUnitName = "克";
            tmp.unit_name = mUnitName;
            tmp.eat_weight = "1.0";
            units.add(tmp);

        }


        // Each result from the keyboard overwrites the shared fields that commit later reads.
        diet_keyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount,
                    float calory,
                    int unitId,
                    String unitName) {

                mAmount = amount;
                mCalory = calory;
                mFoodUnitId = unitId;
                mUnitName = unitName;
            }
        });

        // Starts the keyboard at 100 with mCalory / 100 per unit, so a food whose calory is 250
        // gives 2.5.
        diet_keyboard.init(100, mCalory / 100, units.get(0), units);

        if (!TextUtils.isEmpty(foodWithUnit.thumb_image_name)) {
            thumb_image_name = foodWithUnit.thumb_image_name;
        }
    }

    private void createEating() {
        // The selected tab's value is parsed as an int, and all values built in initTab are
        // numeric.
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        // Saves the tab index, not the meal id, because delayRunnable scrolls to it by index.
        PrefUtils.setDietType(dietTabLayout.getSelectedIndex());
        showLoading();
        // Maps the meal id to the analytics event name, which stays "breakfast" when no constant
        // matches.
        String event_name = "breakfast";
        if (mTimeType == FoodAnalysisActivity.TIME_TYPE_BREAKFAST) {
            event_name = "breakfast";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_LUNCH) {
            event_name = "lunch";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_DINNER) {
            event_name = "dinner";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_BREAKFAST) {
            event_name = "breakfast_extra";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_LUNCH) {
            event_name = "lunch_extra";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_DINNER) {
            event_name = "dinner_extra";
        }
        SensorsUtils.app_food_eating_record("food_detail", event_name);
        // paramsWithFoodRecord reads the selected tabs again when the request is built.
        Api.addFoodDietV2(paramsWithFoodRecord(), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The event is built from the fields as they stand when the response arrives.
                dismissAllowingStateLoss();
                /**
                 * edittype = 1 添加，不是修改
                 */
                EventBus.getDefault()
                        .post(new DietEvent().setTimeType(mTimeType)
                                .setEditType(1)
                                .setRecordFood(new RecordFood(food_id,
                                        mFoodName,
                                        mTimeType,
                                        mCode,
                                        mAmount,
                                        mFoodUnitId,
                                        mUnitName,
                                        mCalory)));
                LogUtils.showShort("记录成功");
            }

            @Override
            public void finish() {
                super.finish();
                // Runs in finish, so the loading indicator is dismissed whether or not the request
                // succeeded.
                dismissLoading();
            }
        });
    }

    private JsonParams paramsWithFoodRecord() {

        JsonParams params = new JsonParams();
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        // A yyyy-MM-dd string taken from the tab values built in generateDateList.
        record_on = dateTabLayout.getSelected();
        params.put("token", AccountUtils.getToken());
        params.put("record_on", record_on);
        params.put("amount", mAmount);
        params.put("code", mCode);
        params.put("food_unit_id", mFoodUnitId);
        params.put("time_type", mTimeType);
        params.put("food_name", mFoodName);

        return params;
    }

    /**
     * The parameter shadows the field of the same name; an empty code means no request is made and
     * the keyboard is never set up.
     */
    private void getFoodShowWithLight(String mCode) {
        if (TextUtils.isEmpty(mCode)) {
            return;
        }
        Api.getFoodShowWithLight(mCode, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                FoodWithUnit foodWithUnit = FastJsonUtils.fromJson(object, FoodWithUnit.class);
                // The response can arrive after the fragment has left its activity, and a body
                // that fails to parse gives null; in either case the keyboard is left alone.
                if (foodWithUnit == null || !isAdded()) {
                    return;
                }

                initDietKeyboard(foodWithUnit);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields after the view is destroyed, so a late delayRunnable sees a null
        // dateTabLayout.
        ButterKnife.reset(this);
    }
}

package com.veldatia.food.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.veldatia.food.R;
import com.veldatia.food.model.FoodWithUnit;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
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
import java.util.List;

import org.json.JSONObject;

/**
 * Dialog for changing or deleting one recorded food. It sets the meal tab and the amount through
 * DietKeyboard, then updates or deletes on the server and posts a DietEvent.
 */
public class EditDietFragment extends BaseDialogFragment {


    @InjectView(R.id.diet_keyboard)
    DietKeyboard diet_keyboard;

    /**
     * Bound by a literal id, the same one used in EditDietFragment$$ViewInjector; change both
     * together.
     */
    @InjectView(R.id.diet_tab_layout)
    BooheeTabLayout dietTabLayout;

    @InjectView(R.id.txt_title)
    TextView txt_title;

    @InjectView(R.id.txt_name)
    TextView txt_name;

    @InjectView(R.id.txt_calory)
    TextView txt_calory;

    private RecordFood mRecordFood;
    private int mTimeType;
    private int mIndex;
    private Handler mHandler = new Handler();


    /**
     * timeType selects the initial tab; index is passed back in DietEvent so the receiver can
     * locate the edited row.
     */
    public static EditDietFragment newInstance(int timeType, int index, RecordFood recordFood) {
        EditDietFragment fragment = new EditDietFragment();
        Bundle args = new Bundle();
        args.putInt("time_type", timeType);
        args.putInt("index", index);
        args.putString("record_food", GsonUtils.toJsonString(recordFood));
        fragment.setArguments(args);
        return fragment;
    }

    private void initTitle() {
        txt_title.setText("修改饮食");
        if (mRecordFood == null) return;
        txt_name.setText(mRecordFood.food_name);
    }

    private void initTab() {
        List<TabModel> list = new ArrayList<>();
        // The second value is the time_type code. updateEating parses the selected value with
        // Integer.parseInt, so every code must be numeric.
        list.add(new TabModel("早餐", String.valueOf(1)));
        list.add(new TabModel("午餐", String.valueOf(2)));
        list.add(new TabModel("晚餐", String.valueOf(3)));
        list.add(new TabModel("上午加餐", String.valueOf(6)));
        list.add(new TabModel("下午加餐", String.valueOf(7)));
        list.add(new TabModel("晚上加餐", String.valueOf(8)));

        dietTabLayout.setupChild(list);
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).tabDes, String.valueOf(mTimeType))) {
                final int currentTab = i;
                // The scroll runs 500 ms later. It is null-checked because the views may have been
                // reset by then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dietTabLayout != null) {
                            dietTabLayout.scrollToTab(currentTab);
                        }
                    }
                }, 500);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_diet, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (getArguments() != null) {
            mTimeType = getArguments().getInt("time_type");
            mIndex = getArguments().getInt("index");
            mRecordFood = GsonUtils.parseJson(getArguments().getString("record_food"), RecordFood.class);
        }
        // Views are injected here, not in onCreateView, so no bound field is usable before this
        // line.
        ButterKnife.inject(this, rootView);
        initTitle();
        initTab();
        getFoodShowWithLight(mRecordFood.code);
    }


    @OnClick({R.id.txt_delete, R.id.txt_commit, R.id.txt_cancel})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_delete:
                new AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteEating();
                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            }
                        }).setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.txt_commit:
                // Zero or negative amounts block the commit. The tracking call is repeated because
                // the early return skips the one at the end.
                if (mRecordFood.amount <= 0) {
                    LogUtils.showShort("输入不能为零");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "click_add_diet");
                updateEating();
                break;
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initDietKeyboard(FoodWithUnit foodWithUnit) {
        List<Unit> units = new ArrayList<>();
        // A food with no units falls back to grams with eat_weight "1.0", and the record's
        // unit_name is overwritten to match.
        if (foodWithUnit.units == null || foodWithUnit.units.size() == 0) {
            Unit unit = new Unit();
            mRecordFood.unit_name = "克";
            unit.unit_name = mRecordFood.unit_name;
            unit.eat_weight = "1.0";
            units.add(unit);
        } else {
            units.addAll(foodWithUnit.units);
        }
        // Keyboard results are written straight into mRecordFood, which paramsWithFoodRecord later
        // sends.
        diet_keyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount, float calory, int food_unit_id, String unit_name) {
                mRecordFood.amount = amount;
                mRecordFood.calory = calory;
                mRecordFood.food_unit_id = food_unit_id;
                mRecordFood.unit_name = unit_name;
            }
        });
        // The food's calory is passed divided by 100; 250 becomes 2.5.
        diet_keyboard.init(mRecordFood.amount, foodWithUnit.calory / 100f, getCurrentUnit(units), units);
        if (PrefUtils.isShowCaloryUnit()) {
            // Shown in whole kcal or kJ depending on the preference; Math.round returns a long,
            // which fits %d.
            txt_calory.setText(String.format("%d千卡", Math.round(foodWithUnit.calory)));
        } else {
            txt_calory.setText(String.format("%d千焦", Math.round(FoodUtils.calory2Joule(foodWithUnit.calory))));
        }
    }

    /**
     * Picks the unit whose name matches the record, otherwise the first one; units must not be
     * empty.
     */
    private Unit getCurrentUnit(List<Unit> units) {
        Unit unit =units.get(0);
        for (int i = 0; i < units.size(); i++) {
            if (TextUtils.equals(mRecordFood.unit_name, units.get(i).unit_name)) {
                unit = units.get(i);
                break;
            }
        }
        return unit;
    }


    private void updateEating() {
        // The meal is read from the tab at commit time, so changing only the tab still moves the
        // record.
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        mRecordFood.time_type = mTimeType;
        showLoading();
        Api.updateFoodDiet(mRecordFood.id, paramsWithFoodRecord(), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                dismissAllowingStateLoss();
                // Edit type 2 marks an update; deleteEating posts 3 without a record.
                EventBus.getDefault().post(new DietEvent().setTimeType(mTimeType).setRecordFood(mRecordFood).setIndex(mIndex).setEditType(2));
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private JsonParams paramsWithFoodRecord() {
        JsonParams params = new JsonParams();
        params.put("token", AccountUtils.getToken());
        params.put("code", mRecordFood.code);
        params.put("amount", mRecordFood.amount);
        params.put("food_unit_id", mRecordFood.food_unit_id);
        params.put("time_type", mTimeType);
        return params;
    }

    private void deleteEating() {
        showLoading();
        Api.deleteFoodDiet(mRecordFood.id, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                dismissAllowingStateLoss();
                if (mRecordFood != null) {
                    EventBus.getDefault().post(new DietEvent().setTimeType(mTimeType).setIndex(mIndex).setEditType(3));

                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private void getFoodShowWithLight(String food_code) {
        // With an empty code nothing is fetched and the keyboard is never initialised.
        if (TextUtils.isEmpty(food_code)) return;
        Api.getFoodShowWithLight(food_code, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                initUI(response);
            }
        });
    }

    private void initUI(JSONObject response) {
        FoodWithUnit foodWithUnit = GsonUtils.parseJson(response.toString(), FoodWithUnit.class);
        // isAdded skips setup when the response arrives after the dialog has left its activity.
        if (null != foodWithUnit && isAdded()) {
            initDietKeyboard(foodWithUnit);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}

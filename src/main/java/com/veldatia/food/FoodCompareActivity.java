/*
 * Compares the nutrition of two foods side by side in a left and a right slot. A food code from
 * the intent, or one arriving later in an AddCompareEvent, is fetched with Api.getFoodBrief. The
 * result goes into the slot that mAddPosition held when the request began. Filling or clearing a
 * slot rebuilds mCompareDataList by merging both nutrient lists, then inflates one row per entry
 * into llCompareContent. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and a one-time guide highlights the right slot.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.model.CompareData;
import com.veldatia.food.model.CompareInfo;
import com.veldatia.food.model.Nutrition;
import com.veldatia.food.model.event.AddCompareEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.highlight.HighLight;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodCompareActivity extends SwipeBackCompatActivity {

    public static final String KEY_FOOD_CODE = "key_food_code";
    /**
     * Slot values for mAddPosition. ADD_LEFT is the starting value, so the intent's food fills the
     * left slot.
     */
    public static final int ADD_LEFT = 0;
    public static final int ADD_RIGHT = 1;

    @InjectView(R.id.iv_left_icon)
    ImageView ivLeftIcon;
    @InjectView(R.id.tv_left_name)
    TextView tvLeftName;
    @InjectView(R.id.iv_left_delete)
    ImageView ivLeftDelete;
    @InjectView(R.id.iv_right_icon)
    ImageView ivRightIcon;
    @InjectView(R.id.tv_right_name)
    TextView tvRightName;
    @InjectView(R.id.iv_right_delete)
    ImageView ivRightDelete;
    @InjectView(R.id.ll_compare_content)
    LinearLayout llCompareContent;

    private CompareInfo mLeftCompare;
    private CompareInfo mRightCompare;
    /**
     * Slot that the next fetched food fills; set when an icon is tapped, before SearchActivity
     * opens.
     */
    private int mAddPosition = ADD_LEFT;
    private List<CompareData> mCompareDataList = new ArrayList<>();
    private String firstFoodCode;
    /**
     * Type of the most recently fetched food, passed to SearchActivity; empty until a fetch
     * succeeds.
     */
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_compare);
        ButterKnife.inject(this);
        setToolbarTitle("对比详情");

        // Needed for onEventMainThread to receive AddCompareEvent; paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);

        MobclickAgent.onEvent(activity, "view_food_compare_v2_2");

        firstFoodCode = getIntent().getStringExtra(KEY_FOOD_CODE);
        if (!TextUtils.isEmpty(firstFoodCode)) {
            getCompareInfo(firstFoodCode);
        }
        checkGuide();

    }

    /**
     * Runs the guide only while the preference flag is unset. It is posted 500 ms later, so it
     * runs after onCreate has returned.
     */
    private void checkGuide() {
        if (PrefUtils.isFoodCompareGuide()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHighLight();
            }
        }, 500);
    }

    private void showHighLight() {
        try {
            HighLight highLight = new HighLight(activity).addHighLight(R.id.iv_right_icon,
                    R.layout.view_compare_food_highlight, new HighLight.OnPosCallback() {
                @Override
                public void getPos(float rightMargin, float bottomMargin, RectF rectF,
                                   HighLight.MarginInfo marginInfo) {
                    // Places the guide layout with a left margin equal to the icon's width and a
                    // top margin equal to the icon's bottom edge.
                    marginInfo.leftMargin = rectF.width();
                    marginInfo.topMargin = rectF.bottom;
                }
            });
            highLight.show();
            highLight.setOnHighLightClickListener(new HighLight.OnHighLightClickListener() {
                @Override
                public void onClick() {
                    // The guide is marked as seen only on this click; until then checkGuide shows
                    // it again on each launch.
                    PrefUtils.setFoodCompareGuide(true);
                }
            });
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.iv_right_delete, R.id.iv_left_delete, R.id.iv_left_icon, R.id.iv_right_icon})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Fast double taps are dropped, but the click is still reported to analytics, as on every
        // other path.
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left_icon:
                // An icon is clickable only while its slot is empty, because init*Compare disables
                // it and clear*Food re-enables it. A tap therefore always targets an empty slot.
                mAddPosition = ADD_LEFT;
                SearchActivity.comeOnBabyWithMode("COMPARE_MODE", mType, activity);
                break;
            case R.id.iv_left_delete:
                clearLeftFood();
                break;
            case R.id.iv_right_icon:
                mAddPosition = ADD_RIGHT;
                SearchActivity.comeOnBabyWithMode("COMPARE_MODE", mType, activity);
                break;
            case R.id.iv_right_delete:
                clearRightFood();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The slot is captured when the request starts, so the result lands where it was requested
     * even if mAddPosition changes meanwhile. For example, left is requested, then the right icon
     * is tapped, then the left response arrives. mAddPosition is set to ADD_LEFT for
     * addCompareFood and then restored to ADD_RIGHT.
     */
    private void getCompareInfo(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        final int position = mAddPosition;
        Api.getFoodBrief(code, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                CompareInfo info = FastJsonUtils.fromJson(object, CompareInfo.class);
                if (info != null) {
                    int current = mAddPosition;
                    mAddPosition = position;
                    addCompareFood(info);
                    mAddPosition = current;
                    // mType follows the latest successful fetch, whichever slot it filled.
                    mType = info.type;
                }
            }
        });
    }

    /**
     * Any value other than ADD_LEFT or ADD_RIGHT leaves both slots unchanged.
     */
    private void addCompareFood(CompareInfo newCompareFood) {
        switch (mAddPosition) {
            case ADD_LEFT:
                mLeftCompare = newCompareFood;
                initLeftCompare();
                break;
            case ADD_RIGHT:
                mRightCompare = newCompareFood;
                initRightCompare();
                break;
            default:
                break;
        }
    }

    /**
     * Filling a slot disables its icon and shows its delete image; clearLeftFood reverses both.
     * Either path rebuilds the table.
     */
    private void initLeftCompare() {
        if (mLeftCompare == null) {
            return;
        }
        ImageLoader.loadingFoodIcon(ivLeftIcon, mLeftCompare.large_image_url);
        ivLeftIcon.setClickable(false);
        tvLeftName.setText(mLeftCompare.name);
        ivLeftDelete.setVisibility(View.VISIBLE);
        updateCompareItem();
    }

    private void initRightCompare() {
        if (mRightCompare == null) {
            return;
        }
        ImageLoader.loadingFoodIcon(ivRightIcon, mRightCompare.large_image_url);
        ivRightIcon.setClickable(false);
        tvRightName.setText(mRightCompare.name);
        ivRightDelete.setVisibility(View.VISIBLE);
        updateCompareItem();
    }

    private void clearLeftFood() {
        mLeftCompare = null;
        ivLeftIcon.setImageResource(R.drawable.img_compare_add);
        ivLeftIcon.setClickable(true);
        tvLeftName.setText("");
        ivLeftDelete.setVisibility(View.INVISIBLE);
        updateCompareItem();
    }

    private void clearRightFood() {
        mRightCompare = null;
        ivRightIcon.setImageResource(R.drawable.img_compare_add);
        ivRightIcon.setClickable(true);
        tvRightName.setText("");
        ivRightDelete.setVisibility(View.INVISIBLE);
        updateCompareItem();
    }

    /**
     * When only one side has nutrients, the other column shows empty text. When both do, the rows
     * come in three groups. First come nutrients present on both sides, matched by equals through
     * contains and indexOf, in left order. Then come left-only nutrients with "--" on the right,
     * then right-only ones with "--" on the left. For example, left {A, B} and right {B, C} give
     * rows B, A, C.
     */
    private void updateCompareItem() {
        mCompareDataList.clear();
        List<Nutrition> leftNutrition = new ArrayList<>();
        List<Nutrition> rightNutrition = new ArrayList<>();
        // A filled slot needs a non-null nutrition list; an empty list counts as no data.
        if (mLeftCompare != null && mLeftCompare.nutrition.size() > 0) {
            leftNutrition.addAll(mLeftCompare.nutrition);
        }
        if (mRightCompare != null && mRightCompare.nutrition.size() > 0) {
            rightNutrition.addAll(mRightCompare.nutrition);
        }

        if (leftNutrition.size() > 0 && rightNutrition.size() == 0) {
            for (Nutrition nutrition : leftNutrition) {
                mCompareDataList.add(new CompareData(nutrition.value + nutrition.getUnit(), "", nutrition.name));
            }

        } else if (leftNutrition.size() == 0 && rightNutrition.size() > 0) {
            for (Nutrition nutrition : rightNutrition) {
                mCompareDataList.add(new CompareData("", nutrition.value + nutrition.getUnit(), nutrition.name));
            }
        } else if (leftNutrition.size() > 0 && rightNutrition.size() > 0) {
            List<Nutrition> leftList = new ArrayList<>();
            List<Nutrition> rightList = new ArrayList<>();
            leftList.addAll(leftNutrition);
            rightList.addAll(rightNutrition);

            for (int i = 0; i < leftNutrition.size(); i++) {
                Nutrition nutrition = leftNutrition.get(i);
                if (rightNutrition.contains(nutrition)) {
                    // The right value comes from the first equal right nutrient. Value and
                    // getUnit() are joined as text, so value 12 with unit "g" gives "12g".
                    mCompareDataList.add(new CompareData(nutrition.value + nutrition.getUnit(), rightNutrition.get(rightNutrition.indexOf(nutrition)).value
                            + rightNutrition.get(rightNutrition.indexOf(nutrition)).getUnit(), nutrition.name));
                    // remove deletes the first equal element, leaving only unmatched nutrients for
                    // the "--" rows.
                    rightList.remove(nutrition);
                    leftList.remove(nutrition);
                }
            }

            if (leftList.size() > 0) {
                for (Nutrition nutrition : leftList) {
                    mCompareDataList.add(new CompareData(nutrition.value + nutrition.getUnit(), "--", nutrition.name));
                }
            }
            if (rightList.size() > 0) {
                for (Nutrition nutrition : rightList) {
                    mCompareDataList.add(new CompareData("--", nutrition.value + nutrition.getUnit(), nutrition.name));
                }
            }
        }

        updateItemUI();
    }

    /**
     * Old rows are removed first, so an empty data list leaves the table blank.
     */
    private void updateItemUI() {
        llCompareContent.removeAllViews();
        if (mCompareDataList == null || mCompareDataList.size() == 0) {
            return;
        }

        for (int i = 0; i < mCompareDataList.size(); i++) {
            CompareData data = mCompareDataList.get(i);
            // Inflating with a null parent means the item root's layout params are not applied
            // before addView.
            View compareView = LayoutInflater.from(activity).inflate(R.layout.item_compare_nutrition, null);
            ((TextView) compareView.findViewById(R.id.tv_left_value)).setText(data.mLeftValue);
            ((TextView) compareView.findViewById(R.id.tv_nutrition_name)).setText(data.mNutritionName);
            ((TextView) compareView.findViewById(R.id.tv_right_value)).setText(data.mRightValue);

            llCompareContent.addView(compareView);
        }
    }

    /**
     * EventBus calls this on the main thread; an event with an empty code is ignored.
     */
    public void onEventMainThread(AddCompareEvent event) {
        if (!TextUtils.isEmpty(event.mCode)) {
            getCompareInfo(event.mCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void comeOnBaby(Context context) {
        Intent intent = new Intent(context, FoodCompareActivity.class);
        context.startActivity(intent);
    }

    /**
     * An empty code shows an error toast instead of opening the screen; comeOnBaby opens it with
     * no food preselected.
     */
    public static void comeOnBabyWithCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        Intent intent = new Intent(context, FoodCompareActivity.class);
        intent.putExtra(KEY_FOOD_CODE, code);
        context.startActivity(intent);
    }
}

/*
 * Shows the detail screen for one food, identified by a code passed in the launching Intent.
 * onCreate binds views, subscribes to EventBus and fetches the food as JSON. On success initData
 * fills every section, changeUnitInDataList fixes the energy row, and requestIsCollection loads
 * the favourite state. Shared state links the handlers: mFoodInfo is null until the first
 * response, mDataList holds the ingredient rows, unitList with currentUnitPosition picks the
 * portion used to scale row values, and isCollection mirrors the server's favourite flag. Handlers
 * that read mFoodInfo check it first, because the views can be clicked before the response
 * arrives.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.veldatia.food.fragment.SearchAddDietFragment;
import com.veldatia.food.model.FoodCompare;
import com.veldatia.food.model.FoodInfo;
import com.veldatia.food.model.FoodLikeInfo;
import com.veldatia.food.model.FoodShoppingInfo;
import com.veldatia.food.model.IngredientInfo;
import com.veldatia.food.model.Unit;
import com.veldatia.food.model.event.CommentEvent;
import com.veldatia.food.model.event.FoodFavoriteEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.UnitEvent;
import com.veldatia.food.ui.ingredient.IngredientInfoActivity;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ListUtil;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailInfoActivity extends SwipeBackActivity {

    @InjectView(R.id.iv_food_icon)
    CircleImageView ivFoodIcon;
    @InjectView(R.id.tv_food_name)
    TextView tvFoodName;
    @InjectView(R.id.tv_calory)
    TextView tvCalory;
    @InjectView(R.id.tv_calory_unit)
    TextView tvCaloryUnit;
    @InjectView(R.id.tv_weight)
    TextView tvWeight;
    @InjectView(R.id.rg_unit)
    RadioGroup rgUnit;
    @InjectView(R.id.rb_calory)
    RadioButton rbCalory;
    @InjectView(R.id.rb_kjoule)
    RadioButton rbKjoule;
    @InjectView(R.id.iv_light)
    ImageView ivHealthLight;
    @InjectView(R.id.ll_recipe)
    LinearLayout llRecipe;
    @InjectView(R.id.ll_compare)
    LinearLayout llCompare;
    @InjectView(R.id.ll_compare_content)
    LinearLayout llCompareContent;
    @InjectView(R.id.ll_units)
    LinearLayout llUnits;
    @InjectView(R.id.ll_units_checkbox)
    LinearLayout llUnitsCheckbox;
    @InjectView(R.id.cb_units)
    CheckBox cbUnits;
    @InjectView(R.id.ll_units_item)
    LinearLayout llUnitsItem;
    @InjectView(R.id.tv_appraise)
    TextView tvAppraise;
    @InjectView(R.id.iv_compare)
    ImageView ivCompare;
    @InjectView(R.id.tv_compare_amount)
    TextView tvCompateAmount;
    @InjectView(R.id.tv_compare_info)
    TextView tvCompareInfo;
    @InjectView(R.id.ll_ingredient)
    LinearLayout llIngredient;
    @InjectView(R.id.tv_uploader)
    TextView tvUploader;
    @InjectView(R.id.ll_uploader)
    LinearLayout llUploader;
    @InjectView(R.id.rl_calory_info)
    RelativeLayout rlCaloryInfo;
    @InjectView(R.id.tv_gi_value)
    TextView tvGiValue;
    @InjectView(R.id.tv_gi_level)
    TextView tvGiLevel;
    @InjectView(R.id.tv_gl_value)
    TextView tvGlValue;
    @InjectView(R.id.tv_gl_level)
    TextView tvGlLevel;
    @InjectView(R.id.ll_gi_layout)
    LinearLayout llGiLayout;
    @InjectView(R.id.ll_appraise)
    LinearLayout llAppraise;
    @InjectView(R.id.stl_unit)
    SegmentTabLayout stlUnit;
    @InjectView(R.id.tv_unit_title)
    TextView tvUnitTitle;

    /**
     * Null until requestData's callback parses a response. Every click branch that reads it checks
     * for null first.
     */
    private FoodInfo mFoodInfo;
    /**
     * Ingredient rows filled by initIngredient and relabelled by changeUnitInDataList. Their
     * values stay unscaled, and portion scaling is applied only when rows are drawn or copied.
     */
    private List<IngredientInfo> mDataList = new ArrayList<>();
    /**
     * Tab positions in stlUnit index this list directly. Entry 0 is the fixed entry added by
     * initUnitSegment, followed by the food's own units.
     */
    private List<Unit> unitList = new ArrayList<>();
    /**
     * Index into unitList of the selected tab, set in onTabSelect. If it falls outside the list,
     * getCurrentSelectValue's catch returns values unscaled.
     */
    private int currentUnitPosition = 0;
    /**
     * Number of unit rows always visible. Rows from this index on are hidden until cbUnits is
     * checked.
     */
    public static final int MIN_UNIT_SIZE = 2;

    @InjectView(R.id.view_favorite)
    TextView viewFavorite;
    /**
     * Starts false and is replaced by the server's status in requestIsCollection. collect reads it
     * to choose between removing and adding the favourite.
     */
    private boolean isCollection = false;
    private FoodShoppingInfo mShoppingInfo;
    private FoodLikeInfo foodLikeInfo;

    /**
     * The two recipe_type values that show the recipe row and pick which recipe screen opens; any
     * other value hides the row.
     */
    public static final String OWN_RECIPE = "own";
    public static final String DOUGUO_RECIPE = "douguo";

    public static final String KEY_FOOD_CODE = "key_food_code";
    private String foodCode;

    public static final int FOOD_NONE = 0;
    public static final int FOOD_LIKE = 1;
    public static final int FOOD_UNLIKE = -1;

    @OnClick({R.id.iv_food_icon, R.id.ll_recipe, R.id.tv_see_more, R.id.view_favorite, R.id
            .view_record, R.id.view_compare, R.id.view_bug})
    public void onClick(View view) {
        // A second guard on top of the injector's debouncing listener. A click that ViewUtils
        // reports as a fast repeat is ignored for every view.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_food_icon:
                if (mFoodInfo != null) {
                    LargeImageActivity.comeOnBaby(this, mFoodInfo.name, mFoodInfo
                            .large_image_url);
                }
                break;
            case R.id.ll_recipe:
                if (mFoodInfo != null) {
                    if (OWN_RECIPE.equals(mFoodInfo.recipe_type)) {
                        BooheeRecipeActivity.comeOnBaby(this, mFoodInfo.code);
                    } else if (DOUGUO_RECIPE.equals(mFoodInfo.recipe_type)) {
                        RecipeActivity.comeOnBaby(this, mFoodInfo.code);
                    }
                }
                break;
            case R.id.tv_see_more:
                // Passes scaled copies, so the screen opened here sees values for the selected
                // portion while mDataList stays unchanged. Before data arrives mDataList is empty
                // and an empty list is passed.
                IngredientInfoActivity.comeOnBaby(this, getCurrentIngredientInfo(mDataList),
                        tvUnitTitle.getText().toString());
                break;
            case R.id.view_record:
                // Recording needs a logged-in account. Otherwise the login screen opens and
                // nothing is added.
                if (!AccountUtils.isLogin()) {
                    AuthActivity.comeOnBaby(activity);
                    return;
                }
                // The fragment is added by tag with no container view. commitAllowingStateLoss
                // avoids the IllegalStateException a plain commit throws after the state is saved,
                // at the cost of the transaction not being kept in that saved state.
                SearchAddDietFragment searchAddDietFragment = SearchAddDietFragment.newInstance
                        (foodCode);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(searchAddDietFragment, "searchAddDietFragment");
                ft.commitAllowingStateLoss();
                break;
            case R.id.view_compare:
                if (mFoodInfo != null) {
                    SensorsUtils.app_food_search_comparison_ck();
                    FoodCompareActivity.comeOnBabyWithCode(activity, mFoodInfo.code);
                }
                break;
            case R.id.view_favorite:
                // collect does its own login and null checks.
                collect();
                break;
            case R.id.view_bug:
                if (!AccountUtils.isLogin()) {
                    AuthActivity.comeOnBaby(activity);
                    return;
                }
                if (mFoodInfo != null) {
                    // Appends the food code as a query parameter. For example, code "abc" gives
                    // the correction URL followed by "?foodCode=abc".
                    BrowserActivity.comeOnBaby(this, DietitianUrlUtils.getFoodCorrection() +
                            "?foodCode=" + mFoodInfo.code);
                }
                break;
        }
    }

    @OnCheckedChanged(R.id.cb_units)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Relabels the box for its new state, then changeUnits shows or hides the rows past
        // MIN_UNIT_SIZE to match.
        cbUnits.setText(isChecked ? R.string.detail_info_unit_show : R.string
                .detail_info_unit_hide);
        changeUnits();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        // Must run before any method that touches the annotated view fields, and before
        // requestData whose callback fills them.
        ButterKnife.inject(this);

        // Subscribes the onEventMainThread methods for CommentEvent and LoginEvent. It is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);

        foodCode = getIntent().getStringExtra(KEY_FOOD_CODE);
        // Finishes the activity at once if the Intent carried no food code.
        requestData();
        SensorsUtils.app_food_foods_detail_view();
    }

    /**
     * Called only from requestData's callback after mFoodInfo was parsed as non-null. initCompare
     * (inside initCalory) must run before initUnits reads llCompareContent's visibility, and
     * initIngredient must fill mDataList before initIngredientLayout draws it.
     */
    @SuppressWarnings("all")
    private void initData() {        
        setTitle(mFoodInfo.name);

        ImageLoader.loadingFoodIcon(ivFoodIcon, mFoodInfo.thumb_image_url);
        // Both radio buttons are set from the stored preference before the group listener is
        // attached, so this initial check does not trigger the unit switch below.
        rbCalory.setChecked(PrefUtils.isShowCaloryUnit());
        rbKjoule.setChecked(!PrefUtils.isShowCaloryUnit());
        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener does not read checkedId. It calls FoodUtils.changeShowUnit, then
                // redraws calory, weight, the unit label and the ingredient rows, and posts
                // UnitEvent for other subscribers.
                FoodUtils.changeShowUnit();
                tvCalory.setText(FoodUtils.showUnitValue(mFoodInfo.calory, true));
                tvWeight.setText(FoodUtils.showFoodWeight(mFoodInfo.weight, mFoodInfo.is_liquid));
                tvCaloryUnit.setText(FoodUtils.showUnitString(true));
                changeUnitInDataList();
                EventBus.getDefault().post(new UnitEvent());
            }
        });
        tvFoodName.setText(mFoodInfo.name);
        tvCalory.setText(FoodUtils.showUnitValue(mFoodInfo.calory, true));
        tvWeight.setText(FoodUtils.showFoodWeight(mFoodInfo.weight, mFoodInfo.is_liquid));
        tvCaloryUnit.setText(FoodUtils.showUnitString(true));
        initHealthAppraise();
        // Shown only for the two recipe types that onClick can open, so the row is never visible
        // without a target.
        llRecipe.setVisibility(OWN_RECIPE.equals(mFoodInfo.recipe_type) ||
                DOUGUO_RECIPE.equals(mFoodInfo.recipe_type) ? View.VISIBLE : View.GONE);
        initCalory();
        initUnitSegment();
        initIngredient();
        initIngredientLayout();
        initGiLayout();
        // TextUtils.isEmpty treats null and "" alike, so either hides the uploader line.
        if (!TextUtils.isEmpty(mFoodInfo.uploader)) {
            llUploader.setVisibility(View.VISIBLE);
            tvUploader.setText(String.format(getString(R.string.detail_upload_from), mFoodInfo
                    .uploader));
        } else {
            llUploader.setVisibility(View.GONE);
        }

    }

    private void initHealthAppraise() {
        // The appraisal section is always made visible. Only its text changes, falling back to a
        // fixed string when appraise is null or empty.
        llAppraise.setVisibility(View.VISIBLE);
        FoodUtils.switchToLightWithText(mFoodInfo.health_light, ivHealthLight);
        if (TextUtils.isEmpty(mFoodInfo.appraise)) {
            tvAppraise.setText(getString(R.string.detail_info_no_appraise));
        } else {
            tvAppraise.setText(mFoodInfo.appraise);
        }
    }

    private void initGiLayout() {
        // Hidden when gi is empty or lights is null. gl is not checked, so an empty gl still shows
        // an empty value.
        if (TextUtils.isEmpty(mFoodInfo.gi) || mFoodInfo.lights == null) {
            llGiLayout.setVisibility(View.GONE);
        } else {
            llGiLayout.setVisibility(View.VISIBLE);
            tvGiValue.setText(mFoodInfo.gi);
            tvGiLevel.setText(mFoodInfo.lights.gi);
            tvGlValue.setText(mFoodInfo.gl);
            tvGlLevel.setText(mFoodInfo.lights.gl);
        }
    }

    /**
     * Rebuilds from scratch on every call. At most the first five entries are shown as rows.
     */
    private void initIngredientLayout() {
        // Also removes the dividers that addIngredientView adds after each row, so repeated calls
        // do not stack old rows.
        llIngredient.removeAllViews();
        if (mDataList.size() > 0) {
            // For example, with eight entries only indexes 0 to 4 are drawn; with none, the layout
            // stays empty.
            for (int i = 0; i < Math.min(5, mDataList.size()); i++) {
                addIngredientView(mDataList.get(i));
            }
        }
    }

    private void addIngredientView(IngredientInfo ingredientInfo) {
        if (ingredientInfo == null) return;
        // Inflated with no parent, then added below, so each row is followed by its own divider.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_ingredient_info, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(ingredientInfo.name);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        // The "--" placeholder is shown as is, without scaling or a unit. Every other value is
        // scaled to the selected portion and followed by its unit.
        if ("--".equals(ingredientInfo.value)) {
            tvValue.setText(ingredientInfo.value);
        } else {
            tvValue.setText(String.format("%s %s", getCurrentSelectValue(ingredientInfo.value),
                    ingredientInfo.unit));
        }

        ((TextView) view.findViewById(R.id.tv_memo)).setText(ingredientInfo.memo);
        llIngredient.addView(view);
        // Passing llIngredient as the root attaches the divider directly after the row just added.
        LayoutInflater.from(activity).inflate(R.layout.subview_divider_margin, llIngredient);
    }

    /**
     * Scales a value by the selected portion's eat_weight divided by 100 and formats it to two
     * decimals. For example, value "20" with eat_weight "50" gives 20 × 0.5 = "10.00". A null or
     * non-numeric value or weight, or an out-of-range currentUnitPosition, throws inside the try,
     * and the unchanged baseValue is returned.
     */
    private String getCurrentSelectValue(String baseValue) {
        String finalValue = baseValue;
        try {
            float ev = Float.parseFloat(baseValue);
            float gr = Float.parseFloat(unitList.get(currentUnitPosition).eat_weight);
            finalValue = String.format("%.2f", ev * (gr / 100.0f));
        } catch (Exception e) {
            return baseValue;
        }
        return finalValue;
    }


    /**
     * The copy holds new IngredientInfo objects, so baseList keeps its per-100 values. An empty or
     * null list gives an empty list.
     */
    private List<IngredientInfo> getCurrentIngredientInfo(List<IngredientInfo> baseList) {
        List<IngredientInfo> list = new ArrayList<>();
        if (baseList == null || baseList.size() == 0) {
            return list;
        }
        for (IngredientInfo base : baseList) {
            IngredientInfo info = new IngredientInfo();
            info.name = base.name;
            info.unit = base.unit;
            info.memo = base.memo;
            // Only the value is scaled. name, unit and memo are copied as they are.
            info.value = getCurrentSelectValue(base.value);
            list.add(info);
        }
        return list;
    }

    private void initCalory() {
        // llCompare is hidden only when there is neither a comparison target nor any unit.
        // Otherwise both sub-sections are built, and each hides its own part when its data is
        // missing.
        boolean compareEmpty = mFoodInfo.compare == null || TextUtils.isEmpty(mFoodInfo.compare
                .target_name);
        boolean unitEmpty = mFoodInfo.units == null || mFoodInfo.units.size() == 0;
        if (compareEmpty && unitEmpty) {
            llCompare.setVisibility(View.GONE);
        } else {
            initCompare();
            initUnits();
        }
    }

    private void initCompare() {
        FoodCompare compare = mFoodInfo.compare;
        if (compare != null && !TextUtils.isEmpty(compare.target_name)) {
            ImageLoader.loadingCompare(ivCompare, compare.target_image_url);
            tvCompateAmount.setText(compare.amount1);
            // Concatenates with no separators except around the ≈ sign. For example, amount0
            // "100", unit0 "g", name "Apple", amount1 "1", unit1 "pc", target "Pear" gives
            // "100gApple ≈ 1pcPear".
            tvCompareInfo.setText(compare.amount0 + compare.unit0 + mFoodInfo.name + " ≈ " +
                    compare.amount1 + compare.unit1 + compare.target_name);
        } else {
            llCompareContent.setVisibility(View.GONE);
        }
    }

    private void initUnits() {
        // Cleared first, so a reload after CommentEvent does not duplicate rows.
        llUnitsItem.removeAllViews();
        List<Unit> units = mFoodInfo.units;
        if (units != null && units.size() > 0) {
            int length = units.size();
            // A literal 2, matching MIN_UNIT_SIZE. The show-more box appears only when some rows
            // would start hidden.
            llUnitsCheckbox.setVisibility(length > 2 ? View.VISIBLE : View.GONE);
            Unit tmp;
            float calory = Float.parseFloat(mFoodInfo.calory);
            int unitCalory;
            LayoutInflater mInflater = LayoutInflater.from(this);
            for (int i = 0; i < length; i++) {
                tmp = units.get(i);
                try {
                    // Calories for this portion, truncated toward zero by the int cast. For
                    // example, calory "52" and eat_weight "33" give 52 × 0.33 ≈ 17.16, shown as
                    // 17.
                    unitCalory = (int) (calory * (Float.parseFloat(tmp.eat_weight) / 100));
                    View unitView = mInflater.inflate(R.layout.item_detail_unit, null);
                    ((TextView) unitView.findViewById(R.id.tv_unit)).setText(String.format(
                            getString(R.string.detail_info_unit_unit), stringToInt(tmp.unit)));
                    ((TextView) unitView.findViewById(R.id.tv_weight)).setText(String.format(
                            getString(R.string.detail_info_unit_weight), stringToInt(tmp.weight)));
                    ((TextView) unitView.findViewById(R.id.tv_calory)).setText(String.format
                            (getString(R.string.detail_info_unit_calory), unitCalory));
                    // Rows past the first MIN_UNIT_SIZE start hidden until changeUnits reveals
                    // them.
                    unitView.setVisibility(i < MIN_UNIT_SIZE ? View.VISIBLE : View.GONE);
                    // The first row's divider is dropped when the comparison block above it was
                    // hidden, which requires initCompare to have run already.
                    if (i == 0 && llCompareContent.getVisibility() == View.GONE) {
                        unitView.findViewById(R.id.unit_divider).setVisibility(View.GONE);
                    }
                    llUnitsItem.addView(unitView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            llUnits.setVisibility(View.GONE);
        }
    }

    /**
     * Cuts the text at the first '.' without rounding. For example, "12.9" gives "12" and ".5"
     * gives "". Null or empty input gives "".
     */
    private String stringToInt(String value) {
        String fix = value;
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.contains(".")) {
            fix = value.substring(0, value.indexOf("."));
        }
        return fix;
    }

    private void changeUnits() {
        int totalSize = llUnitsItem.getChildCount();
        // Uses the rows actually added. With two or fewer there is nothing to toggle, so the box
        // is hidden.
        if (totalSize <= MIN_UNIT_SIZE) {
            llUnitsCheckbox.setVisibility(View.GONE);
        } else {
            boolean isShow = cbUnits.isChecked();
            // For example, four rows with the box checked make rows 2 and 3 visible; unchecked
            // hides them again. Rows 0 and 1 are never touched.
            for (int i = MIN_UNIT_SIZE; i < totalSize; i++) {
                View view = llUnitsItem.getChildAt(i);
                if (view != null) {
                    view.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private void initUnitSegment() {
        // Rebuilt on each load. The fixed entry always comes first, so tab 0 exists even when the
        // food has no units.
        unitList.clear();
        unitList.add(new Unit("每100", "克", "100", "", "100"));
        if (!ListUtil.isEmpty(mFoodInfo.units)) {
            unitList.addAll(mFoodInfo.units);
        }
        if (unitList != null && unitList.size() > 0) {
            final String[] mTitles = new String[unitList.size()];
            for (int i = 0; i < unitList.size(); i++) {
                // Each title is the unit's amount followed by its unit text, built in unitList
                // order so tab positions match list indexes.
                mTitles[i] = unitList.get(i).amount + unitList.get(i).unit;
            }
            stlUnit.setTabData(mTitles);

            stlUnit.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Besides the title, stores the position used by getCurrentSelectValue and
                    // redraws the rows at the new scale.
                    tvUnitTitle.setText(mTitles[position]);
                    currentUnitPosition = position;
                    initIngredientLayout();
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }
    }

    private void initIngredient() {
        // Fills mDataList from the food's ingredient data, adds the data from lights, then sorts
        // it. The sort comes last so it sees the complete rows.
        FoodUtils.initIngredient(mDataList, mFoodInfo.ingredient);
        FoodUtils.setIngredientInfo(mDataList, mFoodInfo.lights);
        FoodUtils.sortIngredientInfo(mDataList);
    }

    private void requestData() {
        // Without a code there is nothing to load, so the screen closes.
        if (TextUtils.isEmpty(foodCode)) {
            finish();
            return;
        }
        // For example, code "abc" requests "/fb/v1/foods/abc/mode_show" from the "food" client.
        String url = String.format("/fb/v1/foods/%s/mode_show", foodCode);
        // Paired with dismissLoading in the callback's finish, which JsonCallback runs after the
        // request.
        showLoading();
        BooheeClient.build("food").get(url, new JsonCallback(this) {
            @Override
            public void ok(JSONObject jsonObject) {
                // A null result leaves the screen unfilled and only shows a message.
                mFoodInfo = FoodInfo.parse(jsonObject.toString(), FoodInfo.class);
                if (mFoodInfo != null) {
                    initData();
                    // Runs after initData because mDataList is filled inside it. It relabels the
                    // energy row for the current unit and redraws the rows.
                    changeUnitInDataList();
                    requestIsCollection(mFoodInfo.id);
                } else {
                    LogUtils.showLong("Data error!");
                }
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        }, this);
    }

    private void requestIsCollection(int foodId) {
        // When logged out no request is made, so isCollection and the button keep their current
        // state.
        if (!AccountUtils.isLogin()) {
            return;
        }
        showLoading();
        String url = String.format("/v2/favorite_foods/%s?token=%s", foodId, AccountUtils.getToken());
        BooheeClient.build("ifood").get(url, new JsonCallback(this) {
            @Override
            public void ok(JSONObject jsonObject) {
                try {
                    // optBoolean gives false when "status" is missing, so a response without it
                    // shows the food as not a favourite.
                    isCollection = jsonObject.optBoolean("status");
                    if (isCollection) {
                        MobclickAgent.onEvent(DetailInfoActivity.this.mContext, "click_fav");
                        viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                                .ic_food_detail_favorite_selected, 0, 0);
                        viewFavorite.setText(R.string.detail_collection);
                    } else {
                        MobclickAgent.onEvent(DetailInfoActivity.this.mContext, "click_un_fav");
                        viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                                .ic_food_detail_favorite_normal, 0, 0);
                        viewFavorite.setText(R.string.detail_uncollection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                // On failure the message is shown and isCollection is left as it was.
                LogUtils.showLong(msg);
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        }, this);
    }

    /**
     * Looks for the first ingredient whose unit is the energy unit not currently selected,
     * relabels it to the selected one and recomputes its value from mFoodInfo.calory. The loop
     * stops at that first match, and rows already in the selected unit are left alone. The rows
     * are always redrawn afterwards.
     */
    private void changeUnitInDataList() {
        for (IngredientInfo ingredientInfo : mDataList) {
            if (FoodUtils.isShowCaloryUnit() && getString(R.string.common_unit_kjoule).equals
                    (ingredientInfo.unit)) {
                ingredientInfo.unit = getString(R.string.common_unit_calory);
                ingredientInfo.value = String.valueOf(FoodUtils.showUnitValue(mFoodInfo.calory,
                        true));
                break;
            } else if (!FoodUtils.isShowCaloryUnit() && getString(R.string.common_unit_calory)
                    .equals(ingredientInfo.unit)) {
                ingredientInfo.unit = getString(R.string.common_unit_kjoule);
                ingredientInfo.value = String.valueOf(FoodUtils.showUnitValue(mFoodInfo.calory,
                        true));
                break;
            }
        }
        initIngredientLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the response is usually still pending and mFoodInfo is null, so the
        // first status check comes from requestData's callback instead.
        if (mFoodInfo != null) {
            requestIsCollection(mFoodInfo.id);
        }
    }

    public void onEventMainThread(CommentEvent event) {
        // A comment event reloads the whole food, which runs initData again.
        requestData();
    }

    public void onEventMainThread(LoginEvent event) {
        // After logging in, the favourite state is fetched again, since it was skipped while
        // logged out.
        if (mFoodInfo != null) {
            requestIsCollection(mFoodInfo.id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes so EventBus no longer calls this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void collect() {
        if (!AccountUtils.isLogin()) {
            AuthActivity.comeOnBaby(this);
            return;
        }
        // Stays inactive until the food has loaded, since the request needs its id and code.
        if (mFoodInfo == null) return;
        String url;
        int methodType;
        JsonParams params = null;
        // Request methods: 3 = DELETE, 1 = POST
        if (isCollection) {
            // Removing uses the food id and token in the URL and sends no body.
            url = String.format("/v2/favorite_foods/%s?token=%s", mFoodInfo.id, AccountUtils.getToken());
            methodType = 3;
        } else {
            // Adding sends the food id, code and token as parameters.
            url = "/v2/favorite_foods/";
            methodType = 1;
            params = new JsonParams();
            params.put("food_id", mFoodInfo.id);
            params.put("code", mFoodInfo.code);
            params.put("token", AccountUtils.getToken());
        }
        showLoading();
        BooheeClient.build("ifood").sendRequest(methodType, url, params,
                new JsonCallback(this) {
                    @Override
                    public void ok(JSONObject response) {
                        // Flips the state from the value isCollection holds when the response
                        // arrives, then updates the button and posts FoodFavoriteEvent for other
                        // subscribers.
                        if (isCollection) {
                            isCollection = false;
                            viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                                    .ic_food_detail_favorite_normal, 0, 0);
                            viewFavorite.setText(R.string.detail_uncollection);
                        } else {
                            isCollection = true;
                            viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                                    .ic_food_detail_favorite_selected, 0, 0);
                            viewFavorite.setText(R.string.detail_collection);
                        }
                        EventBus.getDefault().post(new FoodFavoriteEvent());
                    }

                    @Override
                    public void fail(String msg) {
                        LogUtils.showLong(msg);
                        // Asks the server again after a failure, so the button matches its real
                        // state.
                        requestIsCollection(mFoodInfo.id);
                    }

                    @Override
                    public void finish() {
                        dismissLoading();
                    }
                }, this);
    }

    @SuppressWarnings("all")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button behaves like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void comeOnBaby(Context context, String foodCode) {
        // An empty code shows an error and starts nothing, so onCreate always receives a code when
        // launched this way.
        if (TextUtils.isEmpty(foodCode)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        MobclickAgent.onEvent(context, "view_food_detail");
        Intent intent = new Intent(context, DetailInfoActivity.class);
        // onCreate reads this extra back under the same key.
        intent.putExtra(KEY_FOOD_CODE, foodCode);
        context.startActivity(intent);
    }
}

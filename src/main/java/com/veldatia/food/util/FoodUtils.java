package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.model.Ingredient;
import com.veldatia.food.model.IngredientInfo;
import com.veldatia.food.model.Lights;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * How foods are shown: energy in kcal or kJ (the user's choice), nutrient values, weights, meal
 * names and health lights.
 */
public class FoodUtils {

    /** 1 kcal = 4.184 kJ. */
    private static final double   JOULE_PER_CALORY = 4.184;
    /** Health light 1 (recommended), 2 (moderate), 3 (eat less). */
    private static final int[]    LIGHT_COLORS     = {0xFF5CC36B, 0xFFF7B52C, 0xFFF0604D};
    private static final String[] LIGHT_TEXTS      = {"推荐", "适量", "少吃"};

    public static boolean isShowCaloryUnit() {
        return PrefUtils.isShowCaloryUnit();
    }

    /**
     * Switches the shown energy unit between kcal and kJ.
     */
    public static void changeShowUnit() {
        PrefUtils.setShowCaloryUnit(!PrefUtils.isShowCaloryUnit());
    }

    public static double calory2Joule(float calory) {
        return calory * JOULE_PER_CALORY;
    }

    /**
     * An energy value given in kcal, in the unit the user chose: the whole part when isInteger,
     * else one decimal. Text that is no number is returned as it is.
     */
    public static String showUnitValue(String calory, boolean isInteger) {
        double value;
        try {
            value = Double.parseDouble(calory);
        } catch (NullPointerException | NumberFormatException e) {
            return calory;
        }
        if (!isShowCaloryUnit()) {
            value = value * JOULE_PER_CALORY;
        }
        return isInteger ? String.valueOf((long) value) : formatPoint(String.valueOf(value));
    }

    /**
     * 千卡 or 千焦 by the user's choice (kcal or kJ when not isChinese).
     */
    public static String showUnitString(boolean isChinese) {
        if (isShowCaloryUnit()) {
            return isChinese ? "千卡" : "kcal";
        }
        return isChinese ? "千焦" : "kJ";
    }

    /**
     * The amount an energy value is given for, e.g. 每100克 or 每100毫升.
     */
    public static String showFoodWeight(String weight, boolean isLiquid) {
        return "每" + weight + (isLiquid ? "毫升" : "克");
    }

    /**
     * Energy unit and amount together, e.g. 千卡/每100克.
     */
    public static String changeUnitAndWeight(String weight, boolean isLiquid, boolean isChinese) {
        return showUnitString(isChinese) + "/" + showFoodWeight(weight, isLiquid);
    }

    /**
     * The unit's own name, or 克/毫升 when it has none.
     */
    public static String getUnit(String unitName, boolean isLiquid) {
        if (TextUtils.isEmpty(unitName)) {
            return isLiquid ? "毫升" : "克";
        }
        return unitName;
    }

    /**
     * Cuts the decimals off: "52.8" gives "52".
     */
    public static String subPoint(String value) {
        if (value == null || !value.contains(".")) {
            return value;
        }
        return value.substring(0, value.indexOf("."));
    }

    /**
     * One decimal, rounded half up: "1.25" gives "1.3", "12" gives "12.0". Text that is no
     * number is returned as it is.
     */
    public static String formatPoint(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NullPointerException | NumberFormatException e) {
            return value;
        }
    }

    /**
     * The meal of a time_type: 1-3 the three meals, 6-8 the snacks after each.
     */
    public static String getDietName(Context context, int timeType) {
        switch (timeType) {
            case FoodAnalysisActivity.TIME_TYPE_BREAKFAST:
                return "早餐";
            case FoodAnalysisActivity.TIME_TYPE_LUNCH:
                return "午餐";
            case FoodAnalysisActivity.TIME_TYPE_DINNER:
                return "晚餐";
            case FoodAnalysisActivity.TIME_TYPE_SNACKS_BREAKFAST:
                return "上午加餐";
            case FoodAnalysisActivity.TIME_TYPE_SNACKS_LUNCH:
                return "下午加餐";
            case FoodAnalysisActivity.TIME_TYPE_SNACKS_DINNER:
                return "晚上加餐";
            default:
                return "";
        }
    }

    /**
     * A dot in the light's color; the view is hidden for a food without a light.
     */
    public static void switchToLight(int light, ImageView view) {
        if (light < 1 || light > LIGHT_COLORS.length) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(LIGHT_COLORS[light - 1]);
        int size = ViewUtils.dip2px(view.getContext(), 10);
        dot.setSize(size, size);
        view.setImageDrawable(dot);
    }

    /**
     * The dot followed by its word (推荐, 适量, 少吃).
     */
    public static void switchToLightWithText(int light, ImageView view) {
        if (light < 1 || light > LIGHT_COLORS.length) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Context context = view.getContext();
        String text = LIGHT_TEXTS[light - 1];
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(LIGHT_COLORS[light - 1]);
        paint.setTextSize(ViewUtils.dip2px(context, 13));
        int height = ViewUtils.dip2px(context, 20);
        Bitmap bitmap = Bitmap.createBitmap(height + (int) Math.ceil(paint.measureText(text)), height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(height / 2f, height / 2f, height * 0.25f, paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, height, height / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        view.setImageBitmap(bitmap);
    }

    /**
     * One row per nutrient of a food, per 100 g: energy in the unit the user chose, "--" where
     * the food has no value.
     */
    public static void initIngredient(List<IngredientInfo> list, Ingredient ingredient) {
        list.clear();
        if (ingredient == null) {
            return;
        }
        addIngredient(list, "热量", showUnitValue(ingredient.getCalory(), true), showUnitString(true));
        addIngredient(list, "蛋白质", ingredient.getProtein(), "克");
        addIngredient(list, "脂肪", ingredient.getFat(), "克");
        addIngredient(list, "碳水化合物", ingredient.getCarbohydrate(), "克");
        addIngredient(list, "膳食纤维", ingredient.getFiber_dietary(), "克");
        addIngredient(list, "维生素A", ingredient.getVitamin_a(), "IU");
        addIngredient(list, "维生素C", ingredient.getVitamin_c(), "毫克");
        addIngredient(list, "维生素E", ingredient.getVitamin_e(), "毫克");
        addIngredient(list, "胡萝卜素", ingredient.getCarotene(), "微克");
        addIngredient(list, "硫胺素", ingredient.getThiamine(), "毫克");
        addIngredient(list, "核黄素", ingredient.getLactoflavin(), "毫克");
        addIngredient(list, "烟酸", ingredient.getNiacin(), "毫克");
        addIngredient(list, "胆固醇", ingredient.getCholesterol(), "毫克");
        addIngredient(list, "镁", ingredient.getMagnesium(), "毫克");
        addIngredient(list, "钙", ingredient.getCalcium(), "毫克");
        addIngredient(list, "铁", ingredient.getIron(), "毫克");
        addIngredient(list, "锌", ingredient.getZinc(), "毫克");
        addIngredient(list, "铜", ingredient.getCopper(), "毫克");
        addIngredient(list, "锰", ingredient.getManganese(), "毫克");
        addIngredient(list, "钾", ingredient.getKalium(), "毫克");
        addIngredient(list, "磷", ingredient.getPhosphor(), "毫克");
        addIngredient(list, "钠", ingredient.getNatrium(), "毫克");
        addIngredient(list, "硒", ingredient.getSelenium(), "微克");
    }

    private static void addIngredient(List<IngredientInfo> list, String name, String value, String unit) {
        IngredientInfo info = new IngredientInfo();
        info.name = name;
        info.value = TextUtils.isEmpty(value) ? "--" : value;
        info.unit = unit;
        list.add(info);
    }

    /**
     * Puts the food's rating (e.g. 低, 高) of energy, protein, fat, carbohydrate and fiber in the
     * memo of their rows.
     */
    public static void setIngredientInfo(List<IngredientInfo> list, Lights lights) {
        if (lights == null) {
            return;
        }
        for (IngredientInfo info : list) {
            if ("热量".equals(info.name)) {
                info.memo = lights.calory;
            } else if ("蛋白质".equals(info.name)) {
                info.memo = lights.protein;
            } else if ("脂肪".equals(info.name)) {
                info.memo = lights.fat;
            } else if ("碳水化合物".equals(info.name)) {
                info.memo = lights.carbohydrate;
            } else if ("膳食纤维".equals(info.name)) {
                info.memo = lights.fiber_dietary;
            }
        }
    }

    /**
     * Rows without a value ("--") go to the end; the others keep their order.
     */
    public static void sortIngredientInfo(List<IngredientInfo> list) {
        Collections.sort(list, new Comparator<IngredientInfo>() {
            @Override
            public int compare(IngredientInfo a, IngredientInfo b) {
                return Boolean.compare("--".equals(a.value), "--".equals(b.value));
            }
        });
    }
}

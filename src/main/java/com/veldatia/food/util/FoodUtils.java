package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.math.BigDecimal;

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
            case 1:
                return "早餐";
            case 2:
                return "午餐";
            case 3:
                return "晚餐";
            case 6:
                return "上午加餐";
            case 7:
                return "下午加餐";
            case 8:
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
}

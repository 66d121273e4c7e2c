// Stand-in for the maker's in-house diet keyboard module (com.booheee.view.keyboard, not
// published): shows the amount with its unit and energy, a row of units to pick from, and a number
// pad. The amount is in the chosen unit; its energy is amount × the unit's grams (eat_weight) × kcal
// per gram. The listener hears the result when init() sets it up and after every key or unit tap.
// The first key after init() starts a new amount. It reads no XML attributes.
package com.booheee.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DietKeyboard extends LinearLayout {

    private static final int ACCENT = Color.parseColor("#00CDA2");
    private static final int TEXT = Color.parseColor("#373D52");
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除"};

    private final float density;
    private final TextView amountView;
    private final TextView caloryView;
    private final LinearLayout unitRow;
    private final List<Unit> units = new ArrayList<>();
    private OnDietResultListener listener;
    private Unit unit;
    private float caloryPerGram;
    private String input = "";
    private boolean fresh;

    public DietKeyboard(Context context) {
        this(context, null);
    }

    public DietKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        int pad = dp(12);

        LinearLayout display = new LinearLayout(context);
        display.setGravity(Gravity.CENTER_VERTICAL);
        display.setPadding(pad, pad, pad, pad);
        amountView = text(22, TEXT);
        caloryView = text(15, ACCENT);
        caloryView.setGravity(Gravity.END);
        display.addView(amountView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        display.addView(caloryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(display, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        HorizontalScrollView unitScroll = new HorizontalScrollView(context);
        unitScroll.setHorizontalScrollBarEnabled(false);
        unitRow = new LinearLayout(context);
        unitRow.setPadding(pad, 0, pad, pad);
        unitScroll.addView(unitRow);
        addView(unitScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        keys.setBackgroundColor(Color.parseColor("#F5F6FA"));
        for (final String key : KEYS) {
            TextView keyView = text(20, TEXT);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setPadding(0, pad, 0, pad);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            keys.addView(keyView, params);
        }
        addView(keys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnResultListener(OnDietResultListener listener) {
        this.listener = listener;
    }

    public void init(float amount, float caloryPerGram, Unit selected, List<Unit> units) {
        this.caloryPerGram = caloryPerGram;
        this.units.clear();
        this.units.addAll(units);
        this.unit = selected;
        this.input = format(amount);
        this.fresh = true;
        unitRow.removeAllViews();
        for (final Unit u : this.units) {
            TextView chip = text(14, TEXT);
            chip.setText(u.unit_name);
            chip.setPadding(dp(12), dp(4), dp(12), dp(4));
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    unit = u;
                    update();
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = dp(8);
            unitRow.addView(chip, params);
        }
        update();
    }

    private void press(String key) {
        if (unit == null) {
            return;
        }
        if (fresh) {
            input = "";
            fresh = false;
        }
        if ("删除".equals(key)) {
            input = input.isEmpty() ? "" : input.substring(0, input.length() - 1);
        } else if (".".equals(key)) {
            if (!input.contains(".")) {
                input = (input.isEmpty() ? "0" : input) + ".";
            }
        } else {
            int dot = input.indexOf('.');
            boolean full = dot >= 0 ? input.length() - dot > 1 : input.length() >= 4;
            if (!full) {
                input = "0".equals(input) ? key : input + key;
            }
        }
        update();
    }

    private void update() {
        float amount = amount();
        float grams = amount * parse(unit.eat_weight);
        float calory = grams * caloryPerGram;
        amountView.setText((input.isEmpty() ? "0" : input) + unit.unit_name);
        caloryView.setText(Math.round(calory) + "千卡");
        for (int i = 0; i < unitRow.getChildCount(); i++) {
            TextView chip = (TextView) unitRow.getChildAt(i);
            boolean selected = units.get(i) == unit;
            chip.setTextColor(selected ? Color.WHITE : TEXT);
            chip.setBackgroundColor(selected ? ACCENT : Color.parseColor("#F5F6FA"));
        }
        if (listener != null) {
            listener.onResult(amount, calory, unit.unit_id, unit.unit_name);
        }
    }

    private float amount() {
        return input.isEmpty() || ".".equals(input) ? 0f : parse(input);
    }

    private static float parse(String number) {
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    private static String format(float amount) {
        return amount == (int) amount ? String.valueOf((int) amount) : String.valueOf(amount);
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * density);
    }
}

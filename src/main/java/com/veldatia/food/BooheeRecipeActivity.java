/*
 * Loads one recipe by food code and shows it: onCreate binds the views, logs a view event, shows
 * the loading dialog and requests the recipe. The ok callback hands the JSON to showRecipe, and
 * finish dismisses the dialog. showRecipe sets the title, name and image, joins the materials into
 * one text block and builds one numbered TextView per step. comeOnBaby refuses an empty code
 * before starting the screen.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.util.Event;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自有菜谱：一个食物的做法，用料和步骤（recipe_type 为 "own" 的食物）。
 */
public class BooheeRecipeActivity extends SwipeBackActivity {

    public static final String KEY_FOOD_CODE = "key_food_code";

    private ImageView ivRecipe;
    private TextView tvName;
    private TextView tvMaterials;
    private LinearLayout llSteps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boohee_recipe);
        ivRecipe = (ImageView) findViewById(R.id.iv_recipe);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMaterials = (TextView) findViewById(R.id.tv_materials);
        llSteps = (LinearLayout) findViewById(R.id.ll_steps);
        MobclickAgent.onEvent(this, Event.VIEW_RECIPE);
        showLoading();
        // The code comes from the launching intent; comeOnBaby only starts this screen with a
        // non-empty one.
        Api.getWholeFoodsRecipe(getIntent().getStringExtra(KEY_FOOD_CODE), this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                showRecipe(object);
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * The answer: name, image_url, materials [{name, amount}] and steps [text].
     */
    private void showRecipe(JSONObject recipe) {
        setTitle(recipe.optString("name"));
        tvName.setText(recipe.optString("name"));
        ImageLoader.loadingRecipe(ivRecipe, recipe.optString("image_url"));
        StringBuilder materials = new StringBuilder();
        JSONArray materialArray = recipe.optJSONArray("materials");
        // optJSONArray gives null for a missing key, so the null check in the loop condition turns
        // a missing list into empty text rather than an error.
        for (int i = 0; materialArray != null && i < materialArray.length(); i++) {
            JSONObject material = materialArray.optJSONObject(i);
            // One line per material, with name and amount two spaces apart and a newline only
            // before the second and later ones; [{egg, 2}, {flour, 100g}] gives "egg  2\nflour
            // 100g".
            materials.append(i == 0 ? "" : "\n").append(material.optString("name")).append("  ")
                    .append(material.optString("amount"));
        }
        tvMaterials.setText(materials);
        // Clears earlier steps so a repeated call does not append a second copy.
        llSteps.removeAllViews();
        JSONArray steps = recipe.optJSONArray("steps");
        for (int i = 0; steps != null && i < steps.length(); i++) {
            TextView step = new TextView(this);
            step.setPadding(0, 0, 0, ViewUtils.dip2px(this, 8));
            // Steps are numbered from 1: ["Boil water", "Add noodles"] yields "1. Boil water" and
            // "2. Add noodles", each with 8dp of space below.
            step.setText((i + 1) + ". " + steps.optString(i));
            llSteps.addView(step);
        }
    }

    public static void comeOnBaby(Context context, String foodCode) {
        if (TextUtils.isEmpty(foodCode)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        Intent intent = new Intent(context, BooheeRecipeActivity.class);
        intent.putExtra(KEY_FOOD_CODE, foodCode);
        context.startActivity(intent);
    }
}

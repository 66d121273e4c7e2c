/*
 * Screen that lists the nutrients passed in its intent, with a heading text above the list.
 * comeOnBaby builds that intent, and onCreate reads the same two keys back, then binds each row's
 * name, value with unit, and memo.
 */
package com.veldatia.food.ui.ingredient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.SwipeBackActivity;
import com.veldatia.food.adapter.SimpleBaseAdapter;
import com.veldatia.food.model.IngredientInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部营养成分：食物详情页的营养素表（已按所选单位换算），unitTitle 说明是多少份量的含量。
 */
public class IngredientInfoActivity extends SwipeBackActivity {

    private static final String KEY_INGREDIENT_LIST = "key_ingredient_list";
    private static final String KEY_UNIT_TITLE = "key_unit_title";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient_info);
        ((TextView) findViewById(R.id.tv_unit_title)).setText(getIntent().getStringExtra(KEY_UNIT_TITLE));
        // Read under the key comeOnBaby writes; the cast is unchecked, so the extra must hold
        // IngredientInfo items.
        List<IngredientInfo> list = (List<IngredientInfo>) getIntent().getSerializableExtra(KEY_INGREDIENT_LIST);
        ((ListView) findViewById(R.id.lv_ingredient)).setAdapter(new SimpleBaseAdapter<IngredientInfo>(this, list) {
            @Override
            public int getItemResource() {
                return R.layout.item_ingredient_info;
            }

            @Override
            public View getItemView(int position, View convertView, ViewHolder holder) {
                IngredientInfo info = getItem(position);
                ((TextView) holder.getView(R.id.tv_name)).setText(info.name);
                // "--" means no data and is shown without a unit.
                ((TextView) holder.getView(R.id.tv_value)).setText("--".equals(info.value) ? info.value
                        : info.value + " " + info.unit);
                ((TextView) holder.getView(R.id.tv_memo)).setText(info.memo);
                return convertView;
            }
        });
    }

    public static void comeOnBaby(Context context, List<IngredientInfo> list, String unitTitle) {
        Intent intent = new Intent(context, IngredientInfoActivity.class);
        // Copied into an ArrayList because putExtra needs a Serializable and the List interface is
        // not one; each IngredientInfo must be Serializable too for the extra to be written.
        intent.putExtra(KEY_INGREDIENT_LIST, new ArrayList<>(list));
        intent.putExtra(KEY_UNIT_TITLE, unitTitle);
        context.startActivity(intent);
    }
}

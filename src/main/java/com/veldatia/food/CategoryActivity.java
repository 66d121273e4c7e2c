/*
 * Lists all entries of one category kind in a grid: onCreate reads the kind from the intent, wires
 * a CategoryAdapter to the shared mCategories list and starts loadData. The request fills in the
 * screen title and appends the parsed categories to that same list before notifying the adapter. A
 * tap passes the kind and the tapped entry to FoodSortListActivity.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veldatia.food.adapter.CategoryAdapter;
import com.veldatia.food.model.Category;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一类分类（食物分类、品牌、连锁餐饮、时令、标签…）的全部条目；点一个打开它的食物列表。
 */
public class CategoryActivity extends SwipeBackActivity {

    public static final String KEY_KIND = "key_kind";

    private String mKind;
    /**
     * Shared by the adapter and the click handler, so a grid position indexes the same entry in
     * both; it is only ever appended to, never replaced.
     */
    private List<Category> mCategories = new ArrayList<>();
    private CategoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        mKind = getIntent().getStringExtra(KEY_KIND);
        GridView gvCategory = (GridView) findViewById(R.id.gv_category);
        mAdapter = new CategoryAdapter(this, mKind, mCategories);
        gvCategory.setAdapter(mAdapter);
        gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodSortListActivity.comeOnBaby(activity, mKind, mCategories.get(position));
            }
        });
        loadData();
    }

    private void loadData() {
        showLoading();
        // The kind fills the placeholder in the CATEGORIES_KIND path, which is requested through
        // the client built for "food".
        BooheeClient.build("food").get(String.format(Api.CATEGORIES_KIND, mKind), new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                setTitle(object.optString("title"));
                // The categories field arrives as a JSON string; a null parse result leaves the
                // grid unchanged.
                List<Category> categories = FastJsonUtils.parseList(object.optString("categories"), Category.class);
                if (categories != null) {
                    mCategories.addAll(categories);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        }, this);
    }

    public static void start(Context context, String kind) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(KEY_KIND, kind);
        context.startActivity(intent);
    }
}

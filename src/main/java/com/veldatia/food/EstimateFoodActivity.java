/*
 * Static reference screen: it sets the toolbar title and shows each string of the estimate_food
 * array as one row of a simple list, with no click handling. comeOnBaby only starts it.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;

/**
 * 估算食物重量：用手和常见物件比出一份食物大约多少克，记录饮食时按它填数量。
 */
public class EstimateFoodActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_food);
        setToolbarTitle("估算食物重量");
        ListView listView = (ListView) findViewById(R.id.lv_estimate);
        // The rows come straight from the string resource, so changes to the list belong there,
        // not here.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.estimate_food)));
    }

    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, EstimateFoodActivity.class));
    }
}

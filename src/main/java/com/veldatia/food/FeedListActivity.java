/*
 * Lists the goods links of the feed article last loaded on the detail screen. It takes no intent
 * extras and instead reads the feed JSON that FeedDetailActivity stored through PrefUtils. The
 * food_links array of that JSON is parsed into FoodLink objects and shown in a vertical
 * RecyclerView through FeedShoppingInfoAdapter. When nothing usable is found the screen closes
 * right away.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.adapter.FeedShoppingInfoAdapter;
import com.veldatia.food.model.FoodLink;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedListActivity extends SwipeBackActivity {

    /**
     * This starts empty and is replaced by the parsed list; it can be null if parsing yields
     * nothing.
     */
    private List<FoodLink> foodLinks = new ArrayList<>();
    @InjectView(R.id.rv_feed_list)
    RecyclerView rvList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        // View injection must come after setContentView and before initView, which uses rvList in
        // initData.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        try {
            // Expects the stored feed info JSON with a "food_links" array. An empty or unparsed
            // list closes the screen. A JSONException is printed and also closes the screen.
            JSONObject object = new JSONObject(PrefUtils.getFoodList());
            // getString returns the array as JSON text, which parseList turns into objects. A
            // missing key throws JSONException and leads to the catch.
            foodLinks = FastJsonUtils.parseList(object.getString("food_links").toString(), FoodLink.class);
            if (foodLinks != null && foodLinks.size() > 0) {
                initData();
            } else {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }


    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        // The adapter receives the parsed list, which the guard above has checked is non-empty.
        FeedShoppingInfoAdapter adapter = new FeedShoppingInfoAdapter(this, foodLinks);
        rvList.setAdapter(adapter);
    }


    /**
     * No extras are passed, so the list shown is whatever PrefUtils holds when the screen opens.
     */
    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, FeedListActivity.class));
    }
}

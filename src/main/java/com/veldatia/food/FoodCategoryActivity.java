/*
 * Shows a screen that hosts one NewToolsFragment inside the fragment_container view. onCreate sets
 * the layout and then calls initView, which adds the fragment, or shows it if hidden, in a single
 * transaction. comeOnBaby starts this activity from any Context.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.veldatia.food.fragment.NewToolsFragment;

public class FoodCategoryActivity extends SwipeBackActivity {

    private NewToolsFragment newToolsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_category);
        initView();
    }

    /**
     * The fragment is created at most once per activity instance. It is added only if not yet
     * attached and shown only if hidden, so a repeated call does not stack a second copy.
     * commitAllowingStateLoss lets the commit proceed even after state has been saved. Any
     * exception is only printed, leaving the container empty.
     */
    private void initView() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (newToolsFragment == null) {
                newToolsFragment = NewToolsFragment.newInstance();
            }
            if (!newToolsFragment.isAdded()) {
                transaction.add(R.id.fragment_container, newToolsFragment);
            }
            if (newToolsFragment.isHidden()) {
                transaction.show(newToolsFragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void comeOnBaby(Context context) {
        Intent intent = new Intent(context, FoodCategoryActivity.class);
        context.startActivity(intent);
    }
}

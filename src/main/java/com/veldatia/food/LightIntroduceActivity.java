/*
 * Static explanation screen: onCreate only inflates activity_light_introduce, which holds all the
 * content, and comeOnBaby starts it.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 健康灯说明：绿、黄、红三种灯各代表什么。
 */
public class LightIntroduceActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_introduce);
    }

    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, LightIntroduceActivity.class));
    }
}

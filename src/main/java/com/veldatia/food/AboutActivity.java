/*
 * Shows the about screen: it inflates the layout and fills the version label with the installed
 * version name from SystemUtils, prefixed with "V ", so a version name of 3.1 reads "V 3.1". Other
 * screens open it through start.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldatia.food.util.SystemUtils;

/**
 * 关于我们：应用图标、名称和版本号。
 */
public class AboutActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_about_version)).setText("V " + SystemUtils.getVersionName(this));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}

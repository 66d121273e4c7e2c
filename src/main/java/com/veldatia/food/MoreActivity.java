/*
 * Shows the app version and turns taps into actions: launching related apps, the about page, an
 * email composer, sharing the app, or opening the store listing. onClick runs the action for the
 * tapped view and then records the tap for analytics, including taps on ids it does not handle.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.SystemUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends SwipeBackActivity {

    TextView versionText;

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_boohee:
                AppUtils.launchBoohee(this);
                break;
            case R.id.view_light:
                AppUtils.launchLight(this);
                break;
            case R.id.rl_about:
                AboutActivity.start(this);
                break;
            case R.id.tv_advice:
                AppUtils.sendEmail(activity);
                break;
            case R.id.tv_share:
                // Sharing is counted as its own analytics event before the share sheet opens.
                MobclickAgent.onEvent(ctx, "click_share_app");
                shareApp();
                break;
            case R.id.tv_score:
                openMarket();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void shareApp() {
        // Passes a fixed title, promotional text, download link and icon image to
        // MobUtils.onKeyShare.
        MobUtils.onKeyShare(this, "最全的食物数据App", "我用了“薄荷营养师”这个App，吃东西再也不用麻麻担心了！哪个热量低，蛋白质丰富，营养价值高，我咻咻就查到。真实有效的数据，吃的更健康！传送门>>>", "http://a.app.qq.com/o/simple.jsp?pkgname=com.veldatia.food", "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256");
    }

    /**
     * Needs only a Context; the intent carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        versionText = (TextView) findViewById(R.id.tv_version);
        // Displayed as "V " followed by the version name, for example "V 1.2".
        versionText.setText("V " + SystemUtils.getVersionName(this));
    }

    private void openMarket() {
        // If no app handles the market: URI, startActivity throws; catching it keeps the screen
        // open and shows the message in a toast.
        try {
            Intent goToMarket = new Intent();
            goToMarket.setAction(Intent.ACTION_VIEW);
            // The store URI is built from this app's own package name, so it points to the listing
            // of whatever package is running.
            goToMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(goToMarket);
        } catch (Exception e) {
            LogUtils.showShort(getString(R.string.more_market_error));
            e.printStackTrace();
        }
    }
}

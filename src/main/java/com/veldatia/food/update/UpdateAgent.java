/*
 * Update check run against a given activity. It fetches the latest release record from the "food"
 * client. When that record's version code is higher than the installed one, it shows a dialog on
 * the activity. The positive button opens the record's "url" with a view intent, and the negative
 * button only closes the dialog.
 */
package com.veldatia.food.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.veldatia.food.BuildConfig;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import org.json.JSONObject;

/**
 * The app's own updater: asks the server for the latest release and offers a newer one in a
 * dialog whose "更新" opens its download page. A failed check stays quiet.
 */
public class UpdateAgent {

    public static final String LATEST_VERSION = "/fb/v1/app_version";

    public static void update(final Activity activity) {
        BooheeClient.build("food").get(LATEST_VERSION, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                // optInt gives 0 when "version_code" is missing, so such a response never prompts;
                // a finishing activity gets no dialog, since the dialog needs a live activity.
                if (object.optInt("version_code") <= BuildConfig.VERSION_CODE || activity.isFinishing()) {
                    return;
                }
                final String url = object.optString("url");
                new AlertDialog.Builder(activity)
                        .setTitle("发现新版本 " + object.optString("version_name"))
                        .setMessage(object.optString("description"))
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        })
                        .show();
            }

            @Override
            public void fail(String message) {
            }
        }, activity);
    }
}

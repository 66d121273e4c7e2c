// Stand-in for the SensorsData analytics SDK click tracker (the service is not rebuilt).
// Its build plugin called these from click handlers; here each click is written to the log only.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

public class SensorsDataAutoTrackHelper {

    private static final String TAG = "SensorsDataAutoTrack";

    public static void trackViewOnClick(View view) {
        Log.v(TAG, "click " + view);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        Log.v(TAG, "item " + position + " of " + parent);
    }

    public static void trackMenuItem(Object host, MenuItem item) {
        Log.v(TAG, "menu " + item + " in " + host);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        Log.v(TAG, "dialog button " + which);
    }

    public static void trackTabLayoutSelected(Object host, Object tab) {
        Log.v(TAG, "tab " + tab + " in " + host);
    }
}

/*
 * Sets up the home-screen search widget. Its alert and search areas both open the search activity
 * with the same pending intent, and its icon opens the app's launch activity. Each update builds
 * one set of views and pushes it to every widget id it was given.
 */
package com.veldatia.food.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;

public class FoodSearchWidgetProvider extends AppWidgetProvider {

    public static final String KEY_NOT_RETURE_MAIN = "key_not_return_main";

    /**
     * The two request codes differ, so the search and launcher pending intents stay separate
     * entries rather than one replacing the other.
     */
    public final static int REQUEST_CODE_SEARCH = 9559;
    public final static int REQUEST_CODE_LUNCHER = 9560;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(FoodSearchWidgetProvider.KEY_NOT_RETURE_MAIN, false);
        // Flag 0 means no update or cancel flags, so an existing matching pending intent is reused
        // as it is.
        PendingIntent searchPendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_SEARCH, intent, 0);
        RemoteViews views = new RemoteViews(context
                .getPackageName(), R.layout.widgets_food_search);
        views.setOnClickPendingIntent(R.id.view_alert, searchPendingIntent);
        views.setOnClickPendingIntent(R.id.view_search, searchPendingIntent);
        views.setOnClickPendingIntent(R.id.view_icon,
                PendingIntent.getActivity(context, REQUEST_CODE_LUNCHER, context.getPackageManager().getLaunchIntentForPackage("com.veldatia.food"), 0));
        // Applies the same RemoteViews to all given widget ids in one call.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}

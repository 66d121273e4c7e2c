package com.veldatia.food.ingredient;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.testing.Net;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/** What the ingredient tests look at: texts on a screen, list rows laid out, the server's history. */
final class Screens {
    private Screens() {
    }

    /** Whether a text view under v holds the text. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Lays a list out on a phone-sized area, so its rows are bound. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** The server's answer to a GET of a record path for the logged-in user. */
    static JSONObject get(Context context, String path) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        BooheeClient.build("record").get(path, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                answer.set(object);
            }
        }, context);
        Net.await(() -> answer.get() != null);
        return answer.get();
    }

    /** The first page of the logged-in user's history, newest first, as the server lists it. */
    static JSONArray history(Context context) {
        return get(context, "/api/v3/detection_histories").optJSONArray("data");
    }
}

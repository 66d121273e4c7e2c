/*
 * Handles callbacks from the Xiaomi push SDK. A message's JSON content becomes navigation to
 * either a web page or a feed detail screen. A successful registration subscribes the device to a
 * topic named after the current app version and drops other version topics, leaving ALL in place.
 */
package com.veldatia.food.push;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.util.SystemUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XMPushReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // Null or empty content is dropped; otherwise surrounding whitespace is trimmed before
        // parsing.
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            String msgContent = message.getContent().trim();
            handleMessage(context, msgContent);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only a successful register command with exactly one argument updates topics; any other
        // command or a failed registration is ignored.
        if (arguments != null && "register".equals(command)) {
            if (arguments.size() == 1 && (message.getResultCode() == 0L)) {
                // The current version topic is subscribed before the cleanup loop, which skips
                // that version, so the cleanup never removes it.
                setDefaultTags();
                delTags();
            }
        }
    }

    private void setDefaultTags() {
        MiPushClient.subscribe(FoodApplication.getContext(), SystemUtils.getAppVersionName(FoodApplication.getContext()), null);
    }

    /**
     * 旧版的Tag会删除掉
     */
    private void delTags() {
        List<String> allTopics = MiPushClient.getAllTopic(FoodApplication.getContext());
        String versionName = SystemUtils.getAppVersionName(FoodApplication.getContext());
        // Example: with topics ALL, 1.2 and 1.3 and version name 1.3, only 1.2 is unsubscribed.
        for (String topic : allTopics) {
            if (TextUtils.isEmpty(topic)
                    || "ALL".equals(topic)
                    || versionName.equals(topic)) {
                continue;
            }
            MiPushClient.unsubscribe(FoodApplication.getContext(), topic, null);
        }
    }

    private void handleMessage(Context context, String msgContent) {
        int feedId = 0;
        int itemId = 0;
        String feedType = null;
        String feedUrl = null;
        String url = null;
        try {
            // Fields are read in order and feed_type uses getString, which throws if the key is
            // missing; fields read before it keep their values. Invalid JSON leaves every default
            // (0 and null).
            JSONObject jsonObject = new JSONObject(msgContent);
            url = jsonObject.optString("url");
            feedId = jsonObject.optInt("feed_id");
            feedUrl = jsonObject.optString("feed_url");
            itemId = jsonObject.optInt("item_id");
            feedType = jsonObject.getString("feed_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-empty url takes priority over the feed fields. Otherwise a feed opens only with a
        // positive item_id and a non-empty feed_type and feed_url, and a message matching neither
        // is dropped silently.
        if (!TextUtils.isEmpty(url)) {
            BrowserActivity.comeOnBaby(context, true, "", url);
        } else if (itemId > 0 && !TextUtils.isEmpty(feedType) && !TextUtils.isEmpty(feedUrl)) {
            FeedDetailActivity.comeOnBaby(context, true, itemId, feedType, feedUrl);
        }
    }
}

/*
 * Sends a list of form text fields as a POST to the host URL given at build time, adding the
 * request to a shared Volley queue and passing the JSON object result to the caller's listener.
 */
package com.veldatia.food.volley.client;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BooheeDiscernClient {

    private String mHostUrl;
    private BooheeDiscernClient(String hostUrl){
        mHostUrl = hostUrl;
    }

    public static BooheeDiscernClient build(String hostUrl){
        return new BooheeDiscernClient(hostUrl);
    }

    public void postFormMiNongApi(List<FormText> texts, ResponseListener listener){
        // A null or empty host drops the call silently, so the listener is never called.
        if (TextUtils.isEmpty(mHostUrl)){
            return;
        }
        PostFormRequest call = new PostFormRequest<JsonObject>(mHostUrl, texts, new TypeToken<JsonObject>(){}.getType(), listener);
        VolleyUtil.getRequestQueue().add(call);
    }
}

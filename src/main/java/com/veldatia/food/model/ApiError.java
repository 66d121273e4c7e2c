/*
 * Reads the "errors" array of a JSON response. parseErrors maps every element to an ApiError
 * through Gson, matching the code and message fields, while getErrorMessage and getErrorCode look
 * only at the first element.
 */
package com.veldatia.food.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiError {
    public int code;
    public String message;

    /**
     * Returns null when the key is missing or its value is not an array; an empty array gives an
     * empty list.
     */
    public static ArrayList<ApiError> parseErrors(JSONObject jObj) {
        if (jObj.has("errors") == false) {
            return null;
        }
        JSONArray jArray = jObj.optJSONArray("errors");
        if (jArray == null) {
            return null;
        } else {
            Type type = new TypeToken<ArrayList<ApiError>>() {
            }.getType();
            return new Gson().fromJson(jArray.toString(), type);
        }
    }

    public static String getErrorMessage(JSONObject jobj) {
        // Stays empty when there is no errors array, the array is empty, its first entry is not an
        // object, or that entry has no message.
        String msg = "";
        JSONArray ja = jobj.optJSONArray("errors");
        if (ja != null && ja.length() > 0) {
            JSONObject o = ja.optJSONObject(0);
            if (o != null) {
                msg = o.optString("message");
            }
        }
        return msg;
    }

    public static int getErrorCode(JSONObject jobj) {
        // Falls back to 0 in the same cases, so a caller sees 0 both when no error is present and
        // when the first error's code is 0.
        int code = 0;
        JSONArray ja = jobj.optJSONArray("errors");
        if (ja != null && ja.length() > 0) {
            JSONObject o = ja.optJSONObject(0);
            if (o != null) {
                code = o.optInt("code");
            }
        }
        return code;
    }
}

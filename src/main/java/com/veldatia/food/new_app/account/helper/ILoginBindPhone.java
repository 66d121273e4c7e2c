/*
 * MVP listener whose bindSuccess receives the server's JSON result of a phone binding.
 */
package com.veldatia.food.new_app.account.helper;

import com.veldatia.food.base.mvp.IMVPListener;

import org.json.JSONObject;

public interface ILoginBindPhone extends IMVPListener {
    void bindSuccess(JSONObject result);
}

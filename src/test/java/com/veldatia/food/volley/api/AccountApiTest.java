package com.veldatia.food.volley.api;

import static com.veldatia.food.volley.api.AccountApiKt.checkCellphoneCaptcha;
import static com.veldatia.food.volley.api.AccountApiKt.getVerification;
import static com.veldatia.food.volley.api.AccountApiKt.postPhoneLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldatia.food.testing.Net;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Sends a request and waits for its answer; a failure fails the test. */
    private JSONObject call(java.util.function.Consumer<JsonCallback> request) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        request.accept(new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                answer.set(object);
            }

            @Override
            public void fail(String message) {
                throw new AssertionError(message);
            }
        });
        Net.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void aPhoneLogsInWithTheTextedCodeAndReadsItsProfile() {
        Net.start();
        String phone = "+8613912345678";
        String token = call(cb -> getVerification(phone, "sms", context, cb)).optString("token");
        String code = AccountRoutes.sentCode(phone);
        call(cb -> checkCellphoneCaptcha(context, phone, code, token, cb));
        JSONObject login = call(cb -> postPhoneLogin(phone, code, token, context, cb));
        AccountUtils.login("", "", login);

        assertTrue(AccountUtils.isLogin());
        JSONObject profile = call(cb -> BooheeClient.build("record").get("/api/v1/users/profile", cb, context))
                .optJSONObject("profile");
        assertEquals("13912345678", profile.optString("cellphone"));
        assertEquals(AccountUtils.getUserKey(), profile.optString("user_key"));
    }
}

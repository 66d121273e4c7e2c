/*
 * Runs the account requests end to end against the network that Net.start() brings up under
 * Robolectric. One test signs a phone number in with its texted code and reads the profile. The
 * other binds a social connection and removes it with deleteBindHelper. The call helper turns each
 * callback request into a blocking step, so steps run in order and each can use the previous
 * answer. The login stored in AccountUtils is what every later request in a test runs as.
 */
package com.veldatia.food.volley.api;

import static com.veldatia.food.volley.api.AccountApiKt.checkCellphoneCaptcha;
import static com.veldatia.food.volley.api.AccountApiKt.getVerification;
import static com.veldatia.food.volley.api.AccountApiKt.getUserConnectionsRequest;
import static com.veldatia.food.volley.api.AccountApiKt.postPhoneLogin;
import static com.veldatia.food.volley.api.AccountApiKt.snsBindRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldatia.food.testing.Net;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.new_app.account.helper.AccountNetHelperKt;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    /**
     * Robolectric's application context, which JsonCallback and each request function take.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sends a request and waits for its answer; a failure fails the test. */
    private JSONObject call(java.util.function.Consumer<JsonCallback> request) {
        // A null value means no answer yet. The Net.await condition below keeps waiting until ok
        // has stored a non-null object.
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        request.accept(new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                answer.set(object);
            }

            @Override
            public void fail(String message) {
                // A failed request never sets answer, so besides this error the wait below never
                // sees its condition met.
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
        // The verification answer's token must go with the code into both the captcha check and
        // the login, so it is read out first.
        String token = call(cb -> getVerification(phone, "sms", context, cb)).optString("token");
        // Reads back the code issued for this number, so no message has to be received.
        String code = AccountRoutes.sentCode(phone);
        call(cb -> checkCellphoneCaptcha(context, phone, code, token, cb));
        JSONObject login = call(cb -> postPhoneLogin(phone, code, token, context, cb));
        // Storing the login reply in AccountUtils is what makes the later profile request run as
        // this user; isLogin confirms it took.
        AccountUtils.login("", "", login);

        assertTrue(AccountUtils.isLogin());
        JSONObject profile = call(cb -> BooheeClient.build("record").get("/api/v1/users/profile", cb, context))
                .optJSONObject("profile");
        // The profile holds the number without the +86 prefix that was used to request the code.
        assertEquals("13912345678", profile.optString("cellphone"));
        assertEquals(AccountUtils.getUserKey(), profile.optString("user_key"));
    }

    @Test
    public void aBoundSocialAccountIsUnboundByTheSignedDelete() throws Exception {
        Net.start();
        // Seeds a logged-in user from JSON shaped like a login reply, so the bind request carries
        // a token without the SMS flow.
        AccountUtils.login(new JSONObject("{\"token\":\"seed-token\",\"user\":{\"user_key\":\"u1001\"}}"));
        JsonParams connection = new JsonParams();
        connection.put("provider", "weixin");
        connection.put("identity", "wx-unbind-test");
        connection.put("nickname", "微信用户");
        JsonParams params = new JsonParams();
        params.put("user_connection", connection);
        params.put("token", AccountUtils.getToken());
        // The new connection's id from the bind answer is the only handle deleteBindHelper needs.
        int id = call(cb -> snsBindRequest(context, params, cb)).optJSONObject("user_connection").optInt("id");

        // deleteBindHelper reports through a raw OkHttp Callback, so the status is collected by
        // hand. A failure stores -1, so the wait still ends and the 200 check then fails.
        AtomicReference<Integer> status = new AtomicReference<>();
        AccountNetHelperKt.deleteBindHelper(id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                status.set(-1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                status.set(response.code());
            }
        });
        Net.await(() -> status.get() != null);

        assertEquals(200, (int) status.get());
        // An empty connection list shows the unbinding took effect on the server, beyond the 200
        // answer.
        assertEquals(0, call(cb -> getUserConnectionsRequest(context, cb)).optJSONArray("user_connections").length());
    }
}

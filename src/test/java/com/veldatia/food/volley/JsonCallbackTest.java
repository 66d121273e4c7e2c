package com.veldatia.food.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldatia.food.testing.Net;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.client.VolleyUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.veldatia.food.volley.api.AccountApiKt.sendCellphoneVerificationRequest;

@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    /** Records what reaches each step of the chain; fail(msg, hasError, code) keeps its default. */
    static class Recorder extends JsonCallback {
        JSONObject answer;
        String message;
        boolean hasError;
        int code = -1;
        int finished;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void ok(JSONObject object) {
            answer = object;
        }

        @Override
        public void fail(String message, boolean hasError, int errorCode) {
            this.hasError = hasError;
            code = errorCode;
            super.fail(message, hasError, errorCode);
        }

        @Override
        public void fail(String message) {
            this.message = message;
        }

        @Override
        public void finish() {
            finished++;
        }
    }

    @Before
    public void setUp() {
        Net.start();
    }

    @Test
    public void anErrorBodyReachesFailWithItsCodeThenFinishOnce() throws Exception {
        // The seed account u1001 asks to bind the phone of u1002: the server answers errors[0].code 111.
        AccountUtils.login(new JSONObject("{\"token\":\"seed-token\",\"user\":{\"user_key\":\"u1001\"}}"));
        Recorder cb = new Recorder();
        sendCellphoneVerificationRequest("+8613800000001", 0, RuntimeEnvironment.getApplication(), cb);
        Net.await(() -> cb.finished > 0);

        assertEquals(111, cb.code);
        assertTrue(cb.hasError);
        assertEquals("该手机号已绑定其他账号", cb.message);
        assertNull(cb.answer);
        assertEquals(1, cb.finished);
    }

    @Test
    public void aNetworkFailureReachesFailWithTheNetworkMessage() throws Exception {
        Net.unreachable();
        Recorder cb = new Recorder();
        VolleyUtil.getRequestQueue().add(new BaseJsonRequest(0, System.getProperty("food.api") + "/food/x", null, cb, cb));
        Net.await(() -> cb.finished > 0);

        assertTrue(cb.message, cb.message.contains("网络异常"));
        assertFalse(cb.hasError);
        assertEquals(1, cb.finished);
    }

    @Test
    public void aPostWithNoBodyStaysAPost() throws Exception {
        // read_all takes only POST (a GET there answers 405); Api sends it with null params.
        AccountUtils.login(new JSONObject("{\"token\":\"seed-token\",\"user\":{\"user_key\":\"u1001\"}}"));
        Recorder cb = new Recorder();
        Api.postMessageRead(RuntimeEnvironment.getApplication(), cb);
        Net.await(() -> cb.finished > 0);

        assertEquals(-1, cb.code);
        assertNotNull(cb.answer);
    }
}

/*
 * Robolectric tests that parse fixed JSON strings into the app's model classes and check the
 * fields that come out. User.parse and hasProfile are tested by removing or zeroing one required
 * field at a time from a full profile. FoodInfo is read together with its nested lights,
 * ingredient and units. A recognition result is written back out with fastjson and read again as
 * an upload history item. Bound accounts are read from the user_connections array through the
 * Kotlin companion parser.
 */
package com.veldatia.food.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.home.model.PhotoDiscernResp;
import com.veldatia.food.new_app.account.model.UserConnection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void aProfileIsCompleteOnlyWithGenderBirthdayHeightAndWeight() {
        // A full profile. sex_type 2 reads back as 女, and target_calory reads as the int 1600.
        String full = "{\"sex_type\":\"2\",\"birthday\":\"1990-01-02\",\"height\":165.5,"
                + "\"begin_weight\":55,\"target_calory\":1600}";
        User user = User.parse(full);
        assertTrue(user.hasProfile());
        assertEquals("女", user.getGender());
        assertEquals(1600, user.target_calory);
        // Each line below removes or zeroes one of the four required fields in the full string,
        // and each resulting profile counts as incomplete. A removed key takes its following comma
        // with it, so the JSON stays valid.
        assertFalse(User.parse(full.replace("\"sex_type\":\"2\",", "")).hasProfile());
        assertFalse(User.parse(full.replace("\"birthday\":\"1990-01-02\",", "")).hasProfile());
        assertFalse(User.parse(full.replace("165.5", "0")).hasProfile());
        assertFalse(User.parse(full.replace("\"begin_weight\":55", "\"begin_weight\":0")).hasProfile());
    }

    @Test
    public void aFoodDetailParsesWithItsKotlinIngredient() {
        // Numbers such as calory and eat_weight arrive as strings and are read back as strings. id
        // is a JSON number and reads as the int 7.
        String json = "{\"id\":7,\"code\":\"mifan\",\"calory\":\"116\",\"lights\":{\"gi\":\"高\"},"
                + "\"ingredient\":{\"calory\":\"116\",\"protein\":\"2.6\"},"
                + "\"units\":[{\"amount\":\"1\",\"unit\":\"碗\",\"weight\":\"150\",\"eat_weight\":\"150\"}]}";
        FoodInfo info = FoodInfo.parse(json, FoodInfo.class);
        assertNotNull(info);
        assertEquals(7, info.id);
        // The ingredient's protein is read through its getter, getProtein, not through a field.
        assertEquals("2.6", info.ingredient.getProtein());
        assertEquals("高", info.lights.gi);
        assertEquals("150", info.units.get(0).eat_weight);
    }

    @Test
    public void aRecognitionResultReadsBackAsAHistoryItem() {
        PhotoDiscernResp resp = JSON.parseObject("{\"detect_success\":true,\"thumb\":\"a.jpg\","
                + "\"sugar\":{\"count\":2,\"desc\":\"d\",\"content\":[{\"names\":[\"白砂糖\"],\"desc\":\"x\"}]},"
                + "\"tfas\":{\"count\":0},\"additives\":{\"count\":1}}", PhotoDiscernResp.class);
        // Serialising the response and parsing the result as DataBean checks that both classes use
        // the same JSON names for detect_success, thumb, sugar and additives.
        UploadHistoryList.DataBean item = JSON.parseObject(JSON.toJSONString(resp),
                UploadHistoryList.DataBean.class);
        assertTrue(item.isDetect_success());
        assertEquals("a.jpg", item.getThumb());
        assertEquals(2, item.getSugar().getCount());
        assertEquals("白砂糖", item.getSugar().getContent().get(0).names.get(0));
        assertEquals(1, item.getAdditives().getCount());
    }

    @Test
    public void boundAccountsAreReadFromUserConnections() throws Exception {
        // From Java, the Kotlin parser is reached through the Companion object.
        List<UserConnection> list = UserConnection.Companion.parseUserConnections(new JSONObject(
                "{\"user_connections\":[{\"id\":3,\"provider\":\"weixin\",\"nickname\":\"n\"}]}"));
        assertEquals(1, list.size());
        assertEquals(3, list.get(0).getId());
        assertEquals("weixin", list.get(0).getProvider());
        // Without a user_connections key the parser returns null, not an empty list.
        assertNull(UserConnection.Companion.parseUserConnections(new JSONObject("{}")));
    }
}

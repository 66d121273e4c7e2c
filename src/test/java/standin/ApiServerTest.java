/*
 * Checks the local ApiServer directly over HTTP, with no app code involved. It covers food search
 * by tag with ordering and paging, a keyword search with health_light, and eatings posted and read
 * per token. A server is started before and stopped after each test. call() sends one request with
 * an optional token header and JSON body, and keeps the status in a field. It parses the body as a
 * JSON object whether the request succeeded or failed.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stand-in server's rules that the app's jobs rest on: search filters, sorting and paging; eatings per user. */
public class ApiServerTest {
    private ApiServer server;
    /**
     * The status of the latest call, read by tests after calls whose body they ignore.
     */
    private int status;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchFiltersSortsAndPages() throws Exception {
        // The tag is URL-encoded because it is not ASCII. page is left last in the URL so 1 and 2
        // can simply be appended.
        String tag = URLEncoder.encode("高蛋白", "UTF-8");
        String url = "/food/fb/v1/search?order_asc=desc&order_by=protein&per=3&tags=" + tag + "&page=";
        JsonObject first = call("GET", url + 1, null, null);
        JsonObject second = call("GET", url + 2, null, null);
        assertEquals(3, first.getAsJsonArray("items").size());
        // At least two pages must exist, so the order can also be checked across the page
        // boundary.
        assertTrue(first.get("total_pages").getAsInt() >= 2);
        // Starting above any value lets the first item pass. After that, each item's protein must
        // not exceed the one before it, across both pages.
        double last = Double.MAX_VALUE;
        for (JsonObject page : new JsonObject[]{first, second}) {
            for (JsonElement e : page.getAsJsonArray("items")) {
                JsonObject f = e.getAsJsonObject();
                double protein = f.get("protein").getAsDouble();
                assertTrue(protein <= last);
                last = protein;
                // Every search hit must also resolve by its code to a detail whose ingredient
                // lists protein.
                JsonObject detail = call("GET", "/food/fb/v1/foods/" + f.get("code").getAsString() + "/mode_show", null, null);
                assertTrue(detail.getAsJsonObject("ingredient").has("protein"));
            }
        }
        // health_light=3 combined with the keyword narrows the results to exactly one item,
        // checked by name.
        JsonObject red = call("GET", "/food/fb/v1/search?page=1&order_asc=desc&health_light=3&q=" + URLEncoder.encode("鸡", "UTF-8"), null, null);
        JsonArray items = red.getAsJsonArray("items");
        assertEquals(1, items.size());
        assertEquals("香辣炸鸡翅", items.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void eatingsAreStoredAndReadBackPerUser() throws Exception {
        // The token header chooses which user the eating is stored for.
        JsonObject posted = call("POST", "/record/api/v2/eatings", "seed-token",
                "{\"record_on\":\"2024-05-10\",\"amount\":2,\"code\":\"pingguo\",\"food_unit_id\":171,\"time_type\":1}");
        long id = posted.getAsJsonObject("eating").get("id").getAsLong();
        JsonArray mine = call("GET", "/record/api/v2/eatings?record_on=2024-05-10", "seed-token", null).getAsJsonArray("data");
        assertEquals(1, mine.size());
        JsonObject e = mine.get(0).getAsJsonObject();
        // The stored food code and unit id come back resolved to a unit name, and to a calory
        // value of 183.6 for the amount of 2.
        assertEquals("个", e.get("unit_name").getAsString());
        assertEquals(183.6, e.get("calory").getAsDouble(), 0.01);
        // Another token sees none of this user's eatings, and another day is empty for the same
        // user.
        assertEquals(0, call("GET", "/record/api/v2/eatings?record_on=2024-05-10", "seed-token-2", null).getAsJsonArray("data").size());
        assertEquals(0, call("GET", "/record/api/v2/eatings?record_on=2024-05-11", "seed-token", null).getAsJsonArray("data").size());
        // Deleting with the other user's token answers 404, and reading with no token answers 401.
        call("DELETE", "/record/api/v2/eatings/" + id, "seed-token-2", null);
        assertEquals(404, status);
        call("GET", "/record/api/v2/eatings?record_on=2024-05-10", null, null);
        assertEquals(401, status);
    }

    private JsonObject call(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The status is read first because HttpURLConnection's input stream throws for error
        // statuses; the error stream holds those bodies.
        status = c.getResponseCode();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        }
        // Every answer, error bodies included, must parse as a JSON object, or the call throws and
        // the test fails.
        return JsonParser.parseString(new String(b.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}

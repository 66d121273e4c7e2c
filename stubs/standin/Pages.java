// Stand-in for the app's API server: titles of the plain web pages served under /web/<host>/<path>.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Pages {
    private static JsonObject titles;

    private Pages() {
    }

    /** The title for "<host>/<path>": the seed title of the longest matching path start, else the path itself. */
    static synchronized String title(String page) {
        if (titles == null) titles = Store.seed("pages").getAsJsonObject();
        String best = null;
        int len = -1;
        for (Map.Entry<String, JsonElement> e : titles.entrySet()) {
            if (page.contains(e.getKey()) && e.getKey().length() > len) {
                best = e.getValue().getAsString();
                len = e.getKey().length();
            }
        }
        return best != null ? best : page;
    }
}

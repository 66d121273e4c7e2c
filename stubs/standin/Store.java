// Stand-in for the app's API server: the in-memory data of one server (users, tokens, seed tables, uploads).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, JsonArray> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 100000;

    Store() {
        for (JsonElement e : seed("users").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(o.get("profile").getAsJsonObject(), Json.s(o, "password"));
            if (o.has("token")) tokens.put(Json.s(o, "token"), u);
        }
    }

    /** Reads a seed file /standin/data/<name>.json from the class path. */
    public static JsonElement seed(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/standin/data/" + name + ".json")) {
            if (in == null) throw new IllegalStateException("no seed file " + name);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mutable table of this store: the seed array of the same name when there is one, else empty. */
    public JsonArray table(String name) {
        JsonArray t = tables.get(name);
        if (t == null) {
            t = Store.class.getResource("/standin/data/" + name + ".json") == null ? new JsonArray() : seed(name).getAsJsonArray();
            tables.put(name, t);
        }
        return t;
    }

    /** The rows of a table as objects (the live objects: changes stay). */
    public List<JsonObject> rows(String name) {
        return Json.list(table(name));
    }

    /** The row whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject o : rows(table)) if (value != null && value.equals(Json.s(o, field))) return o;
        return null;
    }

    /** A new id, unique in this store. */
    public int nextId() {
        return ++lastId;
    }

    public User userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public User userByKey(String key) {
        return key == null ? null : users.get(key);
    }

    public List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The user whose cellphone, user_name or email is the login text, or null. */
    public User findUser(String login) {
        if (login == null || login.isEmpty()) return null;
        for (User u : users.values()) {
            if (login.equals(Json.s(u.profile, "cellphone")) || login.equals(u.name()) || login.equals(Json.s(u.profile, "email"))) return u;
        }
        return null;
    }

    /** Checks a password login: the user, or null when the login is unknown or the password wrong. */
    public User login(String login, String password) {
        User u = findUser(login);
        return u != null && u.password != null && u.password.equals(password) ? u : null;
    }

    /** Hands out a new token naming the user. */
    public String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    /** Adds a user with the given profile fields (user_key is made when absent) and password (may be null). */
    public User addUser(JsonObject profile, String password) {
        String key = Json.s(profile, "user_key");
        if (key == null || key.isEmpty()) key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        User u = new User(key, password, profile);
        users.put(key, u);
        return u;
    }
}

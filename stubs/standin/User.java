// Stand-in for the app's API server: an account of the in-memory store.
package standin;

import com.google.gson.JsonObject;

public final class User {
    public final String key;
    public String password;
    /** The user as the app reads it: user_key, user_name, avatar_url, cellphone, sex_type, birthday, height, … */
    public final JsonObject profile;

    User(String key, String password, JsonObject profile) {
        this.key = key;
        this.password = password;
        this.profile = profile;
        profile.addProperty("user_key", key);
    }

    public String name() {
        return Json.s(profile, "user_name");
    }

    public String avatar() {
        return Json.s(profile, "avatar_url");
    }
}

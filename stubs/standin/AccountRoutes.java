// Stand-in for the app's passport/user API: password and phone-captcha login, social sign-in, phone binding,
// password reset, linked social accounts (passport), the profile (record, one) and the smart-analysis status
// (columbus, always unpaid). Passport POST bodies come signed by the app's PassportClient:
// {"app_key":"food","context_params":Base64(json),"sign":hex HMAC-SHA256(json)} with the key of the system
// property food.passport.key (default "food-passport"); a bad signature answers 401.
// Paths (passport):
//   POST /api/v1/users/login {login,password}                      POST /api/v1/user_connections/authenticate_sns
//   POST /api/v1/captchas {cellphone,type}  -> {token}             POST /api/v1/captchas/verify {cellphone,captcha,token}
//   POST /api/v1/users/login_by_captcha {cellphone,captcha,token}  GET  /api/v1/users/agreements?cellphone= -> {agreed}
//   POST /api/v1/cellphone_verifications {cellphone,force,login}   POST /api/v1/cellphone_verifications/verify {..,code}
//   POST /api/v1/passwords/captcha {cellphone,type}                POST /api/v1/passwords/reset {password,code}
//   POST /api/v1/passwords/change {old_password (when the account has one),password}
//   GET  /api/v1/user_connections                                  POST /api/v1/user_connections {user_connection,..}
//   DELETE /api/v1/user_connections/{id}.json (signed body)
// Login answers: {token, user:{user_key,cellphone,…}, agreed_tos, check_cellphone_binding}.
// Error codes: 111 the phone is bound to another account (unless force=1), 180 the social account is bound elsewhere.
// No SMS is sent: each code is printed to the log and kept for tests (sentCode).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccountRoutes implements Routes {
    private static final Map<String, String> SENT = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The last code "texted" to a phone (as the app sends it, e.g. +8613800000000), for tests. */
    public static String sentCode(String cellphone) {
        return SENT.get(phone(cellphone));
    }

    @Override
    public void register(Router r) {
        r.post("passport", "/api/v1/users/login", this::login);
        r.post("passport", "/api/v1/user_connections/authenticate_sns", this::authenticateSns);
        r.post("passport", "/api/v1/captchas", this::sendLoginCaptcha);
        r.post("passport", "/api/v1/captchas/verify", q -> {
            JsonObject p = signed(q);
            captcha(q.store, "login", Json.s(p, "token"), Json.s(p, "cellphone"), Json.s(p, "captcha"));
            return new JsonObject();
        });
        r.post("passport", "/api/v1/users/login_by_captcha", this::loginByCaptcha);
        r.get("passport", "/api/v1/users/agreements", q -> {
            User u = byPhone(q.store, q.need("cellphone"));
            return Json.obj("agreed", u != null && agreed(u));
        });
        r.post("passport", "/api/v1/cellphone_verifications", this::sendBindCode);
        r.post("passport", "/api/v1/cellphone_verifications/verify", this::verifyBindCode);
        r.post("passport", "/api/v1/passwords/captcha", q -> {
            JsonObject p = signed(q);
            String cellphone = need(p, "cellphone");
            if (byPhone(q.store, cellphone) == null) throw Fail.notFound("该手机号未注册");
            newCode(q.store, "password", cellphone, null);
            return new JsonObject();
        });
        r.post("passport", "/api/v1/passwords/reset", this::resetPassword);
        r.post("passport", "/api/v1/passwords/change", this::changePassword);
        r.get("passport", "/api/v1/user_connections", q -> {
            User u = q.needUser();
            JsonObject out = new JsonObject();
            out.add("user_connections", Json.arr(connectionsOf(q.store, u)));
            return out;
        });
        r.post("passport", "/api/v1/user_connections", this::bindSns);
        r.delete("passport", "/api/v1/user_connections/{id}.json", q -> {
            JsonObject p = signed(q);
            User u = caller(q, p);
            JsonObject c = q.store.find("user_connections", "id", q.var("id"));
            if (c == null || !u.key.equals(Json.s(c, "user_key"))) throw Fail.notFound("没有这个绑定");
            q.store.table("user_connections").remove(c);
            return new JsonObject();
        });
        r.get("record", "/api/v1/users/profile", q -> Json.obj("profile", q.needUser().profile));
        r.post("one", "/api/v1/users/change_profile", this::changeProfile);
        r.get("columbus", "/api/v1/analysis/status", q -> {
            User u = q.user();
            boolean evaluated = u != null && hasProfile(u.profile);
            return Json.obj("data", Json.obj("is_pay", false, "has_evaluated", evaluated,
                    "need_completed_evaluation", true, "nutrition_package", ""));
        });
    }

    private Object login(Req q) {
        JsonObject p = signed(q);
        String login = Json.s(p, "login");
        String password = Json.s(p, "password");
        if (login == null || login.trim().isEmpty() || password == null || password.length() < 6
                || password.length() > 32) {
            throw Fail.bad("账号或密码格式不正确");
        }
        login = login.trim();
        User u = q.store.findUser(login);
        if (u == null) u = byPhone(q.store, login);
        if (u == null) {
            JsonObject profile = Json.obj("user_name", login, "user_type", "0");
            if (login.matches("\\+?\\d{5,15}")) {
                profile.addProperty("cellphone", phone(login));
                profile.addProperty("cellphone_state", true);
            }
            u = q.store.addUser(profile, password);
        } else if (!password.equals(u.password)) {
            throw Fail.bad("密码错误");
        }
        return loginJson(q.store, u);
    }

    private Object authenticateSns(Req q) {
        JsonObject p = signed(q);
        JsonObject c = p.has("user_connection") && p.get("user_connection").isJsonObject()
                ? p.getAsJsonObject("user_connection") : new JsonObject();
        String provider = need(c, "provider");
        String identity = need(c, "identity");
        JsonObject row = connection(q.store, provider, identity);
        User u;
        if (row != null) {
            u = q.store.userByKey(Json.s(row, "user_key"));
        } else {
            JsonObject profile = Json.obj("user_name", Json.s(c, "nickname"), "avatar_url", Json.s(c, "avatar_url"),
                    "user_type", "1");
            u = q.store.addUser(profile, null);
            addConnection(q.store, u, c);
        }
        return loginJson(q.store, u);
    }

    private Object sendLoginCaptcha(Req q) {
        JsonObject p = signed(q);
        String token = newCode(q.store, "login", need(p, "cellphone"), null);
        return Json.obj("token", token);
    }

    private Object loginByCaptcha(Req q) {
        JsonObject p = signed(q);
        String cellphone = need(p, "cellphone");
        JsonObject row = captcha(q.store, "login", Json.s(p, "token"), cellphone, Json.s(p, "captcha"));
        q.store.table("captchas").remove(row);
        User u = byPhone(q.store, cellphone);
        if (u == null) {
            String digits = phone(cellphone);
            u = q.store.addUser(Json.obj("user_name", "食客" + digits.substring(Math.max(0, digits.length() - 4)),
                    "cellphone", digits, "cellphone_state", true, "user_type", "1"), null);
        }
        return loginJson(q.store, u);
    }

    /** Phone binding, step 1: the code goes out unless the phone belongs to another account (111) and force != 1. */
    private Object sendBindCode(Req q) {
        JsonObject p = signed(q);
        User u = caller(q, p);
        String cellphone = need(p, "cellphone");
        checkPhoneFree(q.store, u, cellphone, p);
        newCode(q.store, "bind", cellphone, u.key);
        return new JsonObject();
    }

    /** Phone binding, step 2: binds the phone; login=1 answers a login ({token, user}), else {user}. */
    private Object verifyBindCode(Req q) {
        JsonObject p = signed(q);
        User u = caller(q, p);
        String cellphone = need(p, "cellphone");
        JsonObject row = null;
        for (JsonObject c : q.store.rows("captchas")) {
            if ("bind".equals(Json.s(c, "purpose")) && phone(cellphone).equals(Json.s(c, "cellphone"))
                    && u.key.equals(Json.s(c, "user_key")) && Json.s(c, "code").equals(Json.s(p, "code"))) {
                row = c;
            }
        }
        if (row == null) throw Fail.bad("验证码错误");
        User other = checkPhoneFree(q.store, u, cellphone, p);
        q.store.table("captchas").remove(row);
        if (other != null) {
            other.profile.remove("cellphone");
            other.profile.addProperty("cellphone_state", false);
        }
        u.profile.addProperty("cellphone", phone(cellphone));
        u.profile.addProperty("cellphone_state", true);
        return "1".equals(Json.s(p, "login")) ? loginJson(q.store, u) : Json.obj("user", u.profile);
    }

    private Object resetPassword(Req q) {
        JsonObject p = signed(q);
        String password = Json.s(p, "password");
        if (password == null || password.length() < 6 || password.length() > 32) throw Fail.bad("密码必须为6-32位");
        for (JsonObject c : q.store.rows("captchas")) {
            if ("password".equals(Json.s(c, "purpose")) && Json.s(c, "code").equals(Json.s(p, "code"))) {
                User u = byPhone(q.store, Json.s(c, "cellphone"));
                q.store.table("captchas").remove(c);
                if (u == null) break;
                u.password = password;
                u.profile.addProperty("user_type", "0");
                return new JsonObject();
            }
        }
        throw Fail.bad("验证码错误");
    }

    /** Sets the caller's password; an account that has one must give it as old_password. */
    private Object changePassword(Req q) {
        JsonObject p = signed(q);
        User u = caller(q, p);
        String password = Json.s(p, "password");
        if (password == null || password.length() < 6 || password.length() > 32) throw Fail.bad("密码必须为6-32位");
        if (u.password != null && !u.password.equals(Json.s(p, "old_password"))) throw Fail.bad("原密码错误");
        u.password = password;
        u.profile.addProperty("user_type", "0");
        return new JsonObject();
    }

    /** Links a social account to the caller; one linked to another account answers 180. */
    private Object bindSns(Req q) {
        JsonObject p = signed(q);
        User u = caller(q, p);
        JsonObject c = p.has("user_connection") && p.get("user_connection").isJsonObject()
                ? p.getAsJsonObject("user_connection") : new JsonObject();
        String provider = need(c, "provider");
        JsonObject row = connection(q.store, provider, need(c, "identity"));
        if (row != null && !u.key.equals(Json.s(row, "user_key"))) {
            throw new Fail(422, 180, "该账号已绑定其他账号");
        }
        if (row == null) {
            for (Iterator<JsonElement> it = q.store.table("user_connections").iterator(); it.hasNext(); ) {
                JsonObject o = it.next().getAsJsonObject();
                if (u.key.equals(Json.s(o, "user_key")) && provider.equals(Json.s(o, "provider"))) it.remove();
            }
            row = addConnection(q.store, u, c);
        }
        return Json.obj("user_connection", shown(row));
    }

    private Object changeProfile(Req q) {
        User u = q.needUser();
        JsonObject profile = u.profile;
        for (Map.Entry<String, JsonElement> e : q.body.entrySet()) {
            String v = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
            switch (e.getKey()) {
                case "sex_type":
                case "birthday":
                case "avatar_url":
                case "user_name":
                case "agreement_state":
                    profile.addProperty(e.getKey(), v);
                    break;
                case "height":
                    profile.addProperty("height", number(v));
                    break;
                case "custom_latest_weight":
                    profile.addProperty("begin_weight", number(v));
                    break;
                default:
                    throw Fail.bad("不能修改：" + e.getKey());
            }
        }
        if (hasProfile(profile)) profile.addProperty("target_calory", targetCalory(profile));
        return Json.obj("profile", profile);
    }

    // ---- helpers

    private static JsonObject loginJson(Store store, User u) {
        return Json.obj("token", store.newToken(u), "user", u.profile, "agreed_tos", agreed(u),
                "check_cellphone_binding", isEmpty(Json.s(u.profile, "cellphone")));
    }

    private static boolean agreed(User u) {
        return "1".equals(Json.s(u.profile, "agreement_state"));
    }

    /** The signed body of a passport request, checked; a missing or wrong signature answers 401. */
    static JsonObject signed(Req q) {
        String context = q.str("context_params");
        String sign = q.str("sign");
        if (context == null || sign == null) throw new Fail(401, 401, "签名错误");
        String json;
        try {
            json = new String(Base64.getDecoder().decode(context), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail(401, 401, "签名错误");
        }
        if (!MessageDigest.isEqual(sign(json).getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8))) {
            throw new Fail(401, 401, "签名错误");
        }
        JsonElement e = JsonParser.parseString(json);
        if (!e.isJsonObject()) throw Fail.bad("参数错误");
        return e.getAsJsonObject();
    }

    static String sign(String json) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            String key = System.getProperty("food.passport.key", "food-passport");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(json.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The caller of a signed request: the token inside the signed body, else the token/User-Key headers. */
    private static User caller(Req q, JsonObject p) {
        String token = Json.s(p, "token");
        User u = isEmpty(token) ? q.user() : q.store.userForToken(token);
        if (u == null) throw Fail.unauthorized();
        return u;
    }

    private static String need(JsonObject o, String name) {
        String v = Json.s(o, name);
        if (isEmpty(v)) throw Fail.bad("缺少参数：" + name);
        return v;
    }

    /** A phone as stored: spaces dropped, the +86 of mainland numbers dropped, e.g. "+86 138…" gives "138…". */
    static String phone(String s) {
        String p = s == null ? "" : s.replace(" ", "");
        return p.startsWith("+86") ? p.substring(3) : p;
    }

    private static User byPhone(Store store, String cellphone) {
        String p = phone(cellphone);
        for (User u : store.users()) if (p.equals(phone(Json.s(u.profile, "cellphone")))) return u;
        return null;
    }

    /** The other account holding the phone (allowed with force=1), else null; without force it answers 111. */
    private static User checkPhoneFree(Store store, User u, String cellphone, JsonObject p) {
        User other = byPhone(store, cellphone);
        if (other == null || other == u) return null;
        if (!"1".equals(Json.s(p, "force"))) throw new Fail(422, 111, "该手机号已绑定其他账号");
        return other;
    }

    /** Makes a 6-digit code for the phone ("texted" to the log) and answers the token that names it. */
    private static String newCode(Store store, String purpose, String cellphone, String userKey) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String token = UUID.randomUUID().toString().replace("-", "");
        store.table("captchas").add(Json.obj("token", token, "purpose", purpose, "cellphone", phone(cellphone),
                "code", code, "user_key", userKey));
        SENT.put(phone(cellphone), code);
        System.out.println("standin: 验证码 " + cellphone + " -> " + code);
        return token;
    }

    /** The code row named by the token, checked against the phone and code; a mismatch answers 422. */
    private static JsonObject captcha(Store store, String purpose, String token, String cellphone, String code) {
        JsonObject row = store.find("captchas", "token", token);
        if (row == null || !purpose.equals(Json.s(row, "purpose")) || !phone(cellphone).equals(Json.s(row, "cellphone"))
                || !Json.s(row, "code").equals(code)) {
            throw Fail.bad("验证码错误");
        }
        return row;
    }

    private static JsonObject connection(Store store, String provider, String identity) {
        for (JsonObject o : store.rows("user_connections")) {
            if (provider.equals(Json.s(o, "provider")) && identity.equals(Json.s(o, "identity"))) return o;
        }
        return null;
    }

    private static JsonObject addConnection(Store store, User u, JsonObject c) {
        JsonObject row = Json.obj("id", store.nextId(), "user_key", u.key, "provider", Json.s(c, "provider"),
                "identity", Json.s(c, "identity"), "nickname", Json.s(c, "nickname"),
                "avatar_url", Json.s(c, "avatar_url"), "expires_at", Json.s(c, "expires_at"));
        store.table("user_connections").add(row);
        return row;
    }

    private static java.util.List<JsonObject> connectionsOf(Store store, User u) {
        java.util.List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonObject o : store.rows("user_connections")) if (u.key.equals(Json.s(o, "user_key"))) l.add(shown(o));
        return l;
    }

    private static JsonObject shown(JsonObject row) {
        return Json.pick(row, "id", "provider", "identity", "nickname", "avatar_url");
    }

    private static boolean hasProfile(JsonObject p) {
        return !isEmpty(Json.s(p, "sex_type")) && !isEmpty(Json.s(p, "birthday")) && Json.d(p, "height") > 0
                && Json.d(p, "begin_weight") > 0;
    }

    /** Daily budget: resting energy (Mifflin-St Jeor) times 1.3 for light activity, to the nearest 10 kcal. */
    private static int targetCalory(JsonObject p) {
        int age;
        try {
            age = LocalDate.now().getYear() - LocalDate.parse(Json.s(p, "birthday")).getYear();
        } catch (RuntimeException e) {
            throw Fail.bad("生日格式错误");
        }
        double bmr = 10 * Json.d(p, "begin_weight") + 6.25 * Json.d(p, "height") - 5 * age
                + ("1".equals(Json.s(p, "sex_type")) ? 5 : -161);
        return (int) Math.round(bmr * 1.3 / 10) * 10;
    }

    private static Number number(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw Fail.bad("参数错误：" + v);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

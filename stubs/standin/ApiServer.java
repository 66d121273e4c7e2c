// Stand-in for the app's API server: one local HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that serves
// each client key under /<key>/…, uploads under /qiniu/… and plain web pages under /web/<host>/<path>.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    static final List<String> KEYS = Arrays.asList("food", "ifood", "record", "one", "gold", "bingo", "passport", "columbus");

    private static List<Routes> routes() {
        return Arrays.<Routes>asList(
                new FoodRoutes(),
                new FeedRoutes(),
                new PhotoRoutes(),
                new RecordRoutes(),
                new AccountRoutes()
        );
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Router router = new Router(store);
    private final String url;

    private ApiServer(int port) throws IOException {
        for (Routes r : routes()) r.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::api);
        http.createContext("/qiniu/", this::qiniu);
        http.createContext("/web/", this::web);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, e.g. http://127.0.0.1:8080; client key k is served at url() + "/" + k. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private void api(HttpExchange ex) throws IOException {
        JsonElement out;
        int status = 200;
        Html page = null;
        try {
            String path = ex.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            String key = slash < 0 ? path.substring(1) : path.substring(1, slash);
            if (!KEYS.contains(key)) throw Fail.notFound("没有这个接口");
            String rest = slash < 0 ? "/" : path.substring(slash);
            while (rest.length() > 1 && rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
            byte[] raw = read(ex.getRequestBody());
            Req q = new Req(ex.getRequestMethod().toUpperCase(), key, rest, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), raw, store, url);
            synchronized (store) {
                Object r = router.find(q).handle(q);
                if (r instanceof Html) page = (Html) r;
                out = Json.expand(r == null || page != null ? new JsonObject() : (JsonElement) r, url);
            }
        } catch (Fail f) {
            status = f.status;
            out = errors(f.code, f.getMessage());
        } catch (Exception e) {
            status = 500;
            out = errors(500, "服务器错误：" + e);
        }
        if (page != null) {
            send(ex, status, "text/html; charset=utf-8", page.text.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject errors(int code, String message) {
        JsonArray a = new JsonArray();
        a.add(Json.obj("code", code, "message", message));
        return Json.obj("errors", a);
    }

    /** Uploads: POST /qiniu/upload?prefix=<p> stores the body and answers {"key":"<p>/<name>"}; GET /qiniu/<key> serves it. */
    private void qiniu(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/qiniu/".length());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && key.equals("upload")) {
            byte[] raw = read(ex.getRequestBody());
            String prefix = Req.parseForm(ex.getRequestURI().getRawQuery()).get("prefix");
            String name;
            synchronized (store) {
                name = store.nextId() + "." + Images.extension(raw);
                key = prefix == null || prefix.isEmpty() ? name : prefix + "/" + name;
                store.files.put(key, raw);
            }
            send(ex, 200, "application/json; charset=utf-8", Json.obj("key", key).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data;
        synchronized (store) {
            data = store.files.get(key);
        }
        if (data == null && key.startsWith("seed/")) data = Images.seedImage(key);
        if (data == null || !"GET".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 404, "application/json; charset=utf-8", errors(404, "没有这个文件").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, Images.contentType(data), data);
    }

    /** Plain pages for the web URLs the app opens: /web/<host>/<path>. */
    private void web(HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().substring("/web/".length());
        send(ex, 200, "text/html; charset=utf-8", Html.page(Pages.title(page), page).text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}

// Stand-in for the app's API server: routes (client key + method + path pattern with {name} captures) to handlers.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Router {
    public interface Handler {
        /** Answers a JsonElement (sent as JSON) or throws a Fail. */
        Object handle(Req q) throws Exception;
    }

    static final class Route {
        final String method, key;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String key, String path, Handler handler) {
            this.method = method;
            this.key = key;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            int at = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(at, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                at = m.end();
            }
            re.append(Pattern.quote(path.substring(at)));
            pattern = Pattern.compile(re.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    public Store store() {
        return store;
    }

    public void get(String key, String path, Handler h) {
        add("GET", key, path, h);
    }

    public void post(String key, String path, Handler h) {
        add("POST", key, path, h);
    }

    public void put(String key, String path, Handler h) {
        add("PUT", key, path, h);
    }

    public void delete(String key, String path, Handler h) {
        add("DELETE", key, path, h);
    }

    public void add(String method, String key, String path, Handler h) {
        routes.add(new Route(method, key, path, h));
    }

    /** Finds the handler for a request and fills its path captures; literal routes win over captures. */
    Handler find(Req q) {
        Route best = null;
        Matcher bestMatch = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            if (!r.key.equals(q.key)) continue;
            Matcher m = r.pattern.matcher(q.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(q.method)) continue;
            if (best == null || r.names.size() < best.names.size()) {
                best = r;
                bestMatch = m;
            }
        }
        if (best == null) {
            if (pathKnown) throw new Fail(405, 405, "不支持的请求方法");
            throw Fail.notFound("没有这个接口");
        }
        for (int i = 0; i < best.names.size(); i++) q.vars.put(best.names.get(i), bestMatch.group(i + 1));
        return best.handler;
    }
}

// Stand-in for the app's backend (solsato-api/v1): a small HTTP server over an in-memory store seeded from seed.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/** Routing, the reply envelope and the store helpers; the endpoints are in HireRoutes, UserRoutes and WorkRoutes. */
public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "/solsato-api/v1/";
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    /** Issued tokens -> user id; they outlive reset() so a client's stored token stays valid. */
    private static final Map<String, Long> TOKENS = new HashMap<>();
    private static Map<String, List<JsonObject>> tables;
    private static long nextId;

    interface Handler {
        Object handle(Req r);
    }

    /** A failed call: replied as {code, msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static {
        HireRoutes.register();
        UserRoutes.register();
        WorkRoutes.register();
    }

    static void route(String method, String path, Handler h) {
        ROUTES.put(method + " " + path, h);
    }

    public static synchronized HttpServer start(int port) {
        if (tables == null) reset();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", BackendServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Puts the store back to the seed data, its dates ({M-1-02}: day 2 of the previous month) resolved against this month. */
    public static synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            String text = Pattern.compile("\\{M([+-]\\d+)-(\\d\\d)}").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .replaceAll(m -> YearMonth.now().plusMonths(Integer.parseInt(m.group(1))).atDay(Integer.parseInt(m.group(2))).toString());
            JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
            tables = new HashMap<>();
            for (String key : seed.keySet()) {
                if (!seed.get(key).isJsonArray()) continue;
                List<JsonObject> rows = new ArrayList<>();
                seed.getAsJsonArray(key).forEach(e -> rows.add(e.getAsJsonObject()));
                tables.put(key, rows);
            }
            nextId = 100000;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        if (path.startsWith("/pages/")) {
            try (InputStream in = BackendServer.class.getResourceAsStream("pages/" + path.substring(7))) {
                if (in == null) reply(ex, 404, "text/plain", "not found");
                else reply(ex, 200, "text/html; charset=utf-8", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            return;
        }
        JsonObject out = new JsonObject();
        int status = 200;
        try {
            Req r = new Req(ex);
            String rel = path.startsWith(API) ? path.substring(API.length()) : "";
            Handler h = ROUTES.get(r.method + " " + rel);
            for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
                if (h != null) break;
                if (r.matches(e.getKey(), rel)) h = e.getValue();
            }
            if (h == null) {
                status = 404;
                throw new Fail(404, "接口不存在: " + r.method + " " + path);
            }
            Object data;
            synchronized (BackendServer.class) {
                data = h.handle(r);
            }
            out.addProperty("code", 200);
            out.addProperty("msg", "ok");
            out.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("code", 400);
            out.addProperty("msg", "请求参数错误: " + e);
        }
        reply(ex, status, "application/json; charset=utf-8", GSON.toJson(out));
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** One call: method, query, path variables, JSON body and the caller (from the token header). */
    static final class Req {
        final String method;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> path = new HashMap<>();
        final JsonElement body;
        private final String token;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.isBlank() ? new JsonObject() : new JsonParser().parse(text);
            token = ex.getRequestHeaders().getFirst("token");
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        boolean matches(String key, String rel) {
            String[] want = key.split(" ", 2);
            if (!want[0].equals(method)) return false;
            String[] ps = want[1].split("/"), as = rel.split("/");
            if (ps.length != as.length) return false;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].startsWith("{")) vars.put(ps[i].substring(1, ps[i].length() - 1), as[i]);
                else if (!ps[i].equals(as[i])) return false;
            }
            path.putAll(vars);
            return true;
        }

        JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        JsonArray arr() {
            return body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        }

        String q(String k) {
            String v = query.get(k);
            if (v == null) throw new Fail(400, "缺少参数 " + k);
            return v;
        }

        long qLong(String k) {
            return Long.parseLong(q(k));
        }

        int qInt(String k) {
            return Integer.parseInt(q(k));
        }

        long pLong(String k) {
            return Long.parseLong(path.get(k));
        }

        /** The caller: the token's user; with no token, the seed's first user. */
        JsonObject user() {
            if (token == null || token.isEmpty()) return table("users").get(0);
            Long id = TOKENS.get(token);
            if (id == null) throw new Fail(401, "登录已失效，请重新登录");
            return find("users", "userId", id, "用户");
        }

        long uid() {
            return l(user(), "userId");
        }
    }

    static String issueToken(long userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(t, userId);
        return t;
    }

    // ---- store helpers ----

    static List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(name)) if (p.test(o)) out.add(o);
        return out;
    }

    static JsonObject first(String name, Predicate<JsonObject> p) {
        for (JsonObject o : table(name)) if (p.test(o)) return o;
        return null;
    }

    static JsonObject find(String name, String idField, long id, String what) {
        JsonObject o = first(name, x -> l(x, idField) == id);
        if (o == null) throw new Fail(404, what + "不存在");
        return o;
    }

    /** Adds a row with a fresh id in idField. */
    static JsonObject insert(String name, String idField, JsonObject row) {
        row.addProperty(idField, nextId++);
        table(name).add(row);
        return row;
    }

    /** Copies every non-null field of src into target. */
    static JsonObject merge(JsonObject target, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!e.getValue().isJsonNull()) target.add(e.getKey(), e.getValue().deepCopy());
        }
        return target;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static boolean has(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v != null && !v.isJsonNull() && !(v.isJsonPrimitive() && v.getAsString().isEmpty());
    }

    static String s(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : "";
    }

    static long l(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0L;
    }

    static int i(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsInt() : 0;
    }

    static double d(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsDouble() : 0.0;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static double sum(List<JsonObject> rows, String field) {
        double t = 0;
        for (JsonObject o : rows) t += d(o, field);
        return t;
    }

    /** A PageResponse: the page of rows that req's pageNum/pageSize (defaults 1/10) asks for. */
    static JsonObject page(List<JsonObject> rows, JsonObject req, double totalAmount) {
        int num = Math.max(1, has(req, "pageNum") ? i(req, "pageNum") : 1);
        int size = Math.max(1, has(req, "pageSize") ? i(req, "pageSize") : 10);
        int from = Math.min(rows.size(), (num - 1) * size);
        JsonArray list = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(list::add);
        JsonObject p = obj("total", rows.size(), "pageNum", num, "pageSize", size, "totalAmount", totalAmount);
        p.add("list", list);
        return p;
    }

    private BackendServer() {
    }
}

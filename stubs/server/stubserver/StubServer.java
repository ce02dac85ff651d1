/*
 * Stand-in for the Ralnolia REST server, which can't be had here: a small HTTP server on loopback that
 * serves the paths of RalnoliaServerImpl.Urltable from data.json beside it and from what the client
 * posts. Tests and the start command run it in-process; UrlUtil's ralnolia.server setting points the
 * client at it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class StubServer {

    static final String API = "/ralnolia/api/v1/";
    static final int PAGE_SIZE = 5;

    /** The data file, editable by tests. */
    public final JsonObject data;
    /** What the client posted, by kind: users, tokens, clicks, attributes, signups, and cdev types. */
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Set<String> clickIds = new LinkedHashSet<>();
    private final HttpServer http;
    private final byte[] thumbnail;
    private int nextId = 1;

    private StubServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(resource("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        thumbnail = readAll(resource("thumbnail.png"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The records of one kind, in the order they were posted. */
    public synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(records.computeIfAbsent(kind, k -> new ArrayList<>()));
    }

    private static InputStream resource(String name) {
        return StubServer.class.getResourceAsStream(name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A request it can't serve: answered as {"status": "error", field: message}. */
    static class Failure extends Exception {
        final String field;

        Failure(String field, String message) {
            super(message);
            this.field = field;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/redirect/")) {
                redirect(ex, path.split("/"));
            } else if (path.startsWith("/thumb/")) {
                send(ex, 200, "image/png", thumbnail);
            } else if (path.startsWith(API) && ex.getRequestMethod().equals("POST")) {
                JsonObject body = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                sendJson(ex, 200, post(path.substring(API.length()), q, body));
            } else if (path.startsWith(API) && ex.getRequestMethod().equals("GET")) {
                String base = url() + path;
                sendJson(ex, 200, get(path.substring(API.length()), q, base));
            } else {
                throw new Failure("detail", "Not found: " + path);
            }
        } catch (Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("status", "error");
            error.addProperty(f.field, f.getMessage());
            sendJson(ex, 400, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", "error");
            error.addProperty("detail", "Bad request: " + e);
            sendJson(ex, 400, error);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- GET: lists and items

    private JsonElement get(String route, Map<String, String> q, String base) throws Failure {
        switch (route) {
            case "retailers/":
                require(q, "validate", "retailer");
                JsonObject retailer = retailer(required(q, "rtx"));
                return page(keyMatches(retailer, q) ? list(open(retailer)) : new ArrayList<>(), q, base);
            case "managers/":
                if ("manager".equals(q.get("validate"))) {
                    retailer(required(q, "rtx"));
                    JsonObject manager = byField("managers", "unique_code", required(q, "ccid"));
                    boolean ok = manager != null && manager.get("retailer_code").getAsString().equals(q.get("rtx")) && keyMatches(manager, q);
                    return page(ok ? list(open(manager)) : new ArrayList<>(), q, base);
                }
                require(q, "list", "manager");
                String rtx = retailer(required(q, "rtx")).get("unique_code").getAsString();
                return page(filter("managers", m -> m.get("retailer_code").getAsString().equals(rtx)), q, base);
            case "promoters/":
                String code = retailer(required(q, "rtx")).get("unique_code").getAsString();
                String ccid = required(q, "ccid");
                if ("promoter".equals(q.get("validate"))) {
                    return page(filter("promoters", p -> is(p, "retailer_code", code) && is(p, "ph_number", ccid)), q, base);
                }
                require(q, "list", "promoter");
                manager(ccid);
                return page(filter("promoters", p -> is(p, "retailer_code", code) && is(p, "storeManager_code", ccid)), q, base);
            case "customerapp/":
                return page(filter("customer_app", x -> true), q, base);
            case "retailerapp/":
                return page(filter("retailer_app", x -> true), q, base);
            case "retailterms/":
                return page(filter("terms", x -> true), q, base);
            case "retailerlicense/":
                String kind = "True".equals(q.get("retailer")) ? "retailer" : "True".equals(q.get("promoter")) ? "promoter" : null;
                if (kind == null)
                    throw new Failure("detail", "retailer or promoter is required");
                return page(list(data.getAsJsonObject("licenses").getAsJsonObject(kind)), q, base);
            case "appstores/":
                return apps(q, base);
            case "appgames/":
                return appGames(q, base);
            case "retailerrevenue/":
                return revenue(q, base);
            case "retailerperformance/":
                return performance(q, base);
            case "cdev/":
                require(q, "type", "syncstat");
                return syncStatus(q, base);
            case "devices/":
                return devices(q, base);
            default:
                throw new Failure("detail", "Not found: " + route);
        }
    }

    /** {"next": url-or-null, "results": [...]}; "limit" sets the page size, "offset" the start; empty is absent. */
    private JsonObject page(List<JsonObject> items, Map<String, String> q, String base) throws Failure {
        int size = number(q, "limit", PAGE_SIZE);
        int offset = number(q, "offset", 0);
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + size); i++) {
            results.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        if (offset + size < items.size()) {
            Map<String, String> next = new LinkedHashMap<>(q);
            next.put("offset", String.valueOf(offset + size));
            StringBuilder sb = new StringBuilder(base);
            char sep = '?';
            for (Map.Entry<String, String> e : next.entrySet()) {
                sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                sep = '&';
            }
            answer.addProperty("next", sb.toString());
        } else {
            answer.add("next", null);
        }
        answer.add("results", results);
        return answer;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(Map<String, String> q, String name, int absent) throws Failure {
        if (q.get(name) == null || q.get(name).isEmpty())
            return absent;
        try {
            int n = Integer.parseInt(q.get(name));
            if (n >= 0)
                return n;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Failure(name, "A positive number is required.");
    }

    private JsonElement apps(Map<String, String> q, String base) throws Failure {
        if (q.containsKey("rid"))
            retailer(q.get("rid"));
        String type = "True".equals(q.get("games_only")) ? "game" : "app";
        if (q.containsKey("id")) {
            JsonObject app = byField("apps", "id", q.get("id"));
            if (app == null || !is(app, "type", type))
                throw new Failure("id", "Unknown " + type + ": " + q.get("id"));
            JsonObject item = appView(app);
            String clickId = "click-" + (nextId++);
            clickIds.add(clickId);
            item.addProperty("click_id", clickId);
            return item;
        }
        List<JsonObject> apps = filter("apps", a -> is(a, "type", type));
        String ordering = q.get("ordering");
        if (ordering != null) {
            boolean desc = ordering.startsWith("-");
            String field = desc ? ordering.substring(1) : ordering;
            Comparator<JsonObject> byField = (a, b) -> {
                JsonElement x = a.get(field), y = b.get(field);
                if (x == null || y == null)
                    return x == null ? (y == null ? 0 : -1) : 1;
                if (x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber())
                    return Double.compare(x.getAsDouble(), y.getAsDouble());
                return x.getAsString().compareTo(y.getAsString());
            };
            apps.sort(desc ? byField.reversed() : byField);
        }
        return page(views(apps), q, base);
    }

    private JsonElement appGames(Map<String, String> q, String base) throws Failure {
        String type = "True".equals(q.get("apps")) ? "app" : "True".equals(q.get("games")) ? "game" : null;
        List<String> ids = q.containsKey("id_set") ? java.util.Arrays.asList(q.get("id_set").split(",")) : null;
        String category = q.get("recommendation_category");
        return page(views(filter("apps", a -> (type == null || is(a, "type", type))
                && (ids == null || ids.contains(a.get("id").getAsString()))
                && (category == null || is(a, "recommendation_category", category)))), q, base);
    }

    private List<JsonObject> views(List<JsonObject> apps) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject app : apps) {
            views.add(appView(app));
        }
        return views;
    }

    /** What the client sees of an app: its data, a thumbnail here and the start of its link. */
    private JsonObject appView(JsonObject app) {
        JsonObject view = app.deepCopy();
        view.remove("redirect");
        view.remove("store");
        String id = app.get("id").getAsString();
        view.addProperty("app_thumbnail", url() + "/thumb/" + id + ".png");
        view.addProperty("app_url", link(app, 0));
        return view;
    }

    private String link(JsonObject app, int step) {
        if (step < app.getAsJsonArray("redirect").size())
            return url() + "/redirect/" + app.get("id").getAsString() + "/" + step;
        String pkg = app.get("app_package").getAsString();
        return is(app, "store", "market") ? "market://details?id=" + pkg : "https://play.google.com/store/apps/details?id=" + pkg;
    }

    /** One step of an app's link: a Location header, a meta refresh, a script, or a dead-end page. */
    private void redirect(HttpExchange ex, String[] parts) throws IOException, Failure {
        JsonObject app = byField("apps", "id", parts[2]);
        int step = Integer.parseInt(parts[3]);
        if (app == null || step >= app.getAsJsonArray("redirect").size())
            throw new Failure("detail", "No such link");
        String next = link(app, step + 1);
        String html;
        switch (app.getAsJsonArray("redirect").get(step).getAsString()) {
            case "header":
                ex.getResponseHeaders().set("Location", next);
                send(ex, 302, "text/html", new byte[0]);
                return;
            case "meta":
                html = "<html><head><meta http-equiv=\"refresh\" content=\"0; URL=" + next + "\"></head><body></body></html>";
                break;
            case "script":
                html = "<html><head><script>window.location.href = '" + next + "';</script></head><body></body></html>";
                break;
            default:
                html = "<html><body><p>" + app.get("app_name").getAsString() + "</p></body></html>";
        }
        send(ex, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Active installs: each reported install until its uninstall is reported. */
    private List<JsonObject> activeInstalls(String filterCategory) {
        List<JsonObject> active = new ArrayList<>();
        for (JsonObject r : records("installappinfo")) {
            String pkg = r.get("package_name").getAsString();
            if (r.has("app_status")) {
                active.removeIf(a -> a.get("package_name").getAsString().equals(pkg)
                        && a.get("custdev_ref").getAsString().equals(r.get("custdev_ref").getAsString()));
                continue;
            }
            JsonObject app = byField("apps", "app_package", pkg);
            if (app != null && (filterCategory == null || is(app, "app_category", filterCategory)))
                active.add(r);
        }
        return active;
    }

    /** Count and value (the apps' prices) of the active installs whose promoter passes the test. */
    private JsonObject totals(List<JsonObject> installs, Predicate<JsonObject> promoterTest) {
        int count = 0;
        double revenue = 0;
        for (JsonObject install : installs) {
            JsonObject promoter = byField("promoters", "cc_identifier", install.get("promoter_id").getAsString());
            if (promoter != null && promoterTest.test(promoter)) {
                count++;
                revenue += byField("apps", "app_package", install.get("package_name").getAsString()).get("app_price").getAsDouble();
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("count", count);
        totals.addProperty("revenue", revenue);
        return totals;
    }

    private JsonElement revenue(Map<String, String> q, String base) throws Failure {
        List<JsonObject> retailers = q.containsKey("rt_id") ? list(retailer(q.get("rt_id"))) : filter("retailers", x -> true);
        List<JsonObject> installs = activeInstalls(null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : retailers) {
            JsonObject view = open(r);
            JsonObject t = totals(installs, p -> is(p, "retailer_code", r.get("unique_code").getAsString()));
            view.add("download_count", t.get("count"));
            view.add("retailer_revenue", t.get("revenue"));
            out.add(view);
        }
        return page(out, q, base);
    }

    private JsonElement performance(Map<String, String> q, String base) throws Failure {
        String rt = retailer(required(q, "rt_id")).get("unique_code").getAsString();
        List<JsonObject> installs = activeInstalls(q.get("filter_category"));
        List<JsonObject> out = new ArrayList<>();
        if ("True".equals(q.get("manager"))) {
            for (JsonObject m : filter("managers", m -> is(m, "retailer_code", rt))) {
                JsonObject view = open(m);
                JsonObject t = totals(installs, p -> is(p, "storeManager_code", m.get("unique_code").getAsString()));
                view.add("manager_download_count", t.get("count"));
                view.add("manager_revenue", t.get("revenue"));
                out.add(view);
            }
        } else {
            require(q, "promoter", "True");
            String sm = manager(required(q, "sm_id")).get("unique_code").getAsString();
            for (JsonObject p : filter("promoters", p -> is(p, "retailer_code", rt) && is(p, "storeManager_code", sm))) {
                JsonObject view = p.deepCopy();
                JsonObject t = totals(installs, x -> x == p);
                view.add("promoter_download_count", t.get("count"));
                view.add("promoter_revenue", t.get("revenue"));
                out.add(view);
            }
        }
        return page(out, q, base);
    }

    /** Device info records of this user's device and model. */
    private JsonElement syncStatus(Map<String, String> q, String base) throws Failure {
        String model = required(q, "model");
        JsonObject user = null;
        for (JsonObject u : records("customers")) {
            if (is(u, "username", required(q, "user")))
                user = u;
        }
        List<JsonObject> out = new ArrayList<>();
        if (user != null) {
            for (JsonObject r : records("deviceinfo")) {
                if (r.get("custdev_ref").getAsString().equals(user.get("custdev_ref").getAsString()) && is(r, "model", model)) {
                    JsonObject item = new JsonObject();
                    item.add("id", r.get("id"));
                    out.add(item);
                }
            }
        }
        return page(out, q, base);
    }

    private JsonElement devices(Map<String, String> q, String base) throws Failure {
        boolean exact = "True".equals(q.get("exact_match"));
        String brand = q.get("brand");
        String name = q.get("mydevice_id");
        return page(filter("devices", d -> (brand == null
                || d.getAsJsonObject("brand").get("brand_name").getAsString().equalsIgnoreCase(brand))
                && (name == null || (exact ? is(d, "device_name", name)
                : d.get("device_name").getAsString().toLowerCase().contains(name.toLowerCase())))), q, base);
    }

    // ---- POST: what the client reports

    private JsonElement post(String route, Map<String, String> q, JsonObject body) throws Failure {
        switch (route) {
            case "customers/":
                requiredField(body, "username");
                body.addProperty("custdev_ref", nextId++);
                return record("customers", body);
            case "api-token-auth/":
                JsonObject user = byId(records("customers"), requiredField(body, "user"));
                if (user == null)
                    throw new Failure("user", "Unknown user.");
                JsonObject token = new JsonObject();
                token.addProperty("user", user.get("id").getAsString());
                token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                return record("tokens", token);
            case "cdev/":
                String type = required(q, "type");
                requiredField(body, "custdev_ref");
                if (type.equals("installappinfo") && byField("promoters", "cc_identifier", requiredField(body, "promoter_id")) == null)
                    throw new Failure("promoter_id", "Unknown promoter.");
                return record(type, body);
            case "appsclick/":
                if (!clickIds.contains(requiredField(body, "click_id")))
                    throw new Failure("click_id", "Unknown click.");
                return record("appsclick", body);
            case "attribute/":
                requiredField(body, "custdev_ref");
                return record("attribute", body);
            case "retailsignup/":
                requiredField(body, "retailer_name");
                return record("retailsignup", body);
            case "managers/":
                JsonObject retailer = retailer(requiredField(body, "retailer_code"));
                requiredField(body, "manager_name");
                body.addProperty("unique_code", "SM" + (nextId++));
                body.add("retailer_name", retailer.get("retailer_name"));
                data.getAsJsonArray("managers").add(body);
                return record("managers", body);
            case "promoters/":
                JsonObject manager = manager(requiredField(body, "storeManager_code"));
                requiredField(body, "promoter_name");
                requiredField(body, "ph_number");
                body.addProperty("cc_identifier", "PR" + (nextId++));
                body.add("retailer_code", manager.get("retailer_code"));
                data.getAsJsonArray("promoters").add(body);
                return record("promoters", body);
            default:
                throw new Failure("detail", "Not found: " + route);
        }
    }

    private JsonObject record(String kind, JsonObject body) {
        body.addProperty("id", nextId++);
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(body);
        return body;
    }

    // ---- lookups

    private static String required(Map<String, String> q, String name) throws Failure {
        String value = q.get(name);
        if (value == null || value.isEmpty())
            throw new Failure(name, "This field is required.");
        return value;
    }

    private static void require(Map<String, String> q, String name, String value) throws Failure {
        if (!value.equals(q.get(name)))
            throw new Failure(name, "Expected " + value + ".");
    }

    private static String requiredField(JsonObject body, String name) throws Failure {
        if (!body.has(name) || body.get(name).isJsonNull() || body.get(name).getAsString().isEmpty())
            throw new Failure(name, "This field is required.");
        return body.get(name).getAsString();
    }

    private static boolean is(JsonObject o, String field, String value) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value);
    }

    private static boolean keyMatches(JsonObject o, Map<String, String> q) {
        return is(o, "key", q.get("key"));
    }

    private JsonObject retailer(String code) throws Failure {
        JsonObject r = byField("retailers", "unique_code", code);
        if (r == null)
            throw new Failure("rtx", "Unknown retailer code.");
        return r;
    }

    private JsonObject manager(String code) throws Failure {
        JsonObject m = byField("managers", "unique_code", code);
        if (m == null)
            throw new Failure("ccid", "Unknown store manager code.");
        return m;
    }

    private JsonObject byField(String table, String field, String value) {
        List<JsonObject> found = filter(table, o -> is(o, field, value));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject byId(List<JsonObject> items, String id) {
        for (JsonObject o : items) {
            if (is(o, "id", id))
                return o;
        }
        return null;
    }

    private List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject()))
                out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> list(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        out.add(o);
        return out;
    }

    /** A copy without its secret key. */
    private static JsonObject open(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("key");
        return copy;
    }
}

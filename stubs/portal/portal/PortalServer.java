// Stand-in portal server (REST + GraphQL over JDK HttpServer) answering from a JSON data file.
package portal;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

public class PortalServer {
    private static final Gson G = new Gson();
    private final JsonObject data;
    private final HttpServer http;
    private final SecureRandom rnd = new SecureRandom();

    public PortalServer(File dataFile, int port) {
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = G.fromJson(r, JsonObject.class);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/api/apps/", this::rest);
        http.createContext("/graphql", this::graphql);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    public JsonObject data() { return data; }

    private synchronized void rest(HttpExchange x) throws IOException {
        String[] p = x.getRequestURI().getPath().split("/");
        JsonObject app = p.length > 4 ? app(p[3]) : null;
        JsonElement out = null;
        if (app != null && p.length == 5 && p[4].equals("specification")) out = app.get("specification");
        else if (app != null && p.length == 5 && p[4].equals("beacons")) out = arr(app, "beacons");
        else if (app != null && p.length == 6 && p[4].equals("devices")) out = device(app, p[5]);
        send(x, out == null ? 404 : 200, out == null ? new JsonObject() : out);
    }

    private synchronized void graphql(HttpExchange x) throws IOException {
        JsonObject req = G.fromJson(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (req == null) req = new JsonObject();
        String op = str(req, "operationName");
        JsonObject v = req.get("variables") instanceof JsonObject ? req.getAsJsonObject("variables") : new JsonObject();
        JsonObject u = user(x.getRequestHeaders().getFirst("Authorization")), d = new JsonObject();
        String err = null;
        if ("currentProjectSpecification".equals(op)) {
            JsonObject app = app(str(v, "appId")), o = null;
            if (app != null) {
                o = o(app, "ProjectSpecification", "groupId", "portalAppName");
                o.add("name", app.getAsJsonObject("specification").get("name"));
            }
            d.add("projectSpec_projectSpecification", o == null ? JsonNull.INSTANCE : o);
        } else if (u == null) {
            x.sendResponseHeaders(401, -1);
            x.close();
            return;
        } else if ("whoami".equals(op)) {
            d.add("user_whoami", o(u, "User", "currentAppId"));
        } else if ("assignAdminDevice".equals(op)) {
            String appId = str(v, "appId");
            JsonObject app = app(appId);
            if (app == null || !appId.equals(str(u, "currentAppId"))) err = "user is not of app " + appId;
            else {
                arr(app, "adminDevices").add(o(v, null, "deviceId", "deviceSecret"));
                d.addProperty("assignAdminDevice", true);
            }
        } else if ("createTemporaryUser".equals(op)) {
            JsonObject n = o(u, null, "currentAppId");
            n.addProperty("token", uuid());
            n.addProperty("username", "tmp-" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE));
            n.addProperty("password", uuid());
            arr(data, "users").add(n);
            d.add("security_create_temporary_technical_user", o(n, "TechnicalUser", "username", "password", "currentAppId"));
        } else if ("getBadges".equals(op)) {
            JsonObject app = app(str(u, "currentAppId"));
            JsonArray a = new JsonArray();
            if (app != null) for (JsonElement e : arr(app, "badges")) a.add(o(e.getAsJsonObject(), "Badge", "component", "badge"));
            d.add("getBadges", a);
        } else err = "unknown operation";
        JsonObject res = new JsonObject();
        if (err != null) res = G.fromJson("{\"errors\":[{\"message\":" + new JsonPrimitive(err) + "}],\"data\":null}", JsonObject.class);
        else res.add("data", d);
        send(x, 200, res);
    }

    private JsonObject device(JsonObject app, String id) {
        if (!(app.get("devices") instanceof JsonObject)) app.add("devices", new JsonObject());
        JsonObject ds = app.getAsJsonObject("devices");
        if (!ds.has(id)) {
            JsonObject d = new JsonObject(), w = new JsonObject();
            d.addProperty("deviceId", id);
            d.addProperty("pin", String.valueOf(100000 + rnd.nextInt(900000)));
            d.addProperty("connectToken", uuid());
            w.addProperty("tokenValue", uuid());
            d.add("webToken", w);
            ds.add(id, d);
        }
        return ds.getAsJsonObject(id);
    }

    private JsonObject app(String id) {
        JsonElement a = id == null ? null : data.getAsJsonObject("apps").get(id);
        return a instanceof JsonObject ? (JsonObject) a : null;
    }

    private JsonObject user(String token) {
        if (token == null) return null;
        if (token.startsWith("Bearer ")) token = token.substring(7).trim();
        for (JsonElement e : arr(data, "users"))
            if (token.equals(str(e.getAsJsonObject(), "token"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e instanceof JsonPrimitive ? e.getAsString() : null;
    }

    private static JsonObject o(JsonObject src, String type, String... keys) {
        JsonObject o = new JsonObject();
        if (type != null) o.addProperty("__typename", type);
        for (String k : keys) o.add(k, src.get(k));
        return o;
    }

    private static String uuid() { return UUID.randomUUID().toString(); }

    private static void send(HttpExchange x, int code, JsonElement body) throws IOException {
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, b.length);
        try (OutputStream os = x.getResponseBody()) { os.write(b); }
    }
}

package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the brand's REST server, which cannot be had here: the routes that the app's
 * API_command calls, answered from one data file (brand-data.json) and from what earlier calls
 * changed, all in memory. The v2 routes sit under BASE_PATH, the routes that API_command writes
 * with a leading slash at the host root. A member's calls carry the header "sessionId" that login
 * gave out. Codes that would go out by SMS or e-mail are written to the log and kept in sentCodes.
 *
 * By itself: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.BrandServer
 * (port 8480, or the first argument). In a test: BrandServer.start(0), then baseUrl().
 */
public class BrandServer {
    public static final String BASE_PATH = "/jumpclub/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final JsonObject data;
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The last code sent to each phone number or e-mail address. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** What the push route was asked to send, oldest first. */
    public final List<JsonObject> sentPushes = new ArrayList<>();
    final Random random = new Random();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    public BrandServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                BrandServer.class.getResourceAsStream("brand-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        CourseRoutes.register(this);
        PasscardRoutes.register(this);
    }

    public static BrandServer start(int port) throws IOException {
        BrandServer server = new BrandServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BrandServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        log("listening on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    /** The payment provider tells the brand that an online payment went through: it is booked. */
    public synchronized void markPaid(String paymentId) {
        CourseRoutes.markPaid(this, paymentId);
    }

    /** The live data, for a test that sets up a case (a forced update, an empty list ...). */
    public JsonObject data() {
        return data;
    }

    static void log(String line) {
        System.out.println("[brand server] " + line);
    }

    // routing

    interface Handler {
        Object handle(Request request);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** A route under the base URL's path: api/v2/app/brands/{brandId}/ + path. */
    void v2(String method, String path, Handler handler) {
        routes.add(new Route(method, BASE_PATH + "api/v2/app/brands/{brandId}/" + path, handler));
    }

    /** A route at the host root (API_command writes it with a leading slash). */
    void root(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** A refused request: the HTTP status and the error body the app parses. */
    static class Refusal extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        Refusal(int status, int errorCode, String message) {
            super(message);
            this.status = status;
            body.addProperty("statusCode", status);
            body.addProperty("status", status == 401 ? "UNAUTHORIZED" : status == 404 ? "NOT_FOUND" : "BAD_REQUEST");
            body.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            body.addProperty("message", message);
            body.addProperty("errorCode", errorCode);
        }

        Refusal action(String action, String value) {
            body.addProperty("action", action);
            body.addProperty("actionValue", value);
            return this;
        }
    }

    class Request {
        final String method;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final JsonElement body;
        final String sessionId;

        Request(HttpExchange exchange, String bodyText) {
            method = exchange.getRequestMethod();
            body = bodyText.isEmpty() ? new JsonObject() : JsonParser.parseString(bodyText);
            sessionId = exchange.getRequestHeaders().getFirst("sessionId");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        String path(String name) {
            return path.get(name);
        }

        String query(String name) {
            return query.get(name);
        }

        JsonObject body() {
            return body.getAsJsonObject();
        }

        String field(String name) {
            JsonElement value = body().get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        /** The logged-in member, who must be the one the path names (when it names one). */
        JsonObject member() {
            String userId = sessionId == null ? null : sessions.get(sessionId);
            if (userId == null) {
                throw new Refusal(401, -10003, "Please log in again.");
            }
            String named = path.containsKey("userId") ? path.get("userId") : path.get("memberId");
            if (named != null && !named.equals(userId)) {
                throw new Refusal(401, -10003, "Please log in again.");
            }
            return find("members", "userId", userId);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String bodyText = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object reply;
        try {
            reply = dispatch(exchange, path, bodyText);
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = refusal.body;
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + bodyText + " -> " + status);
        byte[] bytes;
        if (reply instanceof String) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            bytes = ((String) reply).getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The route that matches the path; a literal path wins over a {parameter} one. */
    private synchronized Object dispatch(HttpExchange exchange, String path, String bodyText) {
        Route best = null;
        Matcher found = null;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && m.matches() && (best == null || route.names.size() < best.names.size())) {
                best = route;
                found = m;
            }
        }
        if (best == null) {
            throw new Refusal(404, -10404, "No such route: " + path);
        }
        Request request = new Request(exchange, bodyText);
        for (int i = 0; i < best.names.size(); i++) {
            request.path.put(best.names.get(i), found.group(i + 1));
        }
        if (request.path.containsKey("brandId") && !request.path.get("brandId").equals(str(data.getAsJsonObject("brand"), "brandId"))) {
            throw new Refusal(404, -10404, "No such brand.");
        }
        return best.handler.handle(request);
    }

    // data helpers

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The record of the list whose key has the value; a missing one is refused. */
    JsonObject find(String listName, String key, String value) {
        JsonObject found = findOrNull(listName, key, value);
        if (found == null) {
            throw new Refusal(404, -10404, "No such record.");
        }
        return found;
    }

    JsonObject findOrNull(String listName, String key, String value) {
        for (JsonElement e : list(listName)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** A six-digit code "sent" to the address: logged and kept for the tests. */
    String sendCode(String address) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(address, code);
        log("code " + code + " sent to " + address);
        return code;
    }

    /** How the app sends a password: SHA-256 as lower-case hex. */
    static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

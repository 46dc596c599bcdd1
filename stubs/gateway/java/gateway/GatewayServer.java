/*
 * Stand-in for the casino players'-club app's REST gateway ("COGMobilegateway"), written for tests
 * and local runs. The real gateway server is not available, so this plain JDK HTTP server answers
 * every endpoint the app's clients call under /COGMobilegateway/api. The answers are computed from
 * a seed file (/gateway/seed.json on the classpath) plus in-memory state that the app's calls change.
 * Images and the ad video are served by the same server under /COGMobilegateway/images and /media.
 */
package gateway;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;

public final class GatewayServer {

    static final String ROOT = "/COGMobilegateway";
    static final String API = ROOT + "/api";

    /** One endpoint: computes the JSON answer of a request, or throws {@link Fail}. */
    interface Route {
        JsonElement handle(Req req);
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private volatile boolean down;

    private GatewayServer(int port) throws IOException {
        state = new State();
        AssetRoutes.register(routes, state);
        PlayerRoutes.register(routes, state);
        PropertyRoutes.register(routes, state);
        ReserveRoutes.register(routes, state);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext(ROOT, this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static GatewayServer start(int port) {
        try {
            return new GatewayServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the gateway on port " + port, e);
        }
    }

    public static void main(String[] args) {
        GatewayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.apiUri());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String apiUri() {
        return "http://127.0.0.1:" + port() + API;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Device tokens posted to /player/RegisterPlayerDevice, in order. */
    public List<String> registeredDevices() {
        synchronized (state) {
            return new ArrayList<>(state.devices);
        }
    }

    /** Bodies posted to /player/geofenceevent, in order. */
    public List<JsonObject> geofenceEvents() {
        synchronized (state) {
            List<JsonObject> copy = new ArrayList<>();
            state.geofenceEvents.forEach(e -> copy.add(e.deepCopy()));
            return copy;
        }
    }

    /**
     * meta_data_id values posted to /Analytics/post_analytics, and for each /Analytics/post_impression
     * an entry "impression:IMPRESSION_ID:QUALITY", in the order they arrived.
     */
    public List<String> analyticsPosts() {
        synchronized (state) {
            return new ArrayList<>(state.analytics);
        }
    }

    /** While down, every request is answered with HTTP 503. */
    public void setDown(boolean down) {
        this.down = down;
    }

    // --- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            if (down) {
                sendJson(ex, 503, State.error("Service unavailable", "The gateway is down for maintenance.").toString());
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(ROOT + "/images/") || path.startsWith(ROOT + "/media/")) {
                sendFile(ex, path.substring(ROOT.length()));
                return;
            }
            String base = "http://" + hostOf(ex) + ROOT;
            int status = 200;
            JsonElement answer;
            try {
                String sub = path.startsWith(API + "/") ? path.substring(API.length()) : "";
                Route route = routes.get(ex.getRequestMethod() + " " + sub);
                if (route == null) {
                    boolean other = routes.containsKey("GET " + sub) || routes.containsKey("POST " + sub);
                    throw new Fail(other ? 405 : 404, other ? "Method not allowed" : "Not found",
                            "No endpoint " + ex.getRequestMethod() + " " + path);
                }
                Req req = new Req(ex, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), state);
                synchronized (state) {
                    answer = route.handle(req);
                }
            } catch (Fail f) {
                status = f.status;
                answer = State.error(f.title, f.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                answer = State.error("Server error", String.valueOf(e));
            }
            sendJson(ex, status, State.GSON.toJson(answer).replace("{base}", base));
        } finally {
            ex.close();
        }
    }

    private String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isBlank() ? "127.0.0.1:" + port() : host;
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        send(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange ex, String relative) throws IOException {
        InputStream in = !relative.matches("/(images|media)/[A-Za-z0-9_-]+\\.(png|mp4)") ? null
                : GatewayServer.class.getResourceAsStream("/gateway" + relative);
        if (in == null) {
            sendJson(ex, 404, State.error("Not found", "No file " + relative).toString());
            return;
        }
        byte[] bytes;
        try (in) {
            bytes = in.readAllBytes();
        }
        ex.getResponseHeaders().set("Content-Type", relative.endsWith(".png") ? "image/png" : "video/mp4");
        send(ex, 200, bytes);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // --- request and failure

    /** An error answer: HTTP status plus {"error":{"title","body"}}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String title;

        Fail(int status, String title, String body) {
            super(body, null, false, false);
            this.status = status;
            this.title = title;
        }
    }

    /** A parsed request: query parameters, JSON body and the player named by the Token header. */
    static final class Req {
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        final String corpProp;
        final String token;
        final JsonObject player;

        Req(HttpExchange ex, String rawBody, State state) {
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            JsonObject parsed = new JsonObject();
            if (!rawBody.isBlank()) {
                try {
                    JsonElement e = JsonParser.parseString(rawBody);
                    if (e.isJsonObject()) {
                        parsed = e.getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    throw new Fail(400, "Bad request", "The request body is not JSON.");
                }
            }
            body = parsed;
            corpProp = ex.getRequestHeaders().getFirst("CorpProp");
            String t = ex.getRequestHeaders().getFirst("Token");
            token = t == null || t.isBlank() ? null : t;
            synchronized (state) {
                player = token == null ? null : state.tokens.get(token);
            }
        }

        /** The signed-in player; 401 if the Token is missing or unknown. */
        JsonObject player() {
            if (player == null) {
                throw new Fail(401, "Not signed in", token == null
                        ? "Please sign in to use this feature." : "Your session has expired. Please sign in again.");
            }
            return player;
        }

        String q(String name) {
            return query.getOrDefault(name, "");
        }

        long qLong(String name) {
            try {
                return Long.parseLong(q(name).trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "Bad request", "Query parameter " + name + " must be a number.");
            }
        }

        /** A body field as text; "" when missing or null. */
        String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long num(String name, long fallback) {
            try {
                String s = str(name).trim();
                return s.isEmpty() ? fallback : Long.parseLong(s);
            } catch (NumberFormatException e) {
                throw new Fail(400, "Bad request", "Field " + name + " must be a number.");
            }
        }

        JsonObject obj(String name) {
            JsonElement e = body.get(name);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }
}

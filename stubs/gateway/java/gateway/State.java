package gateway;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.time.*;
import java.time.format.*;
import java.time.temporal.*;
import java.util.*;

/**
 * The gateway's data: the seed file plus what the app changed since start. Day offsets in the seed
 * (_day, _days, _start, _end, _until) count from {@link #today}, the server's date at load time.
 * Keys starting with "_" are internal and are removed by {@link #pick}. Callers hold the State's lock.
 */
final class State {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    final JsonObject seed;
    final LocalDate today = LocalDate.now();
    final List<JsonObject> players = new ArrayList<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final List<String> devices = new ArrayList<>();
    final List<JsonObject> geofenceEvents = new ArrayList<>();
    final List<String> analytics = new ArrayList<>();
    final Map<Long, ReserveRoutes.Reservation> reservations = new HashMap<>();
    long nextReservationId = 1001;

    State() {
        try (InputStream in = State.class.getResourceAsStream("/gateway/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/gateway/seed.json is not on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                seed = JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
        for (JsonObject p : list(seed, "players")) {
            players.add(p);
            if (p.has("token")) {
                tokens.put(p.get("token").getAsString(), p);
            }
        }
    }

    // --- dates

    LocalDate day(JsonObject o, String key) {
        return today.plusDays(o.has(key) ? o.get(key).getAsLong() : 0);
    }

    /** ISO-8601 instant with zone, as default Gson reads java.util.Date: 2016-01-02T10:00:00Z. */
    String isoAt(JsonObject o) {
        int hour = o.has("_hour") ? o.get("_hour").getAsInt() : 12;
        return day(o, "_day").atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant()
                .truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static LocalDate parseSlashDate(String s) {
        try {
            return LocalDate.parse(s.trim(), SLASH);
        } catch (RuntimeException e) {
            throw new GatewayServer.Fail(400, "Bad request", "DATE must be yyyy/MM/dd, got '" + s + "'.");
        }
    }

    // --- players

    JsonObject playerWhere(String key, String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        for (JsonObject p : players) {
            if (p.has(key) && p.get(key).getAsString().equalsIgnoreCase(value.trim())) {
                return p;
            }
        }
        return null;
    }

    String issueToken(JsonObject player) {
        String token = "tok-" + UUID.randomUUID();
        tokens.put(token, player);
        return token;
    }

    /** The player's messages that were not deleted, newest first as seeded. */
    List<JsonObject> messages(JsonObject player) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list(player, "messages")) {
            if (!m.has("_deleted")) {
                out.add(m);
            }
        }
        return out;
    }

    int unread(JsonObject player) {
        int n = 0;
        for (JsonObject m : messages(player)) {
            n += m.get("isNew").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    static String fullName(JsonObject p) {
        return s(p, "firstName") + " " + s(p, "lastName");
    }

    // --- JSON helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsJsonObject()));
        }
        return out;
    }

    /** Maps items to a JSON array. */
    static <T> JsonArray arr(Iterable<T> items, java.util.function.Function<T, ? extends JsonElement> f) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(f.apply(x)));
        return a;
    }

    /** Builds an object from key/value pairs; values may be String, Number, Boolean, JsonElement or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The ImageAsset shape {"URL","lastUpdated"}. */
    static JsonObject img(String url) {
        return obj("URL", url, "lastUpdated", "2016-01-01T00:00:00Z");
    }

    /**
     * Copies chosen keys of a seed object. Each spec is "key" (same name), "out=in" (renamed) or
     * "out=@in" (a URL string wrapped as an ImageAsset). Missing source keys are skipped.
     */
    static JsonObject pick(JsonObject src, String... specs) {
        JsonObject o = new JsonObject();
        for (String spec : specs) {
            int eq = spec.indexOf('=');
            String out = eq < 0 ? spec : spec.substring(0, eq);
            String in = eq < 0 ? spec : spec.substring(eq + 1);
            boolean image = in.startsWith("@");
            in = image ? in.substring(1) : in;
            if (src.has(in)) {
                o.add(out, image ? img(s(src, in)) : strip(src.get(in)));
            }
        }
        return o;
    }

    /** A deep copy without internal "_" keys. */
    static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().stream().filter(x -> !x.getKey().startsWith("_"))
                    .forEach(x -> o.add(x.getKey(), strip(x.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(strip(x)));
            return a;
        }
        return e;
    }

    /** MessageOperationResult success: {"returnValue":true,"message":{"title","body","code"}}. */
    static JsonObject mor(String title, String body) {
        return obj("returnValue", true, "message", obj("title", title, "body", body, "code", "OK"));
    }

    /** MessageOperationResult failure: {"returnValue":false,"error":{"title","body","code"}}. */
    static JsonObject morError(String code, String title, String body) {
        return obj("returnValue", false, "error", obj("title", title, "body", body, "code", code));
    }

    /** The error body of a non-2xx answer. */
    static JsonObject error(String title, String body) {
        return obj("error", obj("title", title, "body", body));
    }
}

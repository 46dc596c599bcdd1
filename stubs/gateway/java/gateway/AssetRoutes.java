package gateway;

import static gateway.State.*;

import com.google.gson.*;
import java.util.*;

/** /Asset: the property's look, the side menu, the dashboard and the property list. */
final class AssetRoutes {

    static void register(Map<String, GatewayServer.Route> routes, State st) {
        routes.put("GET /Asset/global", r -> obj("asset", strip(property(st, r.corpProp).get("asset"))));
        routes.put("GET /Asset/menus", r -> obj("menu", obj("items", menuItems(st.seed.getAsJsonArray("menus")))));
        routes.put("GET /Asset/dashboard", r -> obj("dashboard", obj(
                "player", r.player == null ? null : myDashboard(st, r.player),
                "casino", casino(st))));
        routes.put("POST /Asset/properties", r -> properties(st, r));
    }

    /** The property whose CorpProp the app chose; the first one when none or unknown. */
    private static JsonObject property(State st, String corpProp) {
        List<JsonObject> all = list(st.seed, "properties");
        for (JsonObject p : all) {
            if (s(p, "CorpProp").equalsIgnoreCase(corpProp == null ? "" : corpProp.trim())) {
                return p;
            }
        }
        return all.get(0);
    }

    /** Menu items as seeded; leaves get an empty subMenus array. */
    private static JsonArray menuItems(JsonArray seeded) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seeded) {
            JsonObject item = pick(e.getAsJsonObject(), "ID", "displayName", "menuImageURL", "link");
            JsonObject src = e.getAsJsonObject();
            item.add("subMenus", src.has("subMenus") ? menuItems(src.getAsJsonArray("subMenus")) : new JsonArray());
            out.add(item);
        }
        return out;
    }

    private static JsonObject myDashboard(State st, JsonObject p) {
        return obj("title", "Welcome back, " + s(p, "firstName"),
                "achievements", PlayerRoutes.achievements(st, p),
                "messages", obj("title", "My Messages (" + st.unread(p) + " new)", "items", arr(st.messages(p), m -> PlayerRoutes.message(st, m))),
                "offers", obj("title", "My Offers", "items", PlayerRoutes.offers(p)),
                "favoriteSlots", obj("title", "My Favorite Slots", "items", PropertyRoutes.favorites(st, p)),
                "points", PlayerRoutes.appPoints(st, p),
                "balances", obj("title", "My Balances", "items", PlayerRoutes.balances(p)));
    }

    private static JsonObject casino(State st) {
        JsonObject c = st.seed.getAsJsonObject("casino");
        List<JsonObject> slots = list(st.seed.getAsJsonObject("games").getAsJsonObject("slots"), "items");
        // Popular = most often chosen as a favourite by players, then highest payout.
        slots.sort(Comparator.comparingInt((JsonObject g) -> -PropertyRoutes.favoriteCount(st, g.get("ID").getAsLong()))
                .thenComparingDouble(g -> -g.get("payout").getAsDouble()));
        return obj("title", s(c, "title"),
                "popularGames", obj("name", s(c, "popularTitle"), "items", casinoItems(slots.subList(0, Math.min(3, slots.size())))),
                "morePopularGames", obj("name", s(c, "moreTitle"),
                        "gameType1", gameType(slots, s(c, "gameType1")),
                        "gameType2", gameType(slots, s(c, "gameType2"))),
                "promotions", PropertyRoutes.promotions(st));
    }

    private static JsonObject gameType(List<JsonObject> slots, String type) {
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject g : slots) {
            if (s(g, "type").equalsIgnoreCase(type)) {
                ofType.add(g);
            }
        }
        return obj("name", type + " Slots", "items", casinoItems(ofType));
    }

    private static JsonArray casinoItems(List<JsonObject> slots) {
        return arr(slots, g -> obj("name", s(g, "name"), "payout", s(g, "payout") + "%", "id", g.get("ID").getAsLong()));
    }

    private static JsonObject properties(State st, GatewayServer.Req r) {
        Double lat = r.body.has("latitude") ? r.body.get("latitude").getAsDouble() : null;
        Double lng = r.body.has("longitude") ? r.body.get("longitude").getAsDouble() : null;
        boolean located = lat != null && lng != null && (lat != 0 || lng != 0);
        List<JsonObject> props = list(st.seed, "properties");
        if (located) {
            props.sort(Comparator.comparingDouble(p -> miles(lat, lng, p)));
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : props) {
            JsonObject item = pick(p, "PropertyID", "PropertyName", "URL", "CorpProp");
            item.addProperty("Distance", located ? String.format(Locale.ROOT, "%.1f mi", miles(lat, lng, p)) : "");
            out.add(item);
        }
        return obj("brandInfo", strip(st.seed.get("brandInfo")), "propertyList", out);
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat, double lng, JsonObject p) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(p.get("_lat").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(p.get("_lng").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(h));
    }
}

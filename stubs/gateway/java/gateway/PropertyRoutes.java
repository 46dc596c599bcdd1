package gateway;

import static gateway.State.*;

import com.google.gson.*;
import java.time.*;
import java.util.*;

/** /property: content pages, calendars, tournaments, games and favourite slots. */
final class PropertyRoutes {

    static void register(Map<String, GatewayServer.Route> routes, State st) {
        JsonObject seed = st.seed;
        // Static pages
        routes.put("GET /property/aboutus", r -> obj("aboutus", pick(seed.getAsJsonObject("aboutus"),
                "header", "htmlText", "backgroundImage=@image")));
        routes.put("GET /property/drivingdirection", r -> obj("drivingdirection", pick(seed.getAsJsonObject("drivingdirection"),
                "header", "htmlText", "drivingPinText", "latitude", "longitude", "image=@image")));
        routes.put("GET /property/clubinformation", r -> obj("clubinformation", pick(seed.getAsJsonObject("clubInformation"),
                "header", "header2", "htmlText", "backgroundImage=@image")));
        routes.put("GET /property/floor_map", r -> obj("floormapImage", img(s(seed, "floorMap"))));
        routes.put("GET /property/winlossterms", r -> {
            JsonObject w = pick(seed.getAsJsonObject("winloss"), "termsAndConditionsHtmlText", "header", "htmlText");
            w.addProperty("year", String.valueOf(st.today.getYear() - 1));
            w.addProperty("Email", r.player == null ? "" : s(r.player, "email"));
            return obj("winloss", w);
        });
        routes.put("GET /property/host_information", r -> hostInformation(st, r));
        routes.put("GET /property/promotions", r -> obj("promotions", promotions(st)));
        routes.put("GET /property/custom1", r -> obj("custom1infomation", custom(seed.getAsJsonObject("custom1"))));
        routes.put("GET /property/custom2", r -> obj("custom2infomation", custom(seed.getAsJsonObject("custom2"))));

        // Dining, hotel and custom stacks: lists plus details by ID
        routes.put("GET /property/dining", r -> {
            JsonArray specials = new JsonArray(), restaurants = new JsonArray();
            for (JsonObject d : list(seed, "dining")) {
                (d.get("special").getAsBoolean() ? specials : restaurants).add(pick(d, "ID", "diningHeader1=title",
                        "description", "diningImage=@image", "shareText", "menuUrl", "buttonOne=menuButtonTitle",
                        "buttonTwo=callButtonTitle", "restaurantPhone"));
            }
            return obj("diningspecials", specials, "dining", restaurants);
        });
        routes.put("GET /property/dining_details", r -> obj("diningDetails", pick(byId(seed, "dining", "ID", r.qLong("ID")),
                "ID", "header1=title", "htmlText", "diningImage=@image", "shareText", "menuButtonTitle",
                "callButtonTitle", "restaurantPhone", "menuURL=menuUrl")));
        routes.put("GET /property/hotel", r -> obj("hotel", stack(seed, "hotel", "hotelLink", "hotelHeader1", "hotelImage")));
        routes.put("GET /property/hotel_details", r -> obj("hotelDetails", stackDetail(byId(seed, "hotel", "ID", r.qLong("ID")))));
        for (String n : new String[] {"1", "2"}) {
            routes.put("GET /property/customstack" + n, r -> obj("customstack",
                    stack(seed, "customstack" + n, "customstackLink", "customstackHeader1", "customstackImage")));
            routes.put("GET /property/customstack" + n + "_details", r -> obj("hotelDetails",
                    stackDetail(byId(seed, "customstack" + n, "ID", r.qLong("ID")))));
        }

        // Events and tournaments
        routes.put("GET /property/events", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : list(seed, "events")) {
                LocalDate next = nextDate(st, e);
                if (next != null) {
                    JsonObject o = pick(e, "ID", "eventHeader1=title", "description", "eventImage=@image", "shareText");
                    o.addProperty("eventHeader2", s(e, "subtitle") + ", next on " + next.format(State.SLASH));
                    out.add(o);
                }
            }
            return obj("events", out);
        });
        routes.put("GET /property/event_details", r -> {
            JsonObject e = byId(seed, "events", "ID", r.qLong("ID"));
            JsonObject o = pick(e, "ID", "header1=title", "header2=subtitle", "eventImage=@image", "shareText");
            List<String> dates = new ArrayList<>();
            eventDates(st, e).forEach(d -> dates.add(d.format(State.SLASH)));
            o.addProperty("htmlText", s(e, "htmlText") + "<p>Dates: " + String.join(", ", dates) + "</p>");
            return obj("eventDetails", o);
        });
        routes.put("GET /property/tournaments", r -> {
            JsonArray active = new JsonArray(), upcoming = new JsonArray();
            for (JsonObject t : list(seed, "tournaments")) {
                if (!st.day(t, "_end").isBefore(st.today)) {
                    (st.day(t, "_start").isAfter(st.today) ? upcoming : active).add(tournament(st, t, r.player));
                }
            }
            return obj("tournaments", obj("active", active, "upcoming", upcoming));
        });
        routes.put("POST /player/share_tournament", r -> {
            JsonObject t = find(list(seed, "tournaments"), "id", r.qLong("ID"));
            if (t == null) {
                return morError("TOURNAMENT", "Unknown tournament", "No tournament " + r.q("ID") + ".");
            }
            return mor("Join me at the " + s(t, "title"), "I'm playing the " + s(t, "title") + " (" + s(t, "subtitle")
                    + ") at " + s(seed, "casinoName") + " from " + st.day(t, "_start").format(State.SLASH)
                    + " to " + st.day(t, "_end").format(State.SLASH) + ".");
        });
        routes.put("GET /property/event_month_calendar", r -> obj("eventMonthCalendar",
                monthCalendar(st, r, "events", "activeEvents")));
        routes.put("GET /property/tournament_month_calendar", r -> obj("tournamentMonthCalendar",
                monthCalendar(st, r, "tournaments", "activeTournaments")));
        routes.put("GET /property/event_day_calendar", r -> obj("eventDayCalendar",
                obj("events", onDay(st, "events", State.parseSlashDate(r.q("DATE"))))));
        routes.put("GET /property/tournament_day_calendar", r -> obj("tournamentDayCalendar",
                obj("tournaments", onDay(st, "tournaments", State.parseSlashDate(r.q("DATE"))))));

        // Games
        JsonObject games = seed.getAsJsonObject("games");
        routes.put("GET /property/slotgames", r -> {
            JsonObject g = games.getAsJsonObject("slots");
            List<JsonObject> items = filter(g, r);
            JsonArray out = new JsonArray();
            double payout = 0;
            for (JsonObject i : items) {
                out.add(slotItem(i));
                payout += i.get("payout").getAsDouble();
            }
            return obj("slotGames", obj("header", s(g, "header"), "header2", items.size() + " games",
                    "payout", items.isEmpty() ? "" : String.format(java.util.Locale.ROOT, "Average payout %.1f%%", payout / items.size()),
                    "image", img(s(g, "image")), "slotGamesItem", out));
        });
        routes.put("GET /property/tablegames", r -> {
            JsonObject g = games.getAsJsonObject("tables");
            JsonArray out = arr(filter(g, r), i -> gameItem(i, "tableGameImage", false));
            return obj("tableGame", obj("header", s(g, "header"), "header2", s(g, "header2"),
                    "header3", out.size() + " tables open", "image", img(s(g, "image")), "tableGameItem", out));
        });
        JsonObject poker = games.getAsJsonObject("poker"), bingo = games.getAsJsonObject("bingo");
        routes.put("GET /property/poker", r -> obj("PokerGame", obj(
                "PokerGameItem", arr(filter(poker, r), i -> gameItem(i, "pokerGameImage", true)),
                "badBeatJackpots", arr(list(poker, "jackpots"), j -> pick(j, "headerImage=@image", "header", "winnings")))));
        routes.put("GET /property/bingo", r -> obj("bingoGame", obj(
                "bingoGameItem", arr(filter(bingo, r), i -> gameItem(i, "bingoGameImage", true)),
                "jackpots", arr(list(bingo, "jackpots"), j -> pick(j, "image=@image", "header", "header2")))));
        routes.put("GET /property/myfavoriteslots", r -> myFavoriteSlots(st, r.player));
    }

    // --- lookups

    static JsonObject find(List<JsonObject> items, String key, long id) {
        for (JsonObject o : items) {
            if (o.get(key).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject byId(JsonObject seed, String listKey, String key, long id) {
        JsonObject o = find(list(seed, listKey), key, id);
        if (o == null) {
            throw new GatewayServer.Fail(404, "Not found", "No " + listKey + " item with ID " + id + ".");
        }
        return o;
    }

    // --- pages

    private static JsonObject custom(JsonObject c) {
        return pick(c, "header", "header2", "htmlText", "backgroundImage=@image");
    }

    private static JsonArray stack(JsonObject seed, String key, String link, String header, String image) {
        List<JsonObject> items = list(seed, key);
        items.sort(Comparator.comparingInt(i -> Integer.parseInt(s(i, "sequence"))));
        JsonArray out = new JsonArray();
        items.forEach(i -> out.add(pick(i, "ID", link + "=link", "sequence", header + "=title", image + "=@image")));
        return out;
    }

    private static JsonObject stackDetail(JsonObject i) {
        return pick(i, "ID", "header1=title", "hotelButtonTitle=buttonTitle", "callButtonTitle", "shareText", "htmlText",
                "hotelPhone=phone", "hotelImage=@image", "hotelURL=url");
    }

    static JsonArray promotions(State st) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list(st.seed, "promotions")) {
            if (!st.day(p, "_until").isBefore(st.today)) {
                JsonObject o = pick(p, "promotionImage=@image", "promotionDetailImage=@detailImage", "promotionDetail");
                o.addProperty("fullImageUrl", s(p, "image"));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject hostInformation(State st, GatewayServer.Req r) {
        List<JsonObject> all = list(st.seed, "hosts");
        JsonArray hosts = arr(all, h -> pick(h, "ID", "hostName", "hostImage=@image", "hostDescription"));
        JsonObject mine = r.player == null || !r.player.has("hostId") ? null
                : find(all, "ID", r.player.get("hostId").getAsLong());
        JsonObject myHost = mine == null ? null : pick(mine, "myhostImage=@image", "htmlText=hostDescription",
                "name=hostName", "phone", "email", "sms");
        return obj("hostInformation", obj("hosts", hosts, "myHost", myHost));
    }

    // --- events and tournaments

    private static List<LocalDate> eventDates(State st, JsonObject e) {
        List<LocalDate> dates = new ArrayList<>();
        e.getAsJsonArray("_days").forEach(d -> dates.add(st.today.plusDays(d.getAsLong())));
        dates.sort(null);
        return dates;
    }

    private static LocalDate nextDate(State st, JsonObject e) {
        for (LocalDate d : eventDates(st, e)) {
            if (!d.isBefore(st.today)) {
                return d;
            }
        }
        return null;
    }

    /** The days an event or tournament takes place on; none for an ended tournament, which the tournaments list leaves out. */
    private static List<LocalDate> days(State st, String kind, JsonObject o) {
        if (kind.equals("events")) {
            return eventDates(st, o);
        }
        List<LocalDate> days = new ArrayList<>();
        if (st.day(o, "_end").isBefore(st.today)) {
            return days;
        }
        for (LocalDate d = st.day(o, "_start"); !d.isAfter(st.day(o, "_end")); d = d.plusDays(1)) {
            days.add(d);
        }
        return days;
    }

    private static JsonObject monthCalendar(State st, GatewayServer.Req r, String kind, String countKey) {
        long year = r.qLong("YEAR"), month = r.qLong("MONTH");
        if (month < 1 || month > 12) {
            throw new GatewayServer.Fail(400, "Bad request", "MONTH must be 1 to 12.");
        }
        Map<LocalDate, Integer> counts = new TreeMap<>();
        for (JsonObject o : list(st.seed, kind)) {
            for (LocalDate d : days(st, kind, o)) {
                if (d.getYear() == year && d.getMonthValue() == month) {
                    counts.merge(d, 1, Integer::sum);
                }
            }
        }
        JsonArray out = new JsonArray();
        counts.forEach((d, n) -> out.add(obj("date", d.format(State.SLASH), countKey, n)));
        return obj("calendarDays", out);
    }

    private static JsonArray onDay(State st, String kind, LocalDate day) {
        JsonArray out = new JsonArray();
        String idKey = kind.equals("events") ? "ID" : "id";
        for (JsonObject o : list(st.seed, kind)) {
            if (days(st, kind, o).contains(day)) {
                out.add(obj("ID", o.get(idKey).getAsLong(), "title", s(o, "title")));
            }
        }
        return out;
    }

    private static JsonObject tournament(State st, JsonObject t, JsonObject viewer) {
        JsonObject o = pick(t, "id", "title", "subtitle", "imageUrl", "prizes");
        o.addProperty("description", s(t, "description") + "<p>" + st.day(t, "_start").format(State.SLASH)
                + " to " + st.day(t, "_end").format(State.SLASH) + "</p>");
        List<JsonObject> entries = list(t, "entries");
        entries.sort(Comparator.comparingInt((JsonObject e) -> -e.get("points").getAsInt()));
        JsonArray board = new JsonArray();
        for (JsonObject e : entries) {
            JsonObject who = e.has("playerId") ? find(st.players, "id", e.get("playerId").getAsLong()) : e;
            board.add(obj("position", board.size() + 1, "firstName", s(who, "firstName"),
                    "lastInitial", s(who, "lastName").isEmpty() ? "" : s(who, "lastName").substring(0, 1),
                    "points", e.get("points").getAsInt(), "currentUser", who == viewer ? 1 : 0));
        }
        o.add("leaderBoard", board);
        return o;
    }

    // --- games and favourites

    /** The game items whose type equals FilterValue (any case); all of them when it is empty. */
    private static List<JsonObject> filter(JsonObject games, GatewayServer.Req r) {
        String value = r.q("FilterValue").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list(games, "items")) {
            if (value.isEmpty() || s(g, "type").equalsIgnoreCase(value)) {
                out.add(g);
            }
        }
        return out;
    }

    private static JsonObject gameItem(JsonObject g, String imageKey, boolean withId) {
        JsonObject o = withId ? pick(g, "ID") : new JsonObject();
        JsonArray pos = g.getAsJsonArray("positions");
        JsonArray first = pos.size() > 0 ? pos.get(0).getAsJsonArray() : null;
        o.addProperty("xPos", first == null ? "0" : first.get(0).getAsString());
        o.addProperty("yPos", first == null ? "0" : first.get(1).getAsString());
        o.add(imageKey, img(s(g, "image")));
        o.add("name", g.get("name"));
        o.add("htmlText", g.get("htmlText"));
        return o;
    }

    static JsonObject slot(State st, long id) {
        return find(list(st.seed.getAsJsonObject("games").getAsJsonObject("slots"), "items"), "ID", id);
    }

    static JsonObject slotItem(JsonObject g) {
        JsonObject o = pick(g, "ID", "name", "denomination", "badgeImgUrl=badge");
        if (g.has("positions")) { // a slot off the floor map has none
            o.add("gamePositions", arr(g.getAsJsonArray("positions"), p -> obj("xPos", p.getAsJsonArray().get(0).getAsString(),
                    "yPos", p.getAsJsonArray().get(1).getAsString())));
        }
        return o;
    }

    /** The player's favourite slots as slot items. */
    static JsonArray favorites(State st, JsonObject player) {
        JsonArray out = new JsonArray();
        player.getAsJsonArray("favorites").forEach(id -> out.add(slotItem(slot(st, id.getAsLong()))));
        return out;
    }

    /** How many players have the slot among their favourites. */
    static int favoriteCount(State st, long id) {
        int n = 0;
        for (JsonObject p : st.players) {
            for (JsonElement f : p.getAsJsonArray("favorites")) {
                n += f.getAsLong() == id ? 1 : 0;
            }
        }
        return n;
    }

    private static JsonObject myFavoriteSlots(State st, JsonObject player) {
        JsonArray mine = player == null ? new JsonArray() : favorites(st, player);
        List<JsonObject> community = new ArrayList<>();
        for (JsonObject g : list(st.seed.getAsJsonObject("games").getAsJsonObject("slots"), "items")) {
            if (favoriteCount(st, g.get("ID").getAsLong()) > 0) {
                community.add(g);
            }
        }
        community.sort(Comparator.comparingInt((JsonObject g) -> -favoriteCount(st, g.get("ID").getAsLong())));
        JsonArray communityItems = arr(community.subList(0, Math.min(5, community.size())), PropertyRoutes::slotItem);
        return obj("myFavoriteSlots", obj("title", "My Favorite Slots",
                "subtitle", player == null ? "Sign in to keep your favorites" : mine.size() + (mine.size() == 1 ? " favorite" : " favorites"),
                "headerImageUrl", "{base}/images/gold.png",
                "myFavorites", obj("title", "My Favorites", "items", mine),
                "communityFavorites", obj("title", "Community Favorites", "items", communityItems)));
    }
}

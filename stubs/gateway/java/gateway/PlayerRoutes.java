package gateway;

import static gateway.State.*;

import com.google.gson.*;
import java.time.*;
import java.util.*;

/** /player (sign-in, sign-up, messages, rewards) and /Analytics. */
final class PlayerRoutes {

    static void register(Map<String, GatewayServer.Route> routes, State st) {
        // Sign in and sign up
        routes.put("POST /player/login", r -> login(st, r));
        routes.put("POST /player/signup_new_account", r -> signUp(st, r));
        routes.put("POST /player/validate_club_number", r -> validateClub(st, r));
        routes.put("POST /player/forgot_password", r -> forgotPassword(st, r));
        routes.put("POST /player/link_referral_code", r -> linkReferral(st, r));
        routes.put("POST /player/refer_a_friend", r -> {
            JsonObject p = r.player();
            String casino = s(st.seed, "casinoName");
            return mor("Join me at " + casino, "I play at " + casino + ". Sign up in the app with my referral code "
                    + s(p, "referralCode") + " and we both earn bonus points.");
        });
        routes.put("POST /player/RegisterPlayerDevice", r -> {
            String device = r.str("DeviceToken");
            if (device.isBlank()) {
                return morError("DEVICE", "Device not registered", "DeviceToken is missing.");
            }
            if (!st.devices.contains(device)) {
                st.devices.add(device);
            }
            return mor("Device registered", "Device " + device + " is registered for notifications.");
        });
        routes.put("POST /player/geofenceevent", r -> {
            st.geofenceEvents.add(r.body.deepCopy());
            return new JsonObject();
        });

        // Messages
        routes.put("POST /player/messages", r -> obj("messages", arr(st.messages(r.player()), m -> message(st, m))));
        routes.put("GET /player/unreadmessages_count", r -> obj("unreadMessages", st.unread(r.player())));
        routes.put("POST /player/message_read", r -> changeMessage(st, r, "isNew", false, "Message read"));
        routes.put("POST /player/deletemessage", r -> changeMessage(st, r, "_deleted", true, "Message deleted"));

        // Rewards and club
        routes.put("POST /player/my_rewards", r -> obj("myRewards", myRewards(st, r.player())));
        routes.put("POST /player/my_offers", r -> obj("myOffers", offers(r.player())));
        routes.put("GET /player/myapppoints", r -> obj("myAppPoints", appPoints(st, r.player())));
        routes.put("GET /player/achievements", r -> obj("achievements", achievements(st, r.player())));
        routes.put("POST /player/win_loss_statement", r -> winLoss(st, r));
        routes.put("POST /player/favslot_update", r -> favslotUpdate(st, r));

        // Analytics
        routes.put("POST /Analytics/post_analytics", r -> {
            st.analytics.add(r.str("meta_data_id"));
            return new JsonObject();
        });
        routes.put("POST /Analytics/post_impression", r -> {
            JsonObject imp = r.obj("Impressions");
            st.analytics.add("impression:" + s(imp, "impressionId") + ":" + s(imp, "quality"));
            return new JsonObject();
        });
        routes.put("POST /Analytics/get_adpression", r -> {
            JsonElement ad = st.seed.getAsJsonObject("adpressions").get(r.str("meta_data_id"));
            return ad == null ? new JsonObject() : obj("adpression", ad.deepCopy());
        });
    }

    // --- sign in / sign up

    private static JsonObject signedIn(State st, JsonObject p) {
        return obj("token", st.issueToken(p), "returnValue", true);
    }

    private static JsonObject signInFailed(String body) {
        JsonObject o = obj("token", null, "returnValue", false);
        o.add("error", error("Authentication failed", body).get("error"));
        return o;
    }

    private static JsonObject login(State st, GatewayServer.Req r) {
        String fb = r.str("facebookToken");
        if (!fb.isBlank()) {
            JsonObject p = st.playerWhere("facebookToken", fb);
            return p == null ? signInFailed("No account is linked to this Facebook login.") : signedIn(st, p);
        }
        JsonObject p = st.playerWhere("email", r.str("Username"));
        if (p == null || !p.has("password") || !s(p, "password").equals(r.str("Password"))) {
            return signInFailed("Wrong email or password.");
        }
        return signedIn(st, p);
    }

    private static JsonObject signUp(State st, GatewayServer.Req r) {
        JsonObject club = r.obj("Playerclub");
        JsonObject member = st.playerWhere("clubNumber", s(club, "ClubNumber"));
        boolean pinOk = member != null && s(member, "pin").equals(s(club, "Pin").trim());
        String fb = r.str("facebookToken");
        if ("FACEBOOK".equalsIgnoreCase(r.str("LoginType")) || (r.str("LoginType").isEmpty() && !fb.isEmpty())) {
            if (fb.isBlank()) {
                return signInFailed("facebookToken is missing.");
            }
            JsonObject p = st.playerWhere("facebookToken", fb);
            if (p == null && !s(club, "ClubNumber").isBlank()) {
                if (!pinOk) {
                    return signInFailed("Invalid Players Club number or PIN.");
                }
                p = member;
            }
            if (p == null) {
                p = newPlayer(st, "Facebook", "Player");
            }
            p.addProperty("facebookToken", fb);
            return signedIn(st, p);
        }
        String user = r.str("Username");
        String password = r.str("Password");
        if (user.isBlank() || password.isBlank()) {
            return signInFailed("Username and Password are required.");
        }
        if (!pinOk) {
            return signInFailed("Invalid Players Club number or PIN.");
        }
        if (member.has("email")) {
            return signInFailed("This Players Club number already has an app account.");
        }
        if (st.playerWhere("email", user) != null) {
            return signInFailed(user + " is already registered.");
        }
        member.addProperty("email", user.trim());
        member.addProperty("password", password);
        return signedIn(st, member);
    }

    /** A new club member with a fresh club number, for Facebook sign-ups without a club card. */
    private static JsonObject newPlayer(State st, String first, String last) {
        long id = st.players.size() + 1;
        JsonObject p = obj("id", id, "firstName", first, "lastName", last, "clubNumber", String.valueOf(100200300 + id * 101),
                "pin", "", "referralCode", first.toUpperCase() + "-" + id,
                "basePoints", 0);
        for (String key : new String[] {"favorites", "balances", "sessions", "offers", "achievements", "appPoints", "messages"}) {
            p.add(key, new JsonArray());
        }
        st.players.add(p);
        return p;
    }

    private static JsonObject validateClub(State st, GatewayServer.Req r) {
        JsonObject club = r.obj("Playerclub");
        JsonObject member = st.playerWhere("clubNumber", s(club, "ClubNumber"));
        JsonObject echo = obj("ClubNumber", s(club, "ClubNumber"), "Pin", s(club, "Pin"));
        // An unknown card is answered with returnValue false, a wrong PIN with an HTTP error.
        if (member == null) {
            return obj("returnValue", false, "Playerclub", echo);
        }
        if (!s(member, "pin").equals(s(club, "Pin").trim())) {
            throw new GatewayServer.Fail(400, "Invalid club number", "Invalid Player club and PIN number passed.");
        }
        return obj("returnValue", true, "Playerclub", echo);
    }

    private static JsonObject forgotPassword(State st, GatewayServer.Req r) {
        JsonObject p = st.playerWhere("email", r.str("Username"));
        if (p == null) {
            throw new GatewayServer.Fail(404, "Unknown user", "No account uses " + r.str("Username") + ".");
        }
        return mor("Password reset", "Hi " + s(p, "firstName") + ", we emailed password reset instructions to "
                + s(p, "email") + ".");
    }

    private static JsonObject linkReferral(State st, GatewayServer.Req r) {
        JsonObject p = r.player();
        String code = r.str("ReferralCode");
        JsonObject owner = st.playerWhere("referralCode", code);
        if (owner == null || owner == p) {
            return morError("REFERRAL", "Unknown referral code", "The referral code " + code + " is not valid.");
        }
        if (p.has("referredBy")) {
            return morError("REFERRAL", "Already linked", "Your account is already linked to a referral code.");
        }
        p.addProperty("referredBy", s(owner, "referralCode"));
        return mor("Referral linked", "Thanks! You and " + fullName(owner) + " will both earn bonus points.");
    }

    // --- messages

    static JsonObject message(State st, JsonObject m) {
        JsonObject o = pick(m, "ID", "isNew", "body", "Metadata_ID", "from", "barCode", "imageUrl");
        o.addProperty("date", st.isoAt(m));
        return o;
    }

    /** Sets a flag on one of the player's (not deleted) messages, found by the body's ID. */
    private static JsonObject changeMessage(State st, GatewayServer.Req r, String flag, boolean value, String title) {
        JsonObject m = PropertyRoutes.find(st.messages(r.player()), "ID", r.num("ID", -1));
        if (m == null) {
            return morError("MESSAGE", "Unknown message", "No message " + r.str("ID") + ".");
        }
        m.addProperty(flag, value);
        return mor(title, title + ": the message from " + s(m, "from") + ".");
    }

    // --- rewards and club

    private static JsonObject myRewards(State st, JsonObject p) {
        double points = p.get("basePoints").getAsDouble();
        JsonArray tiers = new JsonArray();
        String tierName = "";
        for (JsonObject t : list(st.seed, "tiers")) {
            tiers.add(t.deepCopy());
            if (points >= t.get("thresholdValue").getAsDouble()) {
                tierName = s(t, "tierName");
            }
        }
        List<JsonObject> sessions = list(p, "sessions");
        sessions.sort(Comparator.comparing(x -> st.day(x, "_day")));
        JsonArray sessionData = new JsonArray();
        sessions.forEach(x -> sessionData.add(obj("sessionDate", st.day(x, "_day").format(State.SLASH),
                "ratingType", s(x, "ratingType"), "points", x.get("points").getAsInt())));
        return obj("headerImageUrl", "{base}/images/gold.png", "tierExpiryDate", "12/31/" + (st.today.getYear() + 1),
                "tierName", tierName, "tierChartImageUrl", "{base}/images/gold.png", "basePoints", points,
                "firstName", s(p, "firstName"), "lastName", s(p, "lastName"), "tierDefinition", tiers,
                "balances", balances(p), "sessionData", sessionData);
    }

    static JsonArray balances(JsonObject p) {
        return arr(list(p, "balances"), b -> pick(b, "balanceType", "balance", "balanceImage=@image"));
    }

    static JsonArray offers(JsonObject p) {
        return arr(list(p, "offers"), o -> pick(o, "offerID", "offerTitle", "offerDetail", "offerImage=@image", "barCode"));
    }

    static JsonObject achievements(State st, JsonObject p) {
        JsonArray all = new JsonArray(), completed = new JsonArray(), inProgress = new JsonArray();
        for (JsonObject a : list(p, "achievements")) {
            boolean done = a.get("amountCompleted").getAsInt() >= a.get("threshold").getAsInt();
            JsonObject o = pick(a, "amountCompleted", "threshold", "achievement", "badgeImgUrl", "description", "points");
            o.addProperty("date", done ? st.day(a, "_day").format(State.SLASH) : "");
            all.add(o);
            (done ? completed : inProgress).add(o);
        }
        return obj("title", "Achievements (" + completed.size() + " of " + all.size() + ")", "items", all,
                "completed", completed, "inProgress", inProgress,
                "progressBarBackgroundColor", "#E0E0E0", "progressBarColor", "#F9A825");
    }

    static JsonObject appPoints(State st, JsonObject p) {
        List<JsonObject> earned = list(p, "appPoints");
        earned.sort(Comparator.comparing((JsonObject x) -> st.day(x, "_day")).reversed());
        JsonArray items = new JsonArray();
        long total = 0;
        for (JsonObject e : earned) {
            total += Long.parseLong(s(e, "pointsEarned"));
            items.add(obj("date", st.day(e, "_day").toString(), "description", s(e, "description"),
                    "pointsEarned", s(e, "pointsEarned")));
        }
        return obj("title", "My App Points", "points", String.valueOf(total), "pointsEarned", String.valueOf(total),
                "pointsEarnedList", earned.isEmpty() ? null : items); // none: no list
    }

    private static JsonObject winLoss(State st, GatewayServer.Req r) {
        JsonObject p = r.player();
        String year = r.str("year").trim();
        int y;
        try {
            y = Integer.parseInt(year);
        } catch (NumberFormatException e) {
            y = -1;
        }
        if (y < 2000 || y > LocalDate.now().getYear()) {
            return morError("YEAR", "Invalid year", "No win/loss statement is available for '" + year + "'.");
        }
        String email = r.str("Email").isBlank() ? s(p, "email") : r.str("Email").trim();
        return mor("Win/Loss Statement " + y, "Your " + y + " win/loss statement will be emailed to " + email + ".");
    }

    private static JsonObject favslotUpdate(State st, GatewayServer.Req r) {
        JsonObject p = r.player();
        long id = r.num("id", -1);
        JsonObject slot = PropertyRoutes.slot(st, id);
        if (slot == null) {
            return morError("SLOT", "Unknown slot", "No slot game " + id + ".");
        }
        boolean add = r.num("action", 1) == 1;
        JsonArray favorites = new JsonArray();
        p.getAsJsonArray("favorites").forEach(f -> {
            if (f.getAsLong() != id) {
                favorites.add(f);
            }
        });
        if (add) {
            favorites.add(id);
        }
        p.add("favorites", favorites);
        return mor("Favorites updated", s(slot, "name") + (add ? " was added to" : " was removed from") + " your favorites.");
    }
}

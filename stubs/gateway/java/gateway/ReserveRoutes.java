package gateway;

import static gateway.State.*;

import com.google.gson.*;
import java.time.*;
import java.time.format.*;
import java.util.*;

/**
 * /rapidreserve: venues and table reservations. A reservation waits from its creation until the
 * venue's _maxMinutes plus any "need more time" minutes have passed; the extra minutes are capped by
 * the venue's _maxExtraMinutes. Status 1 = waiting for confirmation, 3 = confirmed, 6 = cancelled.
 */
final class ReserveRoutes {

    static final class Reservation {
        long id;
        JsonObject venue;
        long partySize;
        String mobile;
        long status = 1;
        long createdMillis = System.currentTimeMillis();
        long extraMinutes;

        long seatMillis() {
            return createdMillis + (venue.get("_maxMinutes").getAsLong() + extraMinutes) * 60_000L;
        }
    }

    static void register(Map<String, GatewayServer.Route> routes, State st) {
        routes.put("GET /rapidreserve/venues", r -> obj("Venues", arr(list(st.seed, "venues"), State::strip)));
        routes.put("POST /rapidreserve/AddRapidReserve", r -> add(st, r));
        routes.put("POST /rapidreserve/UpdateStatus", r -> update(st, r));
        routes.put("GET /rapidreserve/GetRapidReserve", r -> {
            long id = r.qLong("id");
            Reservation res = st.reservations.get(id);
            if (res == null) {
                return obj("RapidReserveId", id, "PartySize", 0, "MobileNumber", "", "Status", 0,
                        "MinutesRemaining", 0, "EstSeatingTime", "", "VenueName", "");
            }
            long left = res.status == 6 ? 0 : Math.max(0, (res.seatMillis() - System.currentTimeMillis() + 59_999) / 60_000);
            String at = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
                    .format(Instant.ofEpochMilli(res.seatMillis()).atZone(ZoneId.systemDefault()));
            return obj("RapidReserveId", res.id, "PartySize", res.partySize, "MobileNumber", res.mobile,
                    "Status", res.status, "MinutesRemaining", left, "EstSeatingTime", at,
                    "VenueName", s(res.venue, "VenueName"));
        });
    }

    private static JsonObject add(State st, GatewayServer.Req r) {
        long eventId = r.num("EventId", -1);
        JsonObject venue = null;
        for (JsonObject v : list(st.seed, "venues")) {
            if (v.get("EventId").getAsLong() == eventId) {
                venue = v;
            }
        }
        if (venue == null) {
            throw new GatewayServer.Fail(404, "Unknown venue", "No venue takes reservations for EventId " + eventId + ".");
        }
        long party = r.num("PartySize", 0);
        if (party < 1 || party > 20) {
            throw new GatewayServer.Fail(400, "Invalid party size", "Party size must be 1 to 20.");
        }
        Reservation res = new Reservation();
        res.id = st.nextReservationId++;
        res.venue = venue;
        res.partySize = party;
        res.mobile = r.str("MobileNumber");
        st.reservations.put(res.id, res);
        return obj("RapidReserveId", res.id, "MinimumMinute", venue.get("_minMinutes").getAsLong(),
                "MaximumMinute", venue.get("_maxMinutes").getAsLong());
    }

    private static JsonObject update(State st, GatewayServer.Req r) {
        long id = r.num("RapidReserveId", -1);
        long status = r.num("Status", 0);
        long more = r.num("NeedMoreTime", 0);
        Reservation res = st.reservations.get(id);
        if (res == null) {
            throw new GatewayServer.Fail(404, "Unknown reservation", "No reservation " + id + ".");
        }
        if (res.status == 6) {
            throw new GatewayServer.Fail(409, "Reservation cancelled", "Reservation " + id + " was already cancelled.");
        }
        if (status == 6) {
            res.status = 6;
        } else if (status == 3) {
            long limit = res.venue.get("_maxExtraMinutes").getAsLong();
            if (more < 0 || res.extraMinutes + more > limit) {
                throw new GatewayServer.Fail(412, "No more time available", s(res.venue, "VenueName")
                        + " can hold your table for at most " + limit + " extra minutes; you already have "
                        + res.extraMinutes + ".");
            }
            res.extraMinutes += more;
            res.status = 3;
        } else {
            throw new GatewayServer.Fail(400, "Invalid status", "Status must be 3 (confirm) or 6 (cancel).");
        }
        return obj("RapidReserveId", id, "Status", status, "NeedMoreTime", more);
    }
}

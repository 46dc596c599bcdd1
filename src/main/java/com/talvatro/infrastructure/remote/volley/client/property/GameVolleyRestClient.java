/*
 * Fetches game listings for four game categories from the property endpoints and hands each one to
 * the caller as a Game. Every public method builds a URL under the "/property" prefix, creates a
 * GET GsonRequest that deserializes the body into a category-specific field holder, and queues it.
 * The response listener converts the holder with parseToGame and passes the result to
 * handler.onSuccess. Bingo, table and poker lookups filter by game type through
 * replaceFilterValueAll, while the slot lookup sends empty filter parameters.
 */
package com.talvatro.infrastructure.remote.volley.client.property;

import com.android.volley.Request;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.domain.model.property.game.field_holders.bingo.BingoAPI;
import com.talvatro.domain.model.property.game.field_holders.poker.PokerAPI;
import com.talvatro.domain.model.property.game.field_holders.slots.SlotAPI;
import com.talvatro.domain.model.property.game.field_holders.table_games.TableGameAPI;
import com.talvatro.domain.service.property.GameService;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;
import com.talvatro.infrastructure.remote.volley.request.gson.GsonRequest;

import org.json.JSONException;

public class GameVolleyRestClient extends AbstractVolleyRestClient implements GameService {

    private static final String PROPERTY_URI = "/property";

    /**
     * Puts "/property" ahead of every path before the base class builds the full URL, so
     * "/bingo?..." is handed on as super.createUrl("/property/bingo?...").
     */
    @Override
    protected String createUrl(String uri) {
        return super.createUrl(PROPERTY_URI + uri);
    }

    @Override
    public void getBingoGame(final Handler<Game> handler, String gameType) {
        // The filter name is already percent-encoded as "GAME%20TYPE"; only the value goes through
        // replaceFilterValueAll, so a gameType of "ALL" yields an empty FilterValue.
        final String url = createUrl("/bingo?FilterType=GAME%20TYPE&FilterValue=".concat(replaceFilterValueAll(gameType)));
        GsonRequest<BingoAPI.BingoAPIFieldHolder> gsonRequest = new GsonRequest<BingoAPI.BingoAPIFieldHolder>(
                Request.Method.GET, url, BingoAPI.BingoAPIFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<BingoAPI.BingoAPIFieldHolder>() {
            @Override
            public void onResponse(BingoAPI.BingoAPIFieldHolder response) throws JSONException {
                // The conversion to Game happens inside the listener, so the handler receives the
                // parsed Game rather than the raw holder.
                handler.onSuccess(response.parseToGame());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getSlotGame(final Handler<Game> handler) {
        // Both filter parameters are sent empty, so no game-type filter is applied, which is why
        // this method takes no game type.
        final String url = createUrl("/slotgames?FilterType=&FilterValue=");
        GsonRequest<SlotAPI.SlotAPIFieldHolder> gsonRequest = new GsonRequest<SlotAPI.SlotAPIFieldHolder>(
                Request.Method.GET, url, SlotAPI.SlotAPIFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<SlotAPI.SlotAPIFieldHolder>() {
            @Override
            public void onResponse(SlotAPI.SlotAPIFieldHolder response) throws JSONException {
                handler.onSuccess(response.parseToGame());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getTableGame(final Handler<Game> handler, final String gameType) {
        final String url = createUrl("/tablegames?FilterType=GAME%20TYPE&FilterValue=".concat(replaceFilterValueAll(gameType)));
        GsonRequest<TableGameAPI.TableGameAPIFieldHolder> gsonRequest = new GsonRequest<TableGameAPI.TableGameAPIFieldHolder>(
                Request.Method.GET, url, TableGameAPI.TableGameAPIFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<TableGameAPI.TableGameAPIFieldHolder>() {
            @Override
            public void onResponse(TableGameAPI.TableGameAPIFieldHolder response) throws JSONException {
                handler.onSuccess(response.parseToGame());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getPokerGame(final Handler<Game> handler, String gameType) {
        final String url = createUrl("/poker?FilterType=GAME%20TYPE&FilterValue=".concat(replaceFilterValueAll(gameType)));
        GsonRequest<PokerAPI.PokerAPIFieldHolder> gsonRequest = new GsonRequest<PokerAPI.PokerAPIFieldHolder>(
                Request.Method.GET, url, PokerAPI.PokerAPIFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<PokerAPI.PokerAPIFieldHolder>() {
            @Override
            public void onResponse(PokerAPI.PokerAPIFieldHolder response) throws JSONException {
                handler.onSuccess(response.parseToGame());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    /**
     * Maps the value "ALL" to an empty string and replaces each space with "%20", so "Texas Hold
     * Em" becomes "Texas%20Hold%20Em". Other characters pass through as they are, and a null
     * gameType throws from equals.
     */
    private String replaceFilterValueAll(String gameType) {
        String filterValue = gameType.equals("ALL")?"":gameType;
        return filterValue.replace(" ", "%20");
    }
}

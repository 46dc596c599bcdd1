/*
 * Retrieves the property's informational content, such as dining, lodging, events, tournaments,
 * promotions, maps and custom sections, and delivers each item to the caller through a Handler.
 * Each method builds a URL under the "/property" prefix, creates a GET GsonRequest that
 * deserializes the body into a model class or its field holder, and queues it with
 * addToRequestQueue. In the response listener the payload is either passed on as is, pulled out of
 * a holder field, or converted by a parse or copy method before handler.onSuccess is called.
 * Detail lookups add an ID query parameter, and the calendar lookups switch between event and
 * tournament paths by a type flag.
 */
package com.talvatro.infrastructure.remote.volley.client.property;

import com.android.volley.Request;
import com.obtaza.utility.formatter.DateFormatter;
import com.talvatro.domain.model.asset.ImageAsset;
import com.talvatro.domain.model.player.WinLoss;
import com.talvatro.domain.model.property.AboutUs;
import com.talvatro.domain.model.property.ClubInformation;
import com.talvatro.domain.model.property.Custom1;
import com.talvatro.domain.model.property.Custom2;
import com.talvatro.domain.model.property.CustomStack;
import com.talvatro.domain.model.property.CustomStackDetail1;
import com.talvatro.domain.model.property.CustomStackDetail2;
import com.talvatro.domain.model.property.Dining;
import com.talvatro.domain.model.property.Directions;
import com.talvatro.domain.model.property.Lodging;
import com.talvatro.domain.model.property.Promotion;
import com.talvatro.domain.model.property.event.Event;
import com.talvatro.domain.model.property.event.EventDayCalendar;
import com.talvatro.domain.model.property.event.EventMonthCalendar;
import com.talvatro.domain.model.property.event.tournament.Tournament;
import com.talvatro.domain.model.property.host.information.HostInformation;
import com.talvatro.domain.model.property.my_favorite_slots.MyFavoritesSlots;
import com.talvatro.domain.model.property.my_favorite_slots.field_holder.MyFavoriteSlotsFieldHolder;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;
import com.talvatro.infrastructure.remote.volley.request.gson.GsonRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class PropertyVolleyRestClient extends AbstractVolleyRestClient implements PropertyService {

    private static final String PROPERTY_URI = "/property";

    /**
     * Every path in this class is resolved relative to "/property"; for example "/dining" is
     * handed to the base class as "/property/dining".
     */
    @Override
    protected String createUrl(String uri) {
        return super.createUrl(PROPERTY_URI+uri);
    }

    @Override
    public void getDinings(final Handler<Dining> handler) {
        // The list response maps straight onto Dining, so no holder or conversion step is needed
        // and the deserialized object itself is delivered.
        String url = createUrl("/dining");
        GsonRequest<Dining> gsonRequest = new GsonRequest<Dining>(
                Request.Method.GET, url, Dining.class, handler, new RequestHelper.ListenerCatchingException<Dining>(){
            @Override
            public void onResponse(Dining response) throws JSONException {
                handler.onSuccess(response);
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getDiningDetail(long diningId, final Handler<Dining.Item> handler) {
        // The id is appended in decimal, so diningId 42 requests "/dining_details?ID=42". The
        // holder is then reduced to a single Dining.Item by parseToDining before delivery.
        String url = createUrl("/dining_details?ID=" + diningId);
        GsonRequest<Dining.DiningPropertyFieldHolder> gsonRequest = new GsonRequest<Dining.DiningPropertyFieldHolder>(
                Request.Method.GET, url, Dining.DiningPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<Dining.DiningPropertyFieldHolder>(){
            @Override
            public void onResponse(Dining.DiningPropertyFieldHolder response) throws JSONException {
                handler.onSuccess(response.parseToDining());
            }
        });
       addToRequestQueue(gsonRequest);
    }

    @Override
    public void getEvents(final Handler<Event[]> handler) {
        String url = createUrl("/events");
        GsonRequest<Event.EventPropertyFieldHolder> gsonRequest = new GsonRequest<Event.EventPropertyFieldHolder>(
                Request.Method.GET, url, Event.EventPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<Event.EventPropertyFieldHolder>(){
            @Override
            public void onResponse(Event.EventPropertyFieldHolder response) throws JSONException {
                // The holder's events array is delivered exactly as deserialized, with no
                // conversion step.
                handler.onSuccess(response.events);
            }
        });
        addToRequestQueue(gsonRequest);    }

    @Override
    public void getEventsDetail(long eventId, final Handler<Event> handler) {
        // Unlike getEvents, the detail response is converted with parseToEvent rather than read
        // from a field.
        String url = createUrl("/event_details?ID=" + eventId);
        GsonRequest<Event.EventPropertyFieldHolderDetail> gsonRequest = new GsonRequest<Event.EventPropertyFieldHolderDetail>(
                Request.Method.GET, url, Event.EventPropertyFieldHolderDetail.class, handler, new RequestHelper.ListenerCatchingException<Event.EventPropertyFieldHolderDetail>(){
            @Override
            public void onResponse(Event.EventPropertyFieldHolderDetail response) throws JSONException {
                handler.onSuccess(response.parseToEvent());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getTournaments(final Handler<Tournament> handler) {
        String url = createUrl("/tournaments");
        GsonRequest<Tournament.TournamentPropertyFieldHolder> gsonRequest = new GsonRequest<Tournament.TournamentPropertyFieldHolder>(
                Request.Method.GET, url, Tournament.TournamentPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<Tournament.TournamentPropertyFieldHolder>(){
            @Override
            public void onResponse(Tournament.TournamentPropertyFieldHolder response) throws JSONException {
                // Only the holder's tournament field is passed on; the rest of the holder is
                // discarded.
                handler.onSuccess(response.tournament);
            }
        });
        addToRequestQueue(gsonRequest);    }

    @Override
    public void getHostInformation(Handler<HostInformation> handler) {
        String url = createUrl("/host_information");
        GsonRequest<HostInformation.HostInformationPropertyFieldHolder> gsonRequest = new GsonRequest<>(
                Request.Method.GET, url, HostInformation.HostInformationPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<HostInformation.HostInformationPropertyFieldHolder>(){
            @Override
            public void onResponse(HostInformation.HostInformationPropertyFieldHolder response) throws JSONException {
                handler.onSuccess(response.hostInformation);
            }
        });
        // Turns off Volley's response cache for this request, so each call goes to the network
        // instead of being answered from a stored copy. It must be set before addToRequestQueue,
        // because the queue checks shouldCache when the request is added.
        gsonRequest.setShouldCache(false);
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getPromotions(Handler<Promotion[]> handler) {
        String url = createUrl("/promotions");
        GsonRequest<Promotion.PromotionPropertyFieldHolder> gsonRequest = new GsonRequest<Promotion.PromotionPropertyFieldHolder>(
                Request.Method.GET, url, Promotion.PromotionPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<Promotion.PromotionPropertyFieldHolder>(){
            @Override
            public void onResponse(Promotion.PromotionPropertyFieldHolder response) throws JSONException {
                // parseToPromotion turns the holder into the Promotion array the handler expects.
                handler.onSuccess(response.parseToPromotion());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getAboutUs(final Handler<AboutUs> handler) {
        String url = createUrl("/aboutus");
        GsonRequest<AboutUs.AboutUsPropertyFieldHolder> gsonRequest = new GsonRequest<AboutUs.AboutUsPropertyFieldHolder>(
                Request.Method.GET, url, AboutUs.AboutUsPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<AboutUs.AboutUsPropertyFieldHolder>(){
            @Override
            public void onResponse(AboutUs.AboutUsPropertyFieldHolder response) throws JSONException {
                // Only the holder's aboutus field reaches the handler.
                handler.onSuccess(response.aboutus);
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getDirections(Handler<Directions> handler) {
        // The path is "/drivingdirection", and only the holder's drivingdirection field is
        // delivered.
        String url = createUrl("/drivingdirection");
        GsonRequest<Directions.DirectionsPropertyFieldHolder> gsonRequest =
                new GsonRequest<Directions.DirectionsPropertyFieldHolder>(
                        Request.Method.GET, url, Directions.DirectionsPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<Directions.DirectionsPropertyFieldHolder>(){
            @Override
            public void onResponse(Directions.DirectionsPropertyFieldHolder response) throws JSONException {
                handler.onSuccess(response.drivingdirection);
            }
        });

        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getClubInformation(Handler<ClubInformation> handler) {
        String url = createUrl("/clubinformation");
        GsonRequest<ClubInformation.ClubInformationPropertyFieldHolder> gsonRequest =
                new GsonRequest<>(
                        Request.Method.GET, url, ClubInformation.ClubInformationPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<ClubInformation.ClubInformationPropertyFieldHolder>(){
            @Override
            public void onResponse(ClubInformation.ClubInformationPropertyFieldHolder response) throws JSONException {
                // Only the clubinformation field is passed on, the same way as for about-us and
                // directions.
                handler.onSuccess(response.clubinformation);
            }
        });

        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getDaysOfEvents(Integer type, Integer year, Integer month, Handler<Date[]> handler) {
        // Year and month go into the query as their decimal text, so month 3 gives "MONTH=3". This
        // code does no month-index adjustment, and a null value would appear as the text "null".
        String query = "?YEAR="+year+"&MONTH="+month;
        // A type of 0 selects the event calendar; any other value, such as 1 or -1, selects the
        // tournament calendar. A null type throws when it is unboxed for the comparison.
        String url = type ==0? createUrl("/event_month_calendar"+query):createUrl("/tournament_month_calendar"+query);
        GsonRequest<EventMonthCalendar.EventMonthCalendarFieldHolder> gsonRequest = new GsonRequest<>(
                Request.Method.GET, url, EventMonthCalendar.EventMonthCalendarFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<EventMonthCalendar.EventMonthCalendarFieldHolder>(){
            @Override
            public void onResponse(EventMonthCalendar.EventMonthCalendarFieldHolder response) throws JSONException {
                // getResult turns the holder into the Date array the handler receives. Both
                // calendar paths share this holder type.
                handler.onSuccess(response.getResult());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getEventsInDate(Integer type, Date date, Handler<Event[]> handler) {
        // Only the calendar date is sent, formatted as year/month/day. The slashes are left
        // unencoded in the query string.
        SimpleDateFormat sdf = DateFormatter.simpleDateFormat("yyyy/MM/dd");
        String query = "?DATE="+sdf.format(date);
        String url = type ==0? createUrl("/event_day_calendar"+query):createUrl("/tournament_day_calendar"+query);
        GsonRequest<EventDayCalendar.EventDayCalendarFieldHolder> gsonRequest = new GsonRequest<>(
                Request.Method.GET, url, EventDayCalendar.EventDayCalendarFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<EventDayCalendar.EventDayCalendarFieldHolder>(){
            @Override
            public void onResponse(EventDayCalendar.EventDayCalendarFieldHolder response) throws JSONException {
                // parseToEvent produces the Event array for that date, whichever calendar was
                // chosen.
                handler.onSuccess(response.parseToEvent());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getFloorMap(Handler<ImageAsset> handler) {
        String url = createUrl("/floor_map");
        GsonRequest<ImageAsset.FloorMapPropertyFieldHolder> gsonRequest =
            new GsonRequest<ImageAsset.FloorMapPropertyFieldHolder>(
                    Request.Method.GET, url, ImageAsset.FloorMapPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<ImageAsset.FloorMapPropertyFieldHolder>(){
                @Override
                public void onResponse(ImageAsset.FloorMapPropertyFieldHolder response) throws JSONException {
                    handler.onSuccess(response.floormapImage);
                }
            });
        // As with host information, the floor map bypasses the Volley cache, and the flag is set
        // before the request is queued.
        gsonRequest.setShouldCache(false);
        addToRequestQueue(gsonRequest);

    }

    @Override
    public void getMyFavoriteSlots(Handler<MyFavoritesSlots> handler) {
        String url = createUrl("/myfavoriteslots");
        GsonRequest<MyFavoriteSlotsFieldHolder> gsonRequest =
            new GsonRequest<MyFavoriteSlotsFieldHolder>(
                Request.Method.GET, url, MyFavoriteSlotsFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<MyFavoriteSlotsFieldHolder>(){
            @Override
            public void onResponse(MyFavoriteSlotsFieldHolder response) throws JSONException {
                // parseGamePositionCommunity must run before onSuccess so the handler sees the
                // processed object. A null myFavoriteSlots field would throw here instead of
                // reaching the handler.
                response.myFavoriteSlots.parseGamePositionCommunity();
                handler.onSuccess(response.myFavoriteSlots);
            }
        });
        addToRequestQueue(gsonRequest);

    }

    @Override
    public void getWinLoss(Handler<WinLoss> handler) {
        String url = createUrl("/winlossterms");
        GsonRequest<WinLoss.WinLossFieldHolder> gsonRequest =
            new GsonRequest<WinLoss.WinLossFieldHolder>(
                    Request.Method.GET, url, WinLoss.WinLossFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<WinLoss.WinLossFieldHolder>(){
                @Override
                public void onResponse(WinLoss.WinLossFieldHolder response) throws JSONException {
                    // Only the holder's winloss field is delivered.
                    handler.onSuccess(response.winloss);
                }
            });
        addToRequestQueue(gsonRequest);

    }

    @Override
    public void getLodgings(final Handler<Lodging> handler) {
        // The lodging list lives at "/hotel". Like getDinings, the body deserializes directly into
        // Lodging with no holder step.
        String url = createUrl("/hotel");
        GsonRequest<Lodging> gsonRequest = new GsonRequest<Lodging>(
                Request.Method.GET, url, Lodging.class, handler, new RequestHelper.ListenerCatchingException<Lodging>(){
            @Override
            public void onResponse(Lodging response) throws JSONException {
                handler.onSuccess(response);
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getLodgingDetail(long lodgingId, final Handler<Lodging.Item> handler) {
        // lodgingId 7 requests "/hotel_details?ID=7", and parseToLodging reduces the holder to one
        // Lodging.Item.
        String url = createUrl("/hotel_details?ID=" + lodgingId);
        GsonRequest<Lodging.LodgingPropertyFieldHolder> gsonRequest = new GsonRequest<Lodging.LodgingPropertyFieldHolder>(
                Request.Method.GET, url, Lodging.LodgingPropertyFieldHolder.class, handler, new RequestHelper.ListenerCatchingException<Lodging.LodgingPropertyFieldHolder>(){
            @Override
            public void onResponse(Lodging.LodgingPropertyFieldHolder response) throws JSONException {
                handler.onSuccess(response.parseToLodging());
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getCustom1(final Handler<Custom1> handler) {
        String url = createUrl("/custom1");
        GsonRequest<Custom1> gsonRequest = new GsonRequest<Custom1>(
                Request.Method.GET, url, Custom1.class, handler, new RequestHelper.ListenerCatchingException<Custom1>(){
            @Override
            public void onResponse(Custom1 response) throws JSONException {
                // The payload arrives nested; it is lifted onto the response before delivery.
                response.CopyToInstance();
                handler.onSuccess(response);
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getCustom2(final Handler<Custom2> handler) {
        String url = createUrl("/custom2");
        GsonRequest<Custom2> gsonRequest = new GsonRequest<Custom2>(
                Request.Method.GET, url, Custom2.class, handler, new RequestHelper.ListenerCatchingException<Custom2>(){
            @Override
            public void onResponse(Custom2 response) throws JSONException {
                // Called before onSuccess, so the handler receives the object only after its
                // CopyToInstance step has run.
                response.CopyToInstance();
                handler.onSuccess(response);
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getCustomStacks1(final Handler<CustomStack> handler) {
        // Both custom stack lists deserialize into the same CustomStack type and differ only in
        // path, so the result alone does not show which list it came from.
        String url = createUrl("/customstack1");
        GsonRequest<CustomStack> gsonRequest = new GsonRequest<CustomStack>(
                Request.Method.GET, url, CustomStack.class, handler, new RequestHelper.ListenerCatchingException<CustomStack>(){
            @Override
            public void onResponse(CustomStack response) throws JSONException {
                handler.onSuccess(response);
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getCustomStacks2(final Handler<CustomStack> handler) {
        String url = createUrl("/customstack2");
        GsonRequest<CustomStack> gsonRequest = new GsonRequest<CustomStack>(
                Request.Method.GET, url, CustomStack.class, handler, new RequestHelper.ListenerCatchingException<CustomStack>(){
            @Override
            public void onResponse(CustomStack response) throws JSONException {
                handler.onSuccess(response);
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getCustomStack1Detail(long customId, final Handler<CustomStackDetail1> handler) {
        // customId is appended in decimal. The detail object is delivered after its copy step
        // rather than being unwrapped from a separate holder.
        String url = createUrl("/customstack1_details?ID=" + customId);
        GsonRequest<CustomStackDetail1> gsonRequest = new GsonRequest<CustomStackDetail1>(
                Request.Method.GET, url, CustomStackDetail1.class, handler, new RequestHelper.ListenerCatchingException<CustomStackDetail1>(){
            @Override
            public void onResponse(CustomStackDetail1 response) throws JSONException {
                // Lifts the nested "hotelDetails" payload, which also fills imageUrl[0].
                response.CopyToInstance();
                handler.onSuccess(response);
            }
        });
        addToRequestQueue(gsonRequest);
    }

    @Override
    public void getCustomStack2Detail(long customId, final Handler<CustomStackDetail2> handler) {
        String url = createUrl("/customstack2_details?ID=" + customId);
        GsonRequest<CustomStackDetail2> gsonRequest = new GsonRequest<CustomStackDetail2>(
                Request.Method.GET, url, CustomStackDetail2.class, handler, new RequestHelper.ListenerCatchingException<CustomStackDetail2>(){
            @Override
            public void onResponse(CustomStackDetail2 response) throws JSONException {
                // This uses the same copy-before-delivery order as the first custom stack detail.
                response.CopyToInstance();
                handler.onSuccess(response);
            }
        });
        addToRequestQueue(gsonRequest);
    }

}

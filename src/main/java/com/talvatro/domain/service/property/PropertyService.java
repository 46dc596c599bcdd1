/*
 * Declares the calls that fetch a property's content: directions, floor map, events and
 * tournaments, dining, lodging, promotions, player win/loss, favorite slots, about-us, host and
 * club information, and two families of custom pages. No call returns a value. Each passes its
 * result to the Handler it is given, which is always the last parameter. Detail calls take a
 * primitive long id.
 */
package com.talvatro.domain.service.property;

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
import com.talvatro.domain.model.property.event.tournament.Tournament;
import com.talvatro.domain.model.property.host.information.HostInformation;
import com.talvatro.domain.model.property.my_favorite_slots.MyFavoritesSlots;
import com.talvatro.infrastructure.remote.handler.Handler;

import java.util.Date;

public interface PropertyService {

    void getDirections(final Handler<Directions> handler);

    void getFloorMap(final Handler<ImageAsset> handler);

    /**
     * The handler receives a Date array for the given type, year and month. These boxed Integer
     * parameters can be passed as null, unlike the long id of the detail calls.
     */
    void getDaysOfEvents(Integer type, Integer year, Integer month, final Handler<Date[]> handler);

    void getEvents(final Handler<Event[]> handler);

    void getEventsDetail(long id, final Handler<Event> handler);

    void getEventsInDate(Integer type, Date date, final Handler<Event[]> handler);

    /**
     * Tournaments, dinings and lodgings come back as one container object, while events and
     * promotions come back as arrays.
     */
    void getTournaments(final Handler<Tournament> handler);

    void getDinings(final Handler<Dining> handler);

    /**
     * Dining and lodging detail calls answer with the nested Item type of their list container,
     * not the container itself.
     */
    void getDiningDetail(long id, final Handler<Dining.Item> handler);

    void getWinLoss(final Handler<WinLoss> handler);

    void getPromotions(final Handler<Promotion[]> handler);

    void getMyFavoriteSlots(final Handler<MyFavoritesSlots> handler);

    void getAboutUs(final Handler<AboutUs> handler);

    void getHostInformation(final Handler<HostInformation> handler);

    void getClubInformation(final Handler<ClubInformation> handler);

    void getLodgings(final Handler<Lodging> handler);

    void getLodgingDetail(long id, final Handler<Lodging.Item> handler);

    void getCustom1(final Handler<Custom1> handler);

    void getCustom2(final Handler<Custom2> handler);

    /**
     * Both custom stack lists share the CustomStack result type. Only their detail calls differ,
     * returning CustomStackDetail1 or CustomStackDetail2.
     */
    void getCustomStacks1(final Handler<CustomStack> handler);

    void getCustomStacks2(final Handler<CustomStack> handler);

    void getCustomStack1Detail(long id, final Handler<CustomStackDetail1> handler);

    void getCustomStack2Detail(long id, final Handler<CustomStackDetail2> handler);
}

/*
 * Sends player-account calls to the server over Volley and hands each decoded result to the
 * caller's Handler. Each endpoint method builds its URL through createUrl, which prepends
 * "/player" before the base class finishes it. It then optionally builds a JSON body, by hand or
 * through parseToJSONObject, and wraps it in a GsonRequest typed to a response holder class. When
 * the response arrives, the listener takes the needed field out of that holder and passes it to
 * handler.onSuccess; the handler itself is also given to the GsonRequest. Every endpoint method
 * only queues its request and returns at once, so results arrive asynchronously.
 */
package com.talvatro.infrastructure.remote.volley.client.player;

import com.android.volley.Request;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.player.MyMessage;
import com.talvatro.domain.model.player.ReferralCode;
import com.talvatro.domain.model.player.WinLoss;
import com.talvatro.domain.model.player.my_message.UnreadMessage;
import com.talvatro.domain.model.player.my_offer.MyOffer;
import com.talvatro.domain.model.player.my_rewards.MyReward;
import com.talvatro.domain.model.property.dashboard.MyAppPoint;
import com.talvatro.domain.model.property.dashboard.field.holder.AchievementFieldHolder;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.client.AbstractVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;
import com.talvatro.infrastructure.remote.volley.request.gson.GsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclassed by RegistrationVolleyRestClient, which inherits createUrl, so its endpoints also sit
 * under the /player prefix.
 */
public class PlayerVolleyRestClient extends AbstractVolleyRestClient implements PlayerService {

    /**
     * Path segment placed in front of every resource passed to createUrl in this class and its
     * subclasses.
     */
    private static final String PLAYER_URI = "/player";

    /**
     * Prepends the player prefix and lets the base class build the rest, e.g. "/messages" becomes
     * super.createUrl("/player/messages"); a query string inside resource, as in shareTournament,
     * stays at the end.
     */
    @Override
    protected String createUrl(String resource) {
        return super.createUrl(PLAYER_URI + resource);
    }

    /**
     * Posts the device token as {"DeviceToken": token} and delivers the messages array taken out
     * of the holder response.
     */
    @Override
    public void getMyMessages(final Handler<MyMessage[]> handler, String deviceToken) {
        String url = createUrl("/messages");

        JSONObject jsonRequest = new JSONObject();
        // If put throws, the stack trace is printed and the request is still sent with whatever
        // fields were set before the failure.
        try {
            jsonRequest.put("DeviceToken", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<MyMessage.MyMessagePlayerFieldHolder>  request =
                new GsonRequest<>(Request.Method.POST, url, jsonRequest, MyMessage.MyMessagePlayerFieldHolder.class, handler,
                        new RequestHelper.ListenerCatchingException<MyMessage.MyMessagePlayerFieldHolder>() {
                            @Override
                            public void onResponse(MyMessage.MyMessagePlayerFieldHolder response) throws JSONException {
                                handler.onSuccess(response.messages);
                            }
                        });
        // Turns off Volley's response cache for this request, so each call fetches the list from
        // the server rather than a stored copy.
        request.setShouldCache(false);

        // Only queues the request; the handler hears back after the response arrives, not before
        // this method returns.
        addToRequestQueue(request);
    }

    /**
     * Sends a MyMessage that carries only the id, serialized through parseToJSONObject, with its
     * other fields left at their defaults.
     */
    @Override
    public void removeMyMessages(long messageId, final Handler<MessageOperationResult> handler) {
        String url = createUrl("/deletemessage");

        MyMessage myMessage = new MyMessage();
        myMessage.id = messageId;

        JSONObject jsonRequest = parseToJSONObject(myMessage);

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request =
                new GsonRequest<>(Request.Method.POST, url, jsonRequest, MessageOperationResult.MessageOperationResultFieldHolder.class, handler,
                        new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                            @Override
                            public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                                handler.onSuccess(response.getMessageOperationResult());
                            }
                        });
        request.setShouldCache(false);
        addToRequestQueue(request);
    }

    /**
     * Serializes the caller's ReferralCode as the body; unlike the message calls, it leaves Volley
     * caching at its default.
     */
    @Override
    public void linkReferralCode(final Handler<MessageOperationResult> handler, ReferralCode referralCode) {
        String url = createUrl("/link_referral_code");

        JSONObject jsonRequest = parseToJSONObject(referralCode);

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request =
                new GsonRequest<>(Request.Method.POST, url, jsonRequest, MessageOperationResult.MessageOperationResultFieldHolder.class, handler,
                        new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                            @Override
                            public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                                handler.onSuccess(response.getMessageOperationResult());
                            }
                        });

        addToRequestQueue(request);
    }

    /**
     * Takes no input from the caller: the body is a ReferralCode built from the current session
     * token.
     */
    @Override
    public void referFriend(final Handler<MessageOperationResult> handler) {
        String url = createUrl("/refer_a_friend");

        JSONObject jsonRequest = parseToJSONObject(new ReferralCode(SessionUserApplication.getToken()));

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request =
                new GsonRequest<>(Request.Method.POST, url, jsonRequest, MessageOperationResult.MessageOperationResultFieldHolder.class, handler,
                        new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                            @Override
                            public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                                handler.onSuccess(response.getMessageOperationResult());
                            }
                        });
        addToRequestQueue(request);
    }

    /**
     * The request is sent as the serialized WinLoss, but the handler gets only the
     * MessageOperationResult unwrapped from the response holder, not statement data.
     */
    @Override
    public void getWinLossStatement(WinLoss winLoss, final Handler<MessageOperationResult> handler) {
        String url = createUrl("/win_loss_statement");

        JSONObject jsonRequest = parseToJSONObject(winLoss);

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request =
                new GsonRequest<>(Request.Method.POST, url, jsonRequest, MessageOperationResult.MessageOperationResultFieldHolder.class, handler,
                        new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                            @Override
                            public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                                handler.onSuccess(response.getMessageOperationResult());
                            }
                        });

        addToRequestQueue(request);
    }

    /**
     * Uses the GsonRequest overload without a JSON body, so this POST carries no payload.
     */
    @Override
    public void getMyRewards(final Handler<MyReward> handler) {
        String url = createUrl("/my_rewards");

        GsonRequest<MyReward.MyRewardPlayerFieldHolder> request = new GsonRequest<>(Request.Method.POST, url,
                MyReward.MyRewardPlayerFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<MyReward.MyRewardPlayerFieldHolder>() {
                    @Override
                    public void onResponse(MyReward.MyRewardPlayerFieldHolder response) throws JSONException {
                        // Hands over the value returned by convertDateApi on the decoded reward
                        // rather than the raw myRewards field.
                        handler.onSuccess(response.myRewards.convertDateApi());
                    }
                });
        addToRequestQueue(request);
    }

    /**
     * Bodyless POST like getMyRewards; the offers array from the holder goes straight to the
     * handler.
     */
    @Override
    public void getMyOffers(final Handler<MyOffer[]> handler) {
        String url = createUrl("/my_offers");

        GsonRequest<MyOffer.MyOfferPlayerFieldHolder> request = new GsonRequest<>(Request.Method.POST, url,
                MyOffer.MyOfferPlayerFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<MyOffer.MyOfferPlayerFieldHolder>() {
                    @Override
                    public void onResponse(MyOffer.MyOfferPlayerFieldHolder response) throws JSONException {
                        handler.onSuccess(response.myOffers);
                    }
                });
        addToRequestQueue(request);
    }

    /**
     * The tournament id travels in the query string instead of a body, e.g. id 42 gives
     * createUrl("/share_tournament?ID=42"), which becomes "/player/share_tournament?ID=42" before
     * the base class adds the rest.
     */
    @Override
    public void shareTournament(long id, final Handler<MessageOperationResult> handler) {
        String url = createUrl("/share_tournament?ID=" + id);

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request = new GsonRequest<>(Request.Method.POST, url,
                MessageOperationResult.MessageOperationResultFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                    @Override
                    public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                        handler.onSuccess(response.getMessageOperationResult());
                    }
                });
        addToRequestQueue(request);
    }

    /**
     * A GET whose response maps straight onto UnreadMessage with no wrapper; its unreadMessages
     * value is passed on as the Integer result.
     */
    @Override
    public void getCountUnreadMyMessage(final Handler<Integer> handler) {
        String url = createUrl("/unreadmessages_count");

        GsonRequest<UnreadMessage> request = new GsonRequest<>(Request.Method.GET, url,
                UnreadMessage.class, handler,
                new RequestHelper.ListenerCatchingException<UnreadMessage>() {
                    @Override
                    public void onResponse(UnreadMessage response) throws JSONException {
                        handler.onSuccess(response.unreadMessages);
                    }
                });
        // Caching is off so the count comes from the server at call time instead of from an
        // earlier cached reply.
        request.setShouldCache(false);

        addToRequestQueue(request);
    }

    /**
     * Builds the body by hand as {"ID": messageId}, with an upper-case key, unlike
     * removeMyMessages, which serializes a MyMessage.
     */
    @Override
    public void setMessageRead(final Handler<MessageOperationResult> handler, long messageId) {
        String url = createUrl("/message_read");

        JSONObject jsonRequest = new JSONObject();
        // As in getMyMessages, a failed put is only printed and the request still goes out.
        try {
            jsonRequest.put("ID", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request = new GsonRequest<>(Request.Method.POST, url, jsonRequest,
                MessageOperationResult.MessageOperationResultFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                    @Override
                    public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                        handler.onSuccess(response.getMessageOperationResult());
                    }
                });
        request.setShouldCache(false);
        addToRequestQueue(request);
    }

    /**
     * GET with no body; caching is left at Volley's default here, so a cached reply may be
     * delivered.
     */
    @Override
    public void getMyAppPoints(final Handler<MyAppPoint> handler) {
        String url = createUrl("/myapppoints");

        GsonRequest<MyAppPoint.MyAppPointPropertyFieldHolder> request = new GsonRequest<>(Request.Method.GET, url,
                MyAppPoint.MyAppPointPropertyFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<MyAppPoint.MyAppPointPropertyFieldHolder>() {
                    @Override
                    public void onResponse(MyAppPoint.MyAppPointPropertyFieldHolder response) throws JSONException {
                        handler.onSuccess(response.myAppPoints);
                    }
                });
        addToRequestQueue(request);
    }

    /**
     * Sends {"id": id, "action": favslotUpdateActionId}; the action number is forwarded unchanged,
     * so its meaning is set by the caller and the server.
     */
    @Override
    public void favslotUpdate(final Handler<MessageOperationResult> handler, long id, int favslotUpdateActionId) {
        String url = createUrl("/favslot_update");

        JSONObject jsonRequest = new JSONObject();
        // A failure on either put leaves the body partly built, and it is still posted below.
        try {
            jsonRequest.put("id", id);
            jsonRequest.put("action", favslotUpdateActionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request = new GsonRequest<>(Request.Method.POST, url,
                jsonRequest, MessageOperationResult.MessageOperationResultFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                    @Override
                    public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                        handler.onSuccess(response.getMessageOperationResult());
                    }
                });
        addToRequestQueue(request);
    }

    /**
     * Decodes into SuperAchievementFieldHolder and passes its achievements field, itself an
     * AchievementFieldHolder, to the handler.
     */
    @Override
    public void getAchievements(final Handler<AchievementFieldHolder> handler) {
        String url = createUrl("/achievements");

        GsonRequest<AchievementFieldHolder.SuperAchievementFieldHolder> request = new GsonRequest<>(Request.Method.GET, url,
                AchievementFieldHolder.SuperAchievementFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<AchievementFieldHolder.SuperAchievementFieldHolder>() {
                    @Override
                    public void onResponse(AchievementFieldHolder.SuperAchievementFieldHolder response) throws JSONException {
                        handler.onSuccess(response.achievements);
                    }
                });
        addToRequestQueue(request);
    }
}

/*
 * Adds sign-up, sign-in, password reset and device registration calls to the player client it
 * extends. Because it inherits createUrl, every path here also gets the "/player" prefix; for
 * example, "/login" becomes super.createUrl("/player/login") in the base class. Each method
 * serializes its domain object with parseToJSONObject and posts it through a GsonRequest. Once the
 * response arrives, it passes either the whole decoded holder or its MessageOperationResult to the
 * handler.
 */
package com.talvatro.infrastructure.remote.volley.client.player;

import com.android.volley.Request;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.player.RegisterPlayerDevice;
import com.talvatro.domain.model.sign.up.PlayerClub;
import com.talvatro.domain.model.sign.up.User;
import com.talvatro.domain.model.sign.up.fieldholder.SignInFieldHolder;
import com.talvatro.domain.model.sign.up.fieldholder.SignUpStepOneFieldHolder;
import com.talvatro.domain.service.player.RegistrationService;
import com.talvatro.infrastructure.remote.handler.Handler;
import com.talvatro.infrastructure.remote.volley.request.RequestHelper;
import com.talvatro.infrastructure.remote.volley.request.gson.GsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also exposes every PlayerService call, since it is a PlayerVolleyRestClient.
 */
public class RegistrationVolleyRestClient extends PlayerVolleyRestClient implements RegistrationService {

    /**
     * Wraps the PlayerClub in a SignUpStepOneFieldHolder, so the request body and the response use
     * the same holder class, and returns the whole decoded holder rather than one field.
     */
    @Override
    public void validateClubNumber(PlayerClub playerClub, final Handler<SignUpStepOneFieldHolder> handler) {
        String url = createUrl("/validate_club_number");

        SignUpStepOneFieldHolder signUpStepOne = new SignUpStepOneFieldHolder();
        signUpStepOne.playerClub = playerClub;

        JSONObject jsonRequest = parseToJSONObject(signUpStepOne);

        GsonRequest<SignUpStepOneFieldHolder> request = new GsonRequest<>(Request.Method.POST, url, jsonRequest,
                SignUpStepOneFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<SignUpStepOneFieldHolder>() {
                    @Override
                    public void onResponse(SignUpStepOneFieldHolder response) throws JSONException {
                        handler.onSuccess(response);
                    }
                });

        // The sign-up, login and password calls disable Volley's cache so each attempt gets its
        // own server reply instead of a stored one.
        request.setShouldCache(false);
        addToRequestQueue(request);
    }

    /**
     * Only the outcome is passed on, unwrapped from the response holder as MessageOperationResult.
     */
    @Override
    public void forgotPassword(User user, final Handler<MessageOperationResult> handler) {
        String url = createUrl("/forgot_password");

        JSONObject jsonRequest = parseToJSONObject(user);

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request =
                new GsonRequest<>(Request.Method.POST, url, jsonRequest, MessageOperationResult.MessageOperationResultFieldHolder.class,
                        handler, new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                    @Override
                    public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                        handler.onSuccess(response.getMessageOperationResult());
                    }
                });

        request.setShouldCache(false);
        addToRequestQueue(request);
    }

    /**
     * Delivers the whole SignInFieldHolder, the same type signUpNewAccount returns, so callers can
     * handle both results the same way.
     */
    @Override
    public void signIn(User user, final Handler<SignInFieldHolder> handler) {
        String url = createUrl("/login");

        JSONObject jsonRequest = parseToJSONObject(user);

        GsonRequest<SignInFieldHolder> request = new GsonRequest<>(Request.Method.POST, url, jsonRequest,
                SignInFieldHolder.class, handler,
                new RequestHelper.ListenerCatchingException<SignInFieldHolder>() {
                    @Override
                    public void onResponse(SignInFieldHolder response) throws JSONException {
                        handler.onSuccess(response);
                    }
                });

        request.setShouldCache(false);
        addToRequestQueue(request);
    }

    /**
     * Same body and response types as signIn; only the path differs.
     */
    @Override
    public void signUpNewAccount(User user, final Handler<SignInFieldHolder> handler) {
        String url = createUrl("/signup_new_account");

        JSONObject jsonRequest = parseToJSONObject(user);

        GsonRequest<SignInFieldHolder> request =
                new GsonRequest<>(Request.Method.POST, url, jsonRequest, SignInFieldHolder.class,
                        handler, new RequestHelper.ListenerCatchingException<SignInFieldHolder>() {
                    @Override
                    public void onResponse(SignInFieldHolder response) throws JSONException {
                        handler.onSuccess(response);
                    }
                });

        request.setShouldCache(false);
        addToRequestQueue(request);
    }

    /**
     * The path keeps its mixed-case spelling as written; unlike the other calls here, it leaves
     * caching at Volley's default.
     */
    @Override
    public void registerPlayerDevice(RegisterPlayerDevice registerPlayerDevice, final Handler<MessageOperationResult> handler) {
        String url = createUrl("/RegisterPlayerDevice");

        JSONObject jsonRequest = parseToJSONObject(registerPlayerDevice);

        GsonRequest<MessageOperationResult.MessageOperationResultFieldHolder> request =
                new GsonRequest<>(Request.Method.POST, url, jsonRequest, MessageOperationResult.MessageOperationResultFieldHolder.class,
                        handler, new RequestHelper.ListenerCatchingException<MessageOperationResult.MessageOperationResultFieldHolder>() {
                    @Override
                    public void onResponse(MessageOperationResult.MessageOperationResultFieldHolder response) throws JSONException {
                        handler.onSuccess(response.getMessageOperationResult());
                    }
                });

        addToRequestQueue(request);
    }
}

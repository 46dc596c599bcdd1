package com.talvatro.domain.service.player;

import com.talvatro.domain.model.player.sso.OpenIdConfiguration;
import com.talvatro.infrastructure.remote.handler.Handler;

/**
 * The configuration arrives through the passed handler; the method itself returns nothing.
 */
public interface OpenIdService {

    /**
     * get the openid config from the source.
     * @param handler
     */
    public void getOpenIdConfiguration(Handler<OpenIdConfiguration> handler);
}

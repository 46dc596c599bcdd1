/*
 * Guice module that binds each of the eight domain service interfaces to its Volley-based client
 * class. Code that injects a service such as PlayerService gets the matching client, for example
 * PlayerVolleyRestClient.
 */
package com.talvatro.application;

import com.google.inject.Binder;
import com.talvatro.domain.service.analytics.AnalyticsService;
import com.talvatro.domain.service.asset.AssetService;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.domain.service.player.RegistrationService;
import com.talvatro.domain.service.property.GameService;
import com.talvatro.domain.service.property.GeofenceService;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.domain.service.rapidreserve.RapidReserveService;
import com.talvatro.infrastructure.remote.volley.client.analytics.AnalyticsVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.client.asset.AssetVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.client.player.PlayerVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.client.player.RegistrationVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.client.property.GameVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.client.property.GeofenceClient;
import com.talvatro.infrastructure.remote.volley.client.property.PropertyVolleyRestClient;
import com.talvatro.infrastructure.remote.volley.client.rapidreserve.RapidReserveVolleyRestClient;

public class VolleyFactoryModule  implements com.google.inject.Module {
	public VolleyFactoryModule() {}

    /**
     * No scope is given here, so Guice makes a new client for each injection unless the client
     * class declares a scope itself.
     */
    public void configure(Binder binder) {
    	binder.bind(RegistrationService.class).to(RegistrationVolleyRestClient.class);
    	binder.bind(PlayerService.class).to(PlayerVolleyRestClient.class);
    	binder.bind(PropertyService.class).to(PropertyVolleyRestClient.class);
    	binder.bind(AssetService.class).to(AssetVolleyRestClient.class);
    	binder.bind(GameService.class).to(GameVolleyRestClient.class);
    	binder.bind(AnalyticsService.class).to(AnalyticsVolleyRestClient.class);
    	binder.bind(GeofenceService.class).to(GeofenceClient.class);
    	binder.bind(RapidReserveService.class).to(RapidReserveVolleyRestClient.class);
    }
}

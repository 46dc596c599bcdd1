/*
 * Each method returns void and passes its result to the given Handler: a Boolean for the two posts
 * and an AdPression for the lookup by metadata id.
 */
package com.talvatro.domain.service.analytics;

import com.talvatro.domain.model.analytics.AdPression;
import com.talvatro.domain.model.analytics.Impression;
import com.talvatro.infrastructure.remote.handler.Handler;

public interface AnalyticsService {
	void postAnalytics(Handler<Boolean> handler, String metadataId);
	void getAdPression(Handler<AdPression> handler, String metadataId);
	void postImpression(Handler<Boolean> handler, Impression impression);
}

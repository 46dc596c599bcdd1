// Stand-in for Google Play services' analytics HitBuilders: builds the parameter map of a hit;
// written for this app's build and tests; not the vendor's code.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	private static final String KEY_HIT_TYPE = "hitType";

	private HitBuilders() {
	}

	/**
	 * A screen view. The screen name is not part of the builder: the tracker adds the name it holds
	 * when the hit is sent.
	 */
	public static class AppViewBuilder {

		public Map<String, String> build() {
			final Map<String, String> hit = new HashMap<String, String>();
			hit.put(KEY_HIT_TYPE, "appview");
			return hit;
		}
	}
}

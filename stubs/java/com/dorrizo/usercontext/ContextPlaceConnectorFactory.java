// Stand-in for the proximity SDK's ContextPlaceConnectorFactory; written for this app's build and
// tests; not the vendor's code.
package com.dorrizo.usercontext;

import android.content.Context;

/**
 * One place connector per process, whatever context asks for it.
 */
public class ContextPlaceConnectorFactory {

	private static ContextPlaceConnector sConnector;

	private ContextPlaceConnectorFactory() {
	}

	public static synchronized ContextPlaceConnector get(Context context) {
		if (sConnector == null) {
			sConnector = new ContextPlaceConnector();
		}
		return sConnector;
	}
}

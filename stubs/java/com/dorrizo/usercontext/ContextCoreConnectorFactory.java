// Stand-in for the proximity SDK's ContextCoreConnectorFactory; written for this app's build and
// tests; not the vendor's code.
package com.dorrizo.usercontext;

import android.content.Context;

/**
 * Activities and services of the app all get the same process-wide connector.
 */
public class ContextCoreConnectorFactory {

	private static ContextCoreConnector sConnector;

	private ContextCoreConnectorFactory() {
	}

	public static synchronized ContextCoreConnector get(Context context) {
		if (sConnector == null) {
			sConnector = new ContextCoreConnector();
		}
		return sConnector;
	}
}

// Stand-in for the proximity SDK's ContextCoreConnector: the user's permission for place
// monitoring; written for this app's build and tests; not the vendor's code.
package com.dorrizo.usercontext;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no opt-in screen on this device SDK: monitoring is permitted from the start, and enable
 * confirms it at once.
 */
public class ContextCoreConnector {

	private boolean mPermissionEnabled = true;
	private final List<ConnectorPermissionChangeListener> mListeners = new ArrayList<ConnectorPermissionChangeListener>();

	ContextCoreConnector() {
	}

	public boolean isPermissionEnabled() {
		return mPermissionEnabled;
	}

	public void enable(Activity activity, Callback<Void> callback) {
		if (!mPermissionEnabled) {
			mPermissionEnabled = true;
			for (ConnectorPermissionChangeListener listener : new ArrayList<ConnectorPermissionChangeListener>(mListeners)) {
				listener.permissionChanged(true);
			}
		}
		callback.success(null);
	}

	public void addConnectorPermissionChangeListener(ConnectorPermissionChangeListener listener) {
		mListeners.add(listener);
	}

	public void removeConnectorPermissionChangeListener(ConnectorPermissionChangeListener listener) {
		mListeners.remove(listener);
	}
}

/*
 * Wraps the Context-level calls for starting activities and transitions and for starting, stopping
 * or binding services. Callers go through whatever implements it and reach its Context through
 * getContext.
 */
package com.obtaza.component.delegate.adaptor;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public interface IStartActivityAdaptor {
	void startActivity(Intent intent);
	void startActivityForResult(Intent intent, int requestCode);
	void overridePendingTransition (int enterAnim, int exitAnim);
	void startService(Intent serviceIntent);
	void stopService(Intent regServiceIntent);
	Context getContext();
	void bindService(Intent serviceIntent, ServiceConnection connectionData, int mode);
}

/*
 * Receives an activity result's data through separate ok and cancelled callbacks.
 */
package com.obtaza.activity;

import android.content.Intent;

public interface IResultCallbackActivity {
	void onResultOk(Intent data);
	void onResultCancel(Intent data);
}

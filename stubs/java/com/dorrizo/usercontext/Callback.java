// Stand-in for the proximity SDK's Callback: result of an asynchronous connector call; written for
// this app's build and tests; not the vendor's code.
package com.dorrizo.usercontext;

public interface Callback<T> {

	void success(T param);

	void failure(int errorCode, String message);
}

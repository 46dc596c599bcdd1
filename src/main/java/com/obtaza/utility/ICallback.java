package com.obtaza.utility;

/**
 * 
 * This class provides interface of callback to notify when processing is done.
 * 
 */
public interface ICallback {

	/**
	 * Invoked when processing is done. No result is passed back.
	 */
	public void execute();
}

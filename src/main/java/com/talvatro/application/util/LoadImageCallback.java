/*
 * Declares one callback, onImageLoad, which takes no arguments.
 */
package com.talvatro.application.util;

public interface LoadImageCallback
{
	public void onImageLoad();
}

/*
 * Singleton holding the session's loaded global and property assets, with getters that reach into
 * the global asset for screen assets and image addresses. It also creates one in-memory image
 * loader on first request and reuses it afterwards.
 */
package com.talvatro.application;

import com.android.volley.toolbox.ImageLoader;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.talvatro.domain.model.asset.GlobalAsset;
import com.talvatro.domain.model.asset.MenuScreenAsset;
import com.talvatro.domain.model.asset.PropertyAsset;
import com.talvatro.domain.model.asset.StartScreenAsset;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

@Singleton
public class SessionAssetsApplication {
	
	private GlobalAsset globalAsset;
	private PropertyAsset propertyAsset;
	private ImageLoader mMemoryImageLoader;
	
	@Inject private ImageLoaderVolley mImageLoaderVolley;
	
	public void setGlobalAsset(GlobalAsset _globalAsset){
		globalAsset = _globalAsset;
	}
	
	public GlobalAsset getGlobalAsset(){
		return globalAsset;
	}
	
	public void setPropertyAsset(PropertyAsset _propertyAsset){
		propertyAsset = _propertyAsset;
	}
	
	public PropertyAsset getPropertyAsset(){
		return propertyAsset;
	}
	
	/**
	 * These getters dereference globalAsset without a null check, so isValidGlobalAsset should be
	 * true before any of them is called.
	 */
	public StartScreenAsset getStartScreenAsset(){
		return globalAsset.asset.startScreen;
	}
	
	public MenuScreenAsset getMenuScreen() {
		return globalAsset.asset.menuScreen;
	}
	
	public String getGlobalBackgroundUrl(){
		return globalAsset.asset.global.backgroundImageUrl;
	}
	
	public String getLaunchScreenUrl(){
		return globalAsset.asset.startScreen.centerImageUrl;
	}
	
	public String getActionBarBackgroundUrl(){
		return globalAsset.asset.global.backgroundActionBarImageUrl;
	}
	
	public ImageLoader getImageLoaderInMemory(){
		// Created on the first call only; later calls return the same loader.
		if(mMemoryImageLoader == null) {
			mMemoryImageLoader = mImageLoaderVolley.newImageLoaderInMemory();
		}
		
		return mMemoryImageLoader;
	}
	
	public boolean isValidGlobalAsset(){
		return (globalAsset != null);
	}
	
}

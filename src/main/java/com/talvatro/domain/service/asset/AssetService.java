/*
 * Loads app content through Handler callbacks: global assets, the dashboard, the menu as an array
 * and a property asset.
 */
package com.talvatro.domain.service.asset;

import com.talvatro.domain.model.asset.GlobalAsset;
import com.talvatro.domain.model.asset.MenuAsset;
import com.talvatro.domain.model.asset.PropertyAsset;
import com.talvatro.domain.model.property.dashboard.Dashboard;
import com.talvatro.infrastructure.remote.handler.Handler;

public interface AssetService {
    void getGlobalAsset(Handler<GlobalAsset> handler);
    void getDashboard(Handler<Dashboard> handler);
	void getMenu(Handler<MenuAsset[]> handler);
	/**
	 * Unlike the other methods, this one takes its inputs before the handler, and it picks the
	 * property by latitude and longitude.
	 */
	void getPropertyAsset(double latitude, double longitude, Handler<PropertyAsset> handler);
}

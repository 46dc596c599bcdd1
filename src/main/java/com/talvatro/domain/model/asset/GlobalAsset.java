/*
 * Gson model of the app's theme assets. A single asset object groups global colours and image URLs
 * with the text and images for the signup, start and menu screens.
 */
package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;

public class GlobalAsset {
	public Asset asset;
	
	public static class Asset {
		public GlobalImage global;
		public SignupScreenAsset signupScreen;
		public StartScreenAsset startScreen;
		public MenuScreenAsset menuScreen;
	}

	public static class GlobalImage {
		@SerializedName("backgroundImageURL")
		public String backgroundImageUrl;
		
		public String menuBackgroundColor;

		public String menuRowTextColor;

		public String menuTitleColor;
		
		public String secondaryMenuBackgroundColor;

		/**
		 * Maps the navigation bar background image URL onto the action bar field name.
		 */
		@SerializedName("navigationBarBackgroundImageURL")
		public String backgroundActionBarImageUrl;
		
		public String navigationBarTintColor;
		
		public String navigationBarTitleTextColor;
	}
}

/*
 * Menu entries parsed from JSON, each with an ID, display name, image URL, link and nested
 * entries, so menus form a tree reached through MenuFieldHolder and Menu.
 */
package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuAsset implements Serializable {
	private static final long serialVersionUID = -147537067608425634L;

	public static class MenuFieldHolder {
		public Menu menu;
	}
	public static class Menu {
		public MenuAsset[] items;
	}

	@SerializedName("ID")
	public String id;
	@SerializedName("displayName")
	public String title;
	@SerializedName("menuImageURL")
	public String imageUrl;
	public String link;
	public MenuAsset[] subMenus;
	
	public boolean hasSubMenus () {
		// A null sub-menu array and an empty one both count as having no sub-menus.
		return subMenus != null && subMenus.length > 0;
	}
}

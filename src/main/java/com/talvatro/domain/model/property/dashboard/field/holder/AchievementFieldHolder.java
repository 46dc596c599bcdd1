/*
 * Achievements section with a title, the full item list, separate completed and in-progress lists,
 * and two progress bar colour strings. The nested holder unwraps it from an achievements key.
 */
package com.talvatro.domain.model.property.dashboard.field.holder;

import com.talvatro.domain.model.property.dashboard.Achievement;

import java.io.Serializable;

public class AchievementFieldHolder implements Serializable {
	private static final long serialVersionUID = 4129899226579500997L;

	public String title;
	public Achievement[] items;
	public Achievement[] completed;
	public Achievement[] inProgress;
	/**
	 * Colour values stay raw strings, and no parsing happens in this class.
	 */
	public String progressBarBackgroundColor;
	public String progressBarColor;
	
	public class SuperAchievementFieldHolder implements Serializable {
		private static final long serialVersionUID = -4329046028227947157L;

		public AchievementFieldHolder achievements;

	}
}

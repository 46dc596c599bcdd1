/*
 * Player points section with point totals kept as text and a list of earning entries; the nested
 * holder unwraps it from a myAppPoints key.
 */
package com.talvatro.domain.model.property.dashboard;

import java.io.Serializable;

public class MyAppPoint implements Serializable {
	private static final long serialVersionUID = 1722151721791153653L;

	public String title;
	public String points;
	public String pointsEarned;
	public PointsEarned[] pointsEarnedList;

	public class MyAppPointPropertyFieldHolder {
		public MyAppPoint myAppPoints;
	}
}

/*
 * One points-history line made of a date, a description and a points amount, all kept as strings.
 */
package com.talvatro.domain.model.property.dashboard;

import java.io.Serializable;

public class PointsEarned implements Serializable {
	private static final long serialVersionUID = -1535177647800551757L;
	
	public String date;
	public String description;
	public String pointsEarned;

}

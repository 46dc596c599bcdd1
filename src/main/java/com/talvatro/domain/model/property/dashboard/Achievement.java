/*
 * Serializable achievement entry with int counters amountCompleted and threshold plus text fields;
 * points and date arrive as strings.
 */
package com.talvatro.domain.model.property.dashboard;

import java.io.Serializable;

public class Achievement implements Serializable {
	private static final long serialVersionUID = 4680174111302462169L;
	
	public int amountCompleted;
	
	public int threshold;
	public String achievement;
	public String badgeImgUrl;
	public String description;
	public String points;
	public String date;


	

}

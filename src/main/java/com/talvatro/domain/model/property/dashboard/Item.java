/*
 * Dashboard game entry: a name, a payout kept as text, and a numeric id.
 */
package com.talvatro.domain.model.property.dashboard;

import java.io.Serializable;

public class Item implements Serializable {
	
	private static final long serialVersionUID = -1203942312079581483L;
	public String name;
	public String payout;
	public long id;

}

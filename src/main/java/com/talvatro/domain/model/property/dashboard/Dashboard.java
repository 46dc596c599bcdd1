/*
 * Root of the Gson-mapped dashboard: the player key fills myDashboard, and casino maps by field
 * name. DashboardPropertyFieldHolder unwraps it from a dashboard key.
 */
package com.talvatro.domain.model.property.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dashboard implements Serializable {
	private static final long serialVersionUID = 4431137074384109029L;

	@SerializedName("player")
	public MyDashboard myDashboard;

	public Casino casino;

	public class DashboardPropertyFieldHolder {
		public Dashboard dashboard;
	}

}

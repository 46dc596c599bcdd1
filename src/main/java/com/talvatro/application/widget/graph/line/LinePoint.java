package com.talvatro.application.widget.graph.line;

/**
 * One value of a Line. LineGraph places it by index; the date and title are printed under it.
 */
public class LinePoint {

	private String title;
	private String date;
	private float y;

	public LinePoint(String title, String date, float y) {
		this.title = title;
		this.date = date;
		this.y = y;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public float getY() {
		return y;
	}
}

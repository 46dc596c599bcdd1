package com.talvatro.application.widget.graph.line;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * One series of a LineGraph: its points in drawing order and the colour of its segments.
 */
public class Line {

	private ArrayList<LinePoint> points = new ArrayList<LinePoint>();
	private int color = Color.WHITE;

	public ArrayList<LinePoint> getPoints() {
		return points;
	}

	public void addPoint(LinePoint point) {
		points.add(point);
	}

	public int getColor() {
		return color;
	}
}

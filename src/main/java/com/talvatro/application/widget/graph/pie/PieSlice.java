package com.talvatro.application.widget.graph.pie;

import android.graphics.Path;
import android.graphics.Region;

/**
 * One ring segment of a PieGraph. Its sweep is value / sum of all values; PieGraph stores the
 * drawn path and its region back on the slice.
 */
public class PieSlice {

	private int color;
	private float value;
	private Path path;
	private Region region;

	public PieSlice(int color, float value) {
		this.color = color;
		this.value = value;
	}

	public int getColor() {
		return color;
	}

	public float getValue() {
		return value;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public void setRegion(Region region) {
		this.region = region;
	}
}

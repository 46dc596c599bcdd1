/*
 * Mutable pair of float coordinates, both public and starting at zero.
 */
package com.talvatro.domain.model.point;

public class Point {
	public float xPos = 0;
	public float yPos = 0;
	
	public Point(float xPos, float yPos){
		this.xPos = xPos;
		this.yPos = yPos;
	}
}

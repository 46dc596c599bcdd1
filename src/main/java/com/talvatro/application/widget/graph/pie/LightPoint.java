/*
 * Holds a value, its maximum and an image int; PieGraph turns value over maxPoint into an angle.
 */
package com.talvatro.application.widget.graph.pie;

public class LightPoint {

    public float value;
    public int maxPoint;
    public int image;

    public LightPoint(float value, int image, int maxPoint) {
        this.value = value;
        this.image = image;
        this.maxPoint = maxPoint;
    }
}

/*
 * Draws slices as segments of a ring, starting at the top and going clockwise, each sweeping its
 * share of the summed values times 360 degrees. It then places a labelled dot for each slice at
 * the running sum of values read as degrees. Every mutator posts an invalidate, and onDraw hands
 * each slice the shared path and a square region covering the whole ring.
 */
package com.talvatro.application.widget.graph.pie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class PieGraph extends View {

	private ArrayList<PieSlice> slices;
	private Paint paint;
	private Path path;
	private int thickness;
	private LightPoint lightPoint;

	float padding = 70f;

	public PieGraph(Context context) {
		super(context);
		this.slices = new ArrayList<PieSlice>();
		this.paint = new Paint();
		this.path = new Path();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.thickness = (int) (25 * metrics.density);
		this.setMinimumWidth(metrics.widthPixels);
		this.setMinimumHeight(metrics.widthPixels);
		this.padding = 70 * metrics.density;

	}

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.slices = new ArrayList<PieSlice>();
		this.paint = new Paint();
		this.path = new Path();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.thickness = (int) (25 * metrics.density);
		this.setMinimumWidth(metrics.widthPixels);
		this.setMinimumHeight(metrics.widthPixels);
		this.padding = 70 * metrics.density;
	}

	public LightPoint getLightPoint() {
		return lightPoint;
	}

	public void setLightPoint(LightPoint lightPoint) {
		this.lightPoint = lightPoint;
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		paint.reset();
		paint.setAntiAlias(true);
		path.reset();

		paint.setAntiAlias(true);

		double angle = 0;

		// 270 degrees is the top of the circle, since Canvas angles grow clockwise from the right.
		float startAngle = 270;
		int total = 0;
		float x = this.getWidth() / 2;
		float y = this.getHeight() / 2;

		// The radius is half the smaller side minus the padding. In a 1080px square at density 3,
		// this is 540 - 210 = 330px, and with the 75px thickness the inner radius is 255px.
		float radius = x < y ? x : y;
		radius -= padding;
		float radiusDistance = radius - thickness;

		// Calcula o total do grafico
		for (PieSlice piece : slices) {
			total += piece.getValue();
		}

		for (PieSlice piece : slices) {

			path.reset();
			paint.setColor(piece.getColor());
			paint.setAlpha(255);
			float sweepAngle = (piece.getValue() / total) * 360;

			// The outer arc runs forward and the inner arc runs back over the same sweep; closing
			// the path outlines one ring segment.
			path.arcTo(new RectF(x - radius, y - radius, x + radius, y
					+ radius), startAngle, sweepAngle);
			path.arcTo(new RectF(x - radiusDistance, y - radiusDistance, x
					+ radiusDistance, y + radiusDistance), startAngle
					+ sweepAngle, -sweepAngle);

			path.close();

			piece.setPath(path);
			piece.setRegion(new Region((int) (x - radius), (int) (y - radius),
					(int) (x + radius), (int) (y + radius)));

			canvas.drawPath(path, paint);

			// The next slice starts where this one ended.
			startAngle = startAngle + sweepAngle;
		}

		int acumulador = 0;

		paint.setTextSize(22);

		for (PieSlice piece : slices) {

			// Dots lie on a circle of radius minus 10 around (radius, radius), shifted by padding.
			// At 0 degrees a dot sits at (radius, 10), the top, and at 90 degrees at (2·radius -
			// 10, radius), the right side. Math.abs turns the negative y term into radius minus
			// cos times (radius - 10).
			angle = (Math.sin(Math.toRadians(acumulador)) * (radius - 10)) + radius;
			x = (float) Math.abs(angle);
			angle = (Math.cos(Math.toRadians(acumulador)) * (radius - 10)) - radius;
			y = (float) Math.abs(angle);

			paint.setColor(Color.WHITE);
			canvas.drawCircle(x + padding, y + padding, 22.857143f,
					paint);

			paint.setColor(piece.getColor());
			canvas.drawCircle(x + padding, y + padding, 20, paint);

			paint.setColor(Color.WHITE);
			canvas.drawText(acumulador + "'  GRAUS", x + padding, y
					+ padding, paint);
			acumulador += piece.getValue();
		}

		if (lightPoint != null) {

			// Maps value onto 0..260 degrees in proportion to maxPoint, on a circle of radius
			// minus 50.
			angle = (Math.sin(Math.toRadians((lightPoint.value * 260)
					/ lightPoint.maxPoint))
					* (radius - 50));
			x = radius + (float) angle;
			angle = (Math.cos(Math.toRadians((lightPoint.value * 260)
					/ lightPoint.maxPoint))
					* (radius - 50));
			y = (float) angle - radius;



		}

	}

	public ArrayList<PieSlice> getSlices() {
		return slices;
	}

	public void setSlices(ArrayList<PieSlice> slices) {
		this.slices = slices;
		postInvalidate();
	}

	public PieSlice getSlice(int index) {
		return this.slices.get(index);
	}

	public void addSlice(PieSlice piece) {
		this.slices.add(piece);
		postInvalidate();
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;

		postInvalidate();
	}

	public void removeSlices() {
		// Removes from the end so the indexes of the remaining slices don't shift.
		for (int i = this.slices.size() - 1; i >= 0; i--) {
			this.slices.remove(i);
		}
		postInvalidate();
	}
}

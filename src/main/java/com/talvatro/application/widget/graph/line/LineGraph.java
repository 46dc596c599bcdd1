/*
 * Plots each Line in a custom View, mapping a point's index to x and its value to y. addLine,
 * removeAllLines and update set shouldUpdate and post an invalidate. onDraw then computes fresh
 * bounds through the four getters, which also store them in fields, and draws in two passes:
 * segments with baseline dots first, then markers, values, dates and titles. addLine also widens
 * the view from the first line's point count.
 */
package com.talvatro.application.widget.graph.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

public class LineGraph extends View {

	private ArrayList<Line> lines;
	private Paint paint;
	private float minY, minX, maxY, maxX;
	private boolean shouldUpdate;
	private DisplayMetrics metrics;

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		lines = new ArrayList<Line>();
		paint = new Paint();
		minY = 0;
		minX = 0;
		maxY = 0;
		maxX = 0;
		shouldUpdate = false;
		metrics = context.getResources().getDisplayMetrics();
		setMinimumWidth(metrics.widthPixels);
	}

	/**
	 * Sets the minimum width so that one screen width holds demarcPerTela points of the first
	 * line, at 2 points per density unit. At density 3 on a 1080px screen, 12 points give 1080 / 6
	 * * 12 = 2160px. With 4 points, demarcPerTela drops to 4 and the width stays 1080px.
	 */
	private void redimensioneComponent() {
		int demarcPerTela = (int) (2 * metrics.density);
		int larguraComponent = metrics.widthPixels;
		if (lines != null && lines.get(0) != null && !lines.get(0).getPoints().isEmpty()) {

			// Calculando a largura do componente em função
			// da quantidade de item do gráfico

			if (lines.get(0).getPoints().size() < demarcPerTela) {
				demarcPerTela = lines.get(0).getPoints().size(); // Em caso de
																	// menos
																	// itens do
																	// que demarcPerTela
			}

			larguraComponent = (larguraComponent / demarcPerTela)
					* lines.get(0).getPoints().size();

		}

		setMinimumWidth(larguraComponent);
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}

	public void update() {
		shouldUpdate = true;
		postInvalidate();
	}

	public void removeAllLines() {
		while (lines.size() > 0) {
			lines.remove(0);
		}
		shouldUpdate = true;
		postInvalidate();
	}

	public void addLine(Line line) {
		lines.add(line);
		shouldUpdate = true;
		redimensioneComponent();
		postInvalidate();
	}

	public ArrayList<Line> getLines() {
		return lines;
	}

	public void setLines(ArrayList<Line> lines) {
		this.lines = lines;
	}

	public Line getLine(int index) {
		return lines.get(index);
	}

	public int getSize() {
		return lines.size();
	}

	/**
	 * Starts from 0, so the result is never below 3. For example, values 5 and 12 return 15, which
	 * leaves headroom above the top point.
	 */
	public float getMaxY() {
		float max = 0;
		for (Line line : lines) {
			for (LinePoint point : line.getPoints()) {
				if (point.getY() > max) {
					max = point.getY();
				}
			}
		}
		maxY = max;
		return maxY + 3;
	}

	/**
	 * Mirrors getMaxY from below: starting at 0 keeps the result at most -4, so all-positive data
	 * still gets room under the lowest point.
	 */
	public float getMinY() {
		float min = 0;
		for (Line line : lines) {
			for (LinePoint point : line.getPoints()) {
				if (point.getY() < min) {
					min = point.getY();
				}
			}
		}
		minY = min;
		return minY - 4;
	}

	/**
	 * Returns the longest line's point count minus 0.7. With 5 points, indexes 0 to 4 fall inside
	 * a span that ends at 4.3.
	 */
	public float getMaxX() {
		float max = 0;
		for (Line line : lines) {
			if (line.getPoints().size() > max) {
				max = line.getPoints().size();
			}
		}
		maxX = max - 0.7f;
		return maxX;
	}

	/**
	 * minX stays 0, so this returns -0.3. Together with getMaxX, this insets the first and last
	 * points from the edges.
	 */
	public float getMinX() {
		return minX - 0.3f;
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (lines.isEmpty() && !shouldUpdate) {
			return;
		}

		paint.reset();

		// Fixed pixel strips: the bottom one holds the baseline dots and the date and title text,
		// and the top one leaves room for the value labels.
		float heightOfBottomBar = 70f;
		float heightOfTopBar = 100f;
		float padding = 20f;

		float height = this.getHeight() - heightOfBottomBar - heightOfTopBar;
		float width = this.getWidth() - 2 * padding;

		paint.reset();
		paint.setAlpha(255);
		paint.setStrokeWidth(4);
		paint.setAntiAlias(true);

		float minY = getMinY(), maxY = getMaxY(), minX = getMinX(), maxX = getMaxX();

		for (Line line : lines) {
			int i = 0;
			float prevX = 0, prevY = 0;

			paint.setColor(line.getColor());

			for (LinePoint p : line.getPoints()) {
				// Normalises y to 0..1 within the bounds, then flips it so larger values sit
				// higher. With minY -4, maxY 15 and y 5, valueY is 9/19, about 0.47.
				float valueY = (p.getY() - minY) / (maxY - minY);
				float valueX = (i - minX) / (maxX - minX);
				if (i == 0) {
					prevX = padding + valueX * width;
					prevY = this.getHeight() - heightOfBottomBar - height
							* valueY;

				} else {
					paint.setAlpha(255);
					float valorX = padding + valueX * width;
					float valorY = this.getHeight() - heightOfBottomBar - height
							* valueY;

					canvas.drawLine(prevX, prevY, valorX, valorY, paint);

					// Splits the gap between consecutive points into ten steps and draws nine
					// small dots on the baseline between them.
					float x = (valorX - prevX) / 10;

					for (int k = 1; k < 10; k++) {
						canvas.drawCircle(k * x + prevX, this.getHeight()
								- heightOfBottomBar, 4, paint);
					}

					prevX = valorX;
					prevY = valorY;

				}

				// By now prevX holds the current point's x, so every point, including the first,
				// gets a baseline dot.
				canvas.drawCircle(prevX, this.getHeight() - heightOfBottomBar,
						4, paint);

				i++;
			}
		}

		// print value of day
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setAlpha(255);
		paint.setAntiAlias(true);

		// Uses the same mapping on top of the segments: a drop line to the baseline, a ring and a
		// filled disc at the point, the value truncated to int above it, and the date and title
		// near the bottom edge.
		for (Line line : lines) {
			int i = 0;
			for (LinePoint p : line.getPoints()) {

				float valueY = (p.getY() - minY) / (maxY - minY);
				float valueX = (i - minX) / (maxX - minX);

				float x = padding + valueX * width;
				float y = this.getHeight() - heightOfBottomBar - height * valueY;

				paint.setColor(line.getColor());
				canvas.drawLine(x, y, x, this.getHeight() - heightOfBottomBar, paint);

				
				paint.setColor(Color.WHITE);
				paint.setAlpha(150);
				canvas.drawCircle(x, this.getHeight() - heightOfBottomBar, 7,
						paint);
				
				paint.setAlpha(255);
				canvas.drawCircle(x, y, 20, paint);
				paint.setColor(Color.parseColor("#a0a42f"));
				canvas.drawCircle(x, y, 17, paint);
				
				paint.setColor(Color.WHITE);
				paint.setTextSize(36);
				canvas.drawText(String.valueOf((int) p.getY()), x - 22, y - 60, paint);
				
				paint.setTextSize(22);
				canvas.drawText("pts", x - 18, y - 30, paint);

				canvas.drawText(p.getDate(), x - 70, this.getHeight() - 30, paint);
				canvas.drawText(p.getTitle(), x - 70, this.getHeight(), paint);
				
				
		
				i++;

			}
		}

		shouldUpdate = false;
	}
}

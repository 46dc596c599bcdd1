/*
 * Extends ProgressBar with colours and label settings read from styled attributes, a rounded clip
 * and an animated fill. setMax and setProgressAnimate both multiply by 200, so the animator steps
 * finely between whole values, and each animation frame sets progress and invalidates. Every
 * onDraw rebuilds the progress drawable from the colour fields, so the colour setters take effect
 * on the next draw. The one-argument constructor skips init, leaving the colours at 0.
 */
package com.talvatro.application.widget.progressbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.talvatro.R;

public class MyProgressBar extends ProgressBar implements
	ValueAnimator.AnimatorUpdateListener {
    private Path roundedPath = new Path();
    private ObjectAnimator mAnimator;
    private final int DURATION = 2500;
    private int fontColor;
    private float fontSize;
    // cor de fundo da progressbar
    private int backgroundColor;
    // cor do progresso
    private int progressColor;
    private Rect bounds = new Rect();

    public MyProgressBar(Context context) {
	super(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context, attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

	// 22dp: density 2.75 gives 60px.
	setMinimumHeight((int) (context.getResources()
		.getDisplayMetrics().density * 22));

	TypedArray a = context.obtainStyledAttributes(attrs,
		R.styleable.talvatro_progress_bar);
	// Attributes are read only at runtime, not in the layout editor. Missing ones fall back to
	// white text, a 28px size, a white track and red progress.
	if (a != null && !isInEditMode()) {
	    fontColor = a.getColor(R.styleable.talvatro_progress_bar_progressLabelTextColor, Color.WHITE);

	    fontSize = a.getDimension(R.styleable.talvatro_progress_bar_progressLabelSize, 28f);

	    backgroundColor = a.getColor(R.styleable.talvatro_progress_bar_progressTrackColor,
		    Color.WHITE);

	    progressColor = a.getColor(R.styleable.talvatro_progress_bar_progressValueColor,
		    Color.RED);

	    a.recycle();

	    // A software layer lets canvas.clipPath in onDraw take effect on older
	    // hardware-accelerated API levels.
	    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
    }

    public void setProgressColor(String color) {

	// An unparsable colour string is logged and the previous colour is kept.
	try {
	    progressColor = Color.parseColor(color);
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    public void setBackgroundColor(String color) {

	try {
	    backgroundColor = Color.parseColor(color);
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    @Override
    protected void onDraw(Canvas canvas) {
	setProgressDrawable(createLayerDrawable());

	// Corners of 20px radius over the full view bounds.
	roundedPath.addRoundRect(
		new RectF(0, 0, getWidth(), getHeight()), 20, 20,
		Path.Direction.CCW);
	// clip using the rounded path we just made, CCW = anticlockwise
	canvas.clipPath(roundedPath);
	super.onDraw(canvas);

    }

    @Override
    public synchronized void setMax(int max) {
	// For example, setMax(10) stores 2000, so setProgressAnimate(5) animates from 0 to 1000, which
	// is half full.
	super.setMax(max * 200);
    }

    public synchronized void setProgressAnimate(int progress) {
	// ObjectAnimator exists only from Honeycomb on, so older devices set progress directly without
	// animation.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    // Animates the "progress" property through setProgress, always starting from 0, over 2.5
	    // seconds while slowing down.
	    this.mAnimator = ObjectAnimator.ofInt(this, "progress", 0,
		    progress * 200);
	    this.mAnimator.addUpdateListener(this);
	    this.mAnimator.setDuration(DURATION);
	    this.mAnimator.setInterpolator(new DecelerateInterpolator());
	    this.mAnimator.start();

	} else {
	    setProgress(progress);
	}
    }

    private float getCenterX() {
	// Filled width in pixels: a 400px bar at progress 1000 of 2000 gives 200, which is then
	// shifted left by the bounds centre and 40px.
	float progressBarWidth = (float) getWidth() * getProgress() / getMax();
	return progressBarWidth - bounds.centerX() - 40f;
    }

    private LayerDrawable createLayerDrawable() {
	LayerDrawable layerDraw = (LayerDrawable) this.getResources()
		.getDrawable(R.drawable.layer_list_progress_bar);

	Drawable progress = layerDraw
		.findDrawableByLayerId(android.R.id.progress);

	// DST_OVER paints the colour behind the drawable's own pixels, while SRC on the track replaces
	// its pixels with the colour.
	progress.setColorFilter(progressColor, PorterDuff.Mode.DST_OVER);

	Drawable background = layerDraw
		.findDrawableByLayerId(android.R.id.background);

	background.setColorFilter(backgroundColor, PorterDuff.Mode.SRC);

	return layerDraw;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

	invalidate();
	// ofInt produces Integer values, hence the cast.
	setProgress((Integer) animation.getAnimatedValue());
    }
}

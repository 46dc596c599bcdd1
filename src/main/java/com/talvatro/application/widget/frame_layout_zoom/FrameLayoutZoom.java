/*
 * Holds a map image with marker views placed at percentage coordinates, and zooms it in steps.
 * Call refresh after layout and after setPoints. It takes the current size, scrolls the parent
 * HorizontalScrollView so the leftmost point is centred, rebuilds one marker per position with
 * both coordinates at most 100, and places the markers. The zoom listeners scale the image by 10%
 * per step and place the markers again from the shared width and height fields. Zooming in stops
 * once the height reaches twice the height recorded at the last refresh, and zooming out stops at
 * half of it.
 */
package com.talvatro.application.widget.frame_layout_zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.domain.model.property.game.GamePosition;

import java.util.ArrayList;
import java.util.List;

public class FrameLayoutZoom extends FrameLayout{
	private final String TAG = "GestureImageView";

	/**
	 * width and height are the size used to place markers; originalHeight is fixed at refresh and
	 * limits zooming.
	 */
	private int width;
	private int height;
	private int originalHeight;

	/**
	 * Optional animation started on every marker; while it is null the markers stay still.
	 */
	private Animation pulse;
	
	private ImageView mImageView;
	
	private List<GamePosition>  gamePositions;
	/**
	 * Marker views, in the same order as the in-range positions in gamePositions.
	 */
	private List<ImageView>  listImageViewPoints;
	
	public FrameLayoutZoom(Context context) {
		super(context);
		init();
	}
	
	public FrameLayoutZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// In edit mode nothing is created, so the lists stay null.
		if(!isInEditMode()) {
			mImageView = new ImageView(getContext());
			addView(mImageView);
			gamePositions = new ArrayList<GamePosition>();
			listImageViewPoints = new ArrayList<ImageView>();
		}
	}

	public  List<GamePosition> getPoints() {
		return gamePositions;
	}


	/**
	 * The list is kept by reference and takes effect at the next refresh.
	 */
	public  void setPoints(List<GamePosition> gamePositions) {
		this.gamePositions = gamePositions;
	}


	/**
	 * If loading fails, the error is logged and any earlier animation is kept.
	 */
	public void setAnimationPoint(int idAnimation){
		try {
			pulse = AnimationUtils.loadAnimation(getContext(), idAnimation);
		} catch(Exception e){
			Logcat.w(TAG, e.getMessage());
		}
	}
	
	public void refresh(){
		// Before layout the size is 0, so every marker would sit at minus half the marker size.
		width = getWidth();
		height = getHeight();
		originalHeight = height;

		try {
			// addPointsInView must run before positionPointsInView, which fetches the marker views
			// by index.
			centerScroll();
			addPointsInView();
			positionPointsInView();
		} catch (Exception e) {
			// A coordinate that cannot be parsed as a number throws, and the remaining steps are
			// skipped.
			e.printStackTrace();
		}
	}
	
	
	private void addPointsInView() throws Exception{
		// A new refresh replaces the points of the previous one.
		for(ImageView mPoint : listImageViewPoints){
			removeView(mPoint);
		}
		listImageViewPoints.clear();
		for(GamePosition gamePosition : gamePositions){
			// positionPointsInView applies the same test, which keeps the two lists in step.
			if(Double.parseDouble(gamePosition.xPos) <= 100 && Double.parseDouble(gamePosition.yPos) <= 100){
				ImageView mPoint = new ImageView(getContext());
				mPoint.setImageResource(R.drawable.point_map_game);
				// Each marker is a square whose side is the drawable's intrinsic height.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getSizeBall(), getSizeBall());
				mPoint.setLayoutParams(params);
				addView(mPoint);
				listImageViewPoints.add(mPoint);
				
				if(pulse != null){
					// All markers share the same Animation object.
					mPoint.startAnimation(pulse);
				}
			}
		}
	}
	
	private void positionPointsInView() throws Exception{
		// This is integer division before the float conversion, so a 25-pixel ball gives 12.
		float halfSizeBall = getSizeBall() / 2;
		// only positions inside the map got a point view, so they are counted separately
		int pointIndex = 0;
		for(int i = 0; i < gamePositions.size(); i++){
			if(Double.parseDouble(gamePositions.get(i).xPos) <= 100 && Double.parseDouble(gamePositions.get(i).yPos) <= 100){
				// pointIndex advances only for positions that got a marker.
				ImageView mPoint = listImageViewPoints.get(pointIndex++);

				// For example, yPos "50", height 800 and a 24-pixel ball give 400 - 12 = 388,
				// which centres the marker on the point.
				int y =  (int) (((Double.parseDouble(gamePositions.get(i).yPos) / 100) * height) - halfSizeBall);
				int x = (int) (((Double.parseDouble(gamePositions.get(i).xPos)/ 100) * width) - halfSizeBall);

				LayoutParams params = (FrameLayout.LayoutParams) mPoint.getLayoutParams();
				params.leftMargin = x;
				params.topMargin = y;
				mPoint.setLayoutParams(params);
			}
		}
	}
	
	private int getSizeBall(){
		Drawable draw = getResources().getDrawable(R.drawable.point_map_game);
		return draw.getIntrinsicHeight();
	}
	
	private void centerScroll() throws Exception{
		try{
			HorizontalScrollView parent = ((HorizontalScrollView)getParent());
			int center = getResources().getDisplayMetrics().widthPixels / 2;
			int px = (int) (getWidth() *(Double.parseDouble(findFirstItem().xPos) / 100));
			// For example, width 2000 and a leftmost xPos of 10 give px 200. With a 1080-pixel
			// screen, center is 540, so the scroll target is -340, and HorizontalScrollView clamps
			// that to the left edge.
			parent.scrollTo(px - center, getHeight() / 2);
		} catch(Exception e){
			// A parent that is not a HorizontalScrollView, or an empty position list, is caught
			// here so that refresh still adds the points.
			e.printStackTrace();
		}
	}
	
	private GamePosition findFirstItem() throws Exception{
		// Throws on an empty list.
		GamePosition gamePositionFirst = gamePositions.get(0);
		for(GamePosition gamePosition : gamePositions){
			// The comparison is strict, so the earliest of tied positions is kept.
			if(Double.parseDouble(gamePosition.xPos) < Double.parseDouble(gamePositionFirst.xPos)){
				gamePositionFirst = gamePosition;
			}
		}
		return gamePositionFirst;
	}
	
	private void zoomIn(){
		try{
			// For example, with originalHeight 800 each step multiplies the size by 1.1 while the
			// height is below 1600, so the last step can pass 1600.
			if(height < originalHeight * 2){
				// Scales from this layout's current size, not from the width field.
				width = Math.round(getWidth() * 1.1f);
				height = Math.round(getHeight() * 1.1f);

				FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(width , height);
				mImageView.setLayoutParams(params);
				
				positionPointsInView();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void zoomOut(){
		try{
			// With originalHeight 800, zooming out continues while the height is above 400.
			if(height > originalHeight / 2){
				width = Math.round(getWidth() / 1.1f);
				height = Math.round(getHeight() / 1.1f);
	

				LayoutParams params = new FrameLayout.LayoutParams(width , height);
				mImageView.setLayoutParams(params);
				
				positionPointsInView();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Public so that outside zoom buttons can attach these listeners.
	 */
	public final OnClickListener zoomInListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			zoomIn();
		}
	};

	public final OnClickListener zoomOutListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			zoomOut();
		}
	};

	public ImageView getmImageView() {
		return mImageView;
	}

	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
		// FIT_XY stretches the map to whatever size the zoom steps set.
		this.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}
}

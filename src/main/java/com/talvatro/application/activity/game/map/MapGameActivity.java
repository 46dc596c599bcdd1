/*
 * Shows a floor map image with game positions marked on a zoomable layout. The flow is: the
 * property service returns an ImageAsset, LoadImageFromUrl loads its URL into the zoom layout's
 * image view, and the load callback calls refresh. refresh waits 500 ms, then wires the zoom
 * buttons, sets the points with a pulse animation and redraws. The positions come from the extra
 * that GameDetailsActivity supplies.
 */
package com.talvatro.application.activity.game.map;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ZoomControls;

import com.google.inject.Inject;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.util.LoadImageCallback;
import com.talvatro.application.util.LoadImageFromUrl;
import com.talvatro.application.widget.frame_layout_zoom.FrameLayoutZoom;
import com.talvatro.domain.model.asset.ImageAsset;
import com.talvatro.domain.model.property.game.GamePosition;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_map_game)
public class MapGameActivity extends AbstractFragmentActivity {
	public static final String KEY_EXTRA_LIST_GAME_POSITION = "KEY_EXTRA_LIST_GAME_POSITION";
	@InjectView(R.id.activity_map_game_frame_layout_zoom)
	private FrameLayoutZoom mFrameLayoutZoom;
	@InjectView(R.id.activity_map_game_zoom_controls)
	private ZoomControls mZoomControls;
	@InjectExtra(KEY_EXTRA_LIST_GAME_POSITION)
	private ArrayList<GamePosition> mGamePosition;
	private LoadImageCallback loadImageCallback;
	@Inject
	private PropertyService mPropertyService;
	public static final String TAG = "TAG_MAP";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setCallback must come before getFloorMap, because onSuccess hands loadImageCallback to
		// the loader and would pass null otherwise.
		setCallback();
		getFloorMap();
	}

	private void getFloorMap() {
		mPropertyService.getFloorMap(new RequestHandler<ImageAsset>(this) {

			@Override
			public void onSuccess(ImageAsset imageAsset) {

				try {
					// Without the positions extra, the map image is never loaded, so the zoom
					// controls are never wired and no points are drawn.
					if (mGamePosition != null) {
						LoadImageFromUrl loadImageFromUrl = new LoadImageFromUrl();
						loadImageFromUrl.setLoadImageCallback(loadImageCallback);
						loadImageFromUrl.execute(
								mFrameLayoutZoom.getmImageView(),
								imageAsset.getUrl().replace(" ", "%20"));
					}
				} catch (Exception e) {
					// Errors starting the load are printed and swallowed, leaving the map empty.
					e.printStackTrace();
				}
			}

		});
	}

	private void setCallback() {
		loadImageCallback = new LoadImageCallback() {

			@Override
			public void onImageLoad() {
				refresh();
			}
		};
	}

	/**
	 * new Handler() binds to the looper of the thread that calls refresh, so the Runnable runs on
	 * that thread 500 ms later.
	 */
	private void refresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mZoomControls
						.setOnZoomInClickListener(mFrameLayoutZoom.zoomInListener);
				mZoomControls
						.setOnZoomOutClickListener(mFrameLayoutZoom.zoomOutListener);
				// The points and their animation are set before refresh() so the redraw includes
				// them.
				mFrameLayoutZoom.setPoints(mGamePosition);
				mFrameLayoutZoom.setAnimationPoint(R.anim.pulse);
				mFrameLayoutZoom.refresh();
			}
		}, 500);
	}
}

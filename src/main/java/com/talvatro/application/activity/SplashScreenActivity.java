/*
 * Splash screen that loads the global asset and its background image before opening the start
 * screen. A background thread holds its own monitor while starting the asset request, then waits.
 * The request callback stores the asset in the session and fetches the background image. Only a
 * loaded bitmap calls notifySplashThread, which wakes the thread to push HomeActivity and finish.
 * Any failure swaps in an error layout whose retry button repeats the download while the thread
 * keeps waiting.
 */
package com.talvatro.application.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.inject.Inject;
import com.obtaza.activity.robo.AbstractRoboActivity;
import com.obtaza.component.view.button.TypefacedButton;
import com.talvatro.R;
import com.talvatro.application.SessionAssetsApplication;
import com.talvatro.domain.model.asset.GlobalAsset;
import com.talvatro.domain.service.asset.AssetService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_splash_screen)
public class SplashScreenActivity extends AbstractRoboActivity {

	@Inject
	private AssetService mAssetService;
	@Inject
	private SessionAssetsApplication mAssetSession;
	
	private Thread mSplashThread;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startThreadGoToMainScreen();
	}

	private void startThreadGoToMainScreen() {

		// The thread to wait for splash screen events
		mSplashThread = new Thread() {

			public void run() {
				try {
					// Inside the anonymous Thread, this is mSplashThread, the same monitor
					// notifySplashThread locks. The request starts while the lock is held, so
					// notifyAll cannot run before wait() releases it.
					synchronized (this) {
						downloadUserData();
						wait();
					}
					// pushActivity and finish act on the activity, so they are posted to the UI
					// thread instead of running on the splash thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pushActivity(HomeActivity.class);
							SplashScreenActivity.this.finish();
						}
					});
				} catch (InterruptedException ex) {
					// Interrupted when the screen closes first: the start screen is not opened.
					return;
				}
			}
		};

		// Start the thread
		mSplashThread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSplashThread.interrupt();
	}

	private void downloadUserData() {

		mAssetService.getGlobalAsset(new RequestHandler<GlobalAsset>(this) {
			
			@Override
			public void onSuccess(GlobalAsset response) {
				super.onSuccess(response);
				// Stores the asset in the session before the image fetch, so screens opened after
				// the wake-up can read it.
				mAssetSession.setGlobalAsset(response);
				downloadBackgroundImage();
			}
			
			@Override
			public void onFail(Exception error) {
				loadApplicationLoadingError();
			}
		});
	}
	
	private void downloadBackgroundImage(){
		mAssetSession.getImageLoaderInMemory()
		.get(mAssetSession.getGlobalBackgroundUrl(),
				new ImageLoader.ImageListener() {
					
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						
						// Volley can call onResponse first with a null bitmap while the image is
						// not cached; only the later call with a real bitmap releases the splash
						// thread.
						if(response.getBitmap() != null){
							notifySplashThread();
						}
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loadApplicationLoadingError();
					}
				}, 640, 1136);
	}
	
	/**
	 * Synchronized object intrinsic lock.
	 * Wake up the splash screen thread.
	 */
	public void notifySplashThread(){
		
		synchronized (mSplashThread) {
			mSplashThread.notifyAll();
		}
	}
	
	private void loadApplicationLoadingError(){
		// Replaces the whole splash layout; the thread is still waiting, so a successful retry
		// still wakes it and continues to the start screen.
		setContentView(R.layout.container_application_loading_error);
		
		final ProgressBar spinnerView = (ProgressBar)findViewById(R.id.container_application_loading_error_progress_bar); 
		
		TypefacedButton tryAgainButton = (TypefacedButton) 
						findViewById(R.id.container_application_loading_error_button_try_again);
		
		tryAgainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				spinnerView.setVisibility(View.VISIBLE);
				
				// Repeats the full sequence: the asset request, then the background image.
				downloadUserData();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Toast.makeText(
					SplashScreenActivity.this,
					getResources()
							.getString(R.string.loading_users_data),
					Toast.LENGTH_SHORT).show();
		}
		// Consumes every touch, so taps during loading only show the loading message, once per
		// press on ACTION_DOWN.
		return true;
	}
}

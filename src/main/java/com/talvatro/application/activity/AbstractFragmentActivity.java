/*
 * Base activity that styles each subclass with server-supplied assets from the injected asset
 * session. onCreate paints the root background, or backs out when no valid global asset is loaded.
 * It then runs local setup on the injected Gimbal configurer, swaps in a centered custom title
 * bar, and tints that bar's text and the home icon. Later titles reach the bar through the
 * setTitle override, and both the home button and the back key close with a slide-right
 * transition.
 */
package com.talvatro.application.activity;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.inject.Inject;
import com.obtaza.activity.robo.AbstractRoboFragmentActivity;
import com.talvatro.R;
import com.talvatro.application.SessionAssetsApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.gimbal.GimbalConfigure;
import com.talvatro.application.observers.GoogleAnalyticsListener;
import com.talvatro.application.observers.PostAnalyticsListener;
import com.talvatro.domain.service.player.RegistrationService;
import com.talvatro.domain.service.property.GeofenceService;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class AbstractFragmentActivity extends AbstractRoboFragmentActivity {

	@Inject
	private GeofenceService mGeofenceService;
	@Inject
	private RegistrationService mRegistrationService;
	@Inject
	private GimbalConfigure mGimbalConfigure;
	@Inject 
	protected SessionAssetsApplication mAssetSession;
	@Inject
	protected PostAnalyticsListener mPostAnalyticsListener;
	@Inject
	protected ImageLoaderVolley mImageLoaderVolley;
	@Inject
	protected GoogleAnalyticsListener mGoogleAnalyticsListener;
	@Inject
	protected SharePreferences mSharedPreferences;
	
	private TextView mTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Subclass layouts expose either root_layout or the fragment-container layout; a layout
		// with neither skips both the background and the asset check.
		View rootView = findViewById(R.id.root_layout);
		if(rootView == null)
		   rootView = findViewById(R.id.support_inject_fragment_layout_linear_layout);
		
		if(rootView != null){
			if(mAssetSession.isValidGlobalAsset()){
				addGlobalBackgroundImage(rootView);
			}else{
				// Without a valid global asset, the screen is closed through the back path, which
				// also plays the slide-right transition; the setup below still runs afterwards.
				onBackPressed();
			}
			
		}
		
		// All four steps share one catch, so the first exception, such as a color string that
		// Color.parseColor rejects, skips the remaining steps while the screen still opens and
		// still reports analytics. configureColorText must follow customActionBarInCenter because
		// the title view it looks up lives in the inflated custom bar.
		try {
			
			mGimbalConfigure.setupLocalGimbal(this);
			customActionBarInCenter();
			configureColorText();
			configureColorHomeButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mGoogleAnalyticsListener.sendScreenName(getClass().getName());
	}
	
	private void customActionBarInCenter() throws NullPointerException{
		ViewGroup view = (ViewGroup)LayoutInflater
                .from(this)
                .inflate(R.layout.activity_abstract_action_bar, null);
		
		final android.app.ActionBar actionBar = getActionBar();
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(view, 
		         new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
		        		 						 ViewGroup.LayoutParams.WRAP_CONTENT, 
		        		 						 Gravity.CENTER));
		
		addGlobalBackgroundImageActionBar();
	}
	
	/**
	 * Stores the custom title view so setTitle can update it, then re-applies the current title,
	 * which was set before mTitle existed and so only reached the hidden built-in title.
	 */
	private void configureColorText() throws Exception{
		mTitle = (TextView)findViewById(R.id.activity_abstract_action_bar_textview_title);
		mTitle.setTextColor(Color.parseColor(mAssetSession.getGlobalAsset()
				.asset
				.global
				.navigationBarTitleTextColor));
		
		setTitle(getTitle());
	}
	
	private void configureColorHomeButton() throws Exception{
		// SRC_IN keeps the home icon's shape but paints every opaque pixel in the navigation bar
		// tint color.
		ImageView homeButton = (ImageView) this.getWindow().getDecorView().findViewById(android.R.id.home);
		
		int COLOR = Color.parseColor(mAssetSession.getGlobalAsset()
				.asset
				.global
				.navigationBarTintColor);
		homeButton.setColorFilter(COLOR, PorterDuff.Mode.SRC_IN);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
        switch (item.getItemId()) {

            case android.R.id.home:
            	finish();
            	executeBackTransition();
            	handled = true;
                break;
                
            default:
            	handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
	} 
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		executeBackTransition();
	}
	
	protected void executeBackTransition(){
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// mTitle is null until configureColorText runs, so earlier calls only update the hidden
		// built-in title.
		if(mTitle != null)
			mTitle.setText(title);
	}
	
	/**
	 * Volley may call onResponse immediately with a null bitmap when the image is not cached, so
	 * only a real bitmap, capped at 640 by 1136 pixels, replaces the background; errors leave the
	 * background unchanged.
	 */
	protected void addGlobalBackgroundImage(final View rootView){
		mAssetSession.getImageLoaderInMemory()
		.get(mAssetSession.getGlobalBackgroundUrl(),
				new ImageLoader.ImageListener() {
					
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						
						Bitmap bitmap = response.getBitmap();
						if(bitmap != null){
							rootView.setBackground(new BitmapDrawable(getResources(), bitmap));
						}
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, 640, 1136);
	}
	
	/**
	 * Same flow for the action bar background, capped at 640 by 144 pixels.
	 */
	private void addGlobalBackgroundImageActionBar(){
		mAssetSession.getImageLoaderInMemory()
		.get(mAssetSession.getActionBarBackgroundUrl(),
				new ImageLoader.ImageListener() {
					
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						
						Bitmap bitmap = response.getBitmap();
						if(bitmap != null){
							getActionBar().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
						}
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, 640, 144);
	}
}

/*
 * Shows one GameItem passed in the launching intent. Its name fills the header, its description is
 * loaded as HTML into a web view, its image is loaded from its URL, and a second extra sets the
 * activity title. The options menu has a map entry that opens MapGameActivity with the item's
 * gamePositions, and the home entry finishes the activity with a back transition.
 */
package com.talvatro.application.activity.game.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.game.map.MapGameActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.property.game.GameItem;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_default_detail_type_two)
public class GameDetailsActivity extends AbstractFragmentActivity {
	public static final String TITLE_ACTIVITY_EXTRA_KEY = "TITLE_ACTIVITY_EXTRA_KEY";
	public static final String GAME_EXTRA_KEY = "GAME_EXTRA_KEY";
	@InjectView(R.id.activity_default_detail_type_two_textview_header) private TypefacedTextView mTitle;
	/**
	 * Filled from the intent extra under GAME_EXTRA_KEY; gotoMapGameView reads its gamePositions
	 * later.
	 */
	@InjectExtra(GAME_EXTRA_KEY) private GameItem mGame;
	@InjectView(R.id.activity_default_detail_type_two_webview_description) private WebViewTransparent mWebViewDescription;
	@InjectView(R.id.activity_default_detail_type_two_imageview_header) private ImageViewVolley mImageViewVolley;
	@InjectExtra(TITLE_ACTIVITY_EXTRA_KEY) private String mTitleActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exceptions are printed and swallowed; if mGame is null, the name line throws and the
		// description, image and title are all left unset.
		try {
			this.mTitle.setText(mGame.name);
			this.mWebViewDescription.loadHtml(mGame.description);
			mImageViewVolley.setImageUrl(mGame.imageUrl, mImageLoaderVolley.newImageLoaderInDisk());
			setTitle(this.mTitleActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.game_menu, menu);
		// The superclass is still called, so any menu it adds appears after game_menu.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.map_menu_button_map:
			gotoMapGameView();
			break;
		case android.R.id.home:
			finish();
			executeBackTransition();
			break;
		}
		// Both handled ids still reach the superclass, so its handling of the same item also runs
		// after this switch.
		return super.onOptionsItemSelected(item);
	}
	
	protected final void gotoMapGameView() {
		try {
			Bundle mBundle = new Bundle();
			// MapGameActivity injects this extra as an ArrayList of GamePosition, so the value
			// stored under its key must have that type.
			mBundle.putSerializable(MapGameActivity.KEY_EXTRA_LIST_GAME_POSITION, mGame.gamePositions);
			pushActivity(MapGameActivity.class, mBundle);
		} catch (Exception e) {
			// A failure to build the extras or start the activity is only logged, and the details
			// screen stays open.
			Logcat.e("gotoMapGameView", e);
		}
	}	
}

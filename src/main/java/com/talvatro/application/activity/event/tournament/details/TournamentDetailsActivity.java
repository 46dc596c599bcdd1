/*
 * Shows the details of one tournament item passed in as a serializable extra, with no network
 * fetch for the content. onCreate fills the header from the item, then sets up a leaderboard list
 * with a header row and a prizes list. Each list is shown or hidden by its own button, and the
 * share button is wired last. Sharing asks PlayerService for a message by tournament id on each
 * click and opens the share intent with the returned title and body.
 */
package com.talvatro.application.activity.event.tournament.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.widget.button.ShareButton;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.property.event.tournament.ItemTournament;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_tournament_detail)
public class TournamentDetailsActivity extends AbstractFragmentActivity {

	// KEY EXTRA
	public static final String TOURNAMENT_EXTRA_KEY = "TOURNAMENT_EXTRA_KEY";

	// SERVICES
	@Inject
	private PlayerService mPlayerService;

	// VIEWS
	@InjectView(R.id.activity_event_detail_abstract_header_textview_title)
	private TypefacedTextView mTitle;

	@InjectView(R.id.activity_event_detail_abstract_header_textview_subtitle)
	private TypefacedTextView mSubtitle;

	@InjectView(R.id.activity_tournament_detail_button_leaderboard)
	private TypefacedButton btLeaderboard;

	@InjectView(R.id.activity_tournament_detail_button_prizes)
	private TypefacedButton btTournamentPrize;

	@InjectView(R.id.activity_tournament_detail_button_share)
	private ShareButton shareButton;

	@InjectView(R.id.activity_tournament_detail_listview_leaderboard)
	private ListView mListViewLeaderboard;

	@InjectView(R.id.activity_tournament_detail_listview_prizes)
	private ListView mListViewPrizes;

	@InjectView(R.id.activity_event_detail_abstract_header_imageview_background)
	private ImageViewVolley mImageViewVolley;

	@InjectView(R.id.activity_event_detail_abstract_webview_description)
	private WebViewTransparent mWebViewDescription;

	// EXTRA
	@InjectExtra(TOURNAMENT_EXTRA_KEY)
	private ItemTournament mTournament;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All setup runs in one try, so an exception in an earlier step, such as a null
		// mTournament, is printed and leaves the later lists and the share button without
		// listeners.
		try {
			configureHeader();
			configureLeaderboard();
			configurePrizes();
			shareButton.setOnClickListener(onClickShareButtonListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void configureHeader() {
		mImageViewVolley.setImageUrl(mTournament.imageUrl, mImageLoaderVolley.newImageLoaderInDisk());
		mTitle.setText(mTournament.title);
		mSubtitle.setText(mTournament.subtitle);
		mWebViewDescription.loadHtml(mTournament.description);
	}

	private void configureLeaderboard() {
		// Inflated with the list as parent but not attached, so its layout params come from the
		// ListView; addHeaderView comes before setAdapter, which older Android versions require.
		View header = LayoutInflater.from(this).inflate(R.layout.container_leaderboard_header, mListViewLeaderboard, false);
		mListViewLeaderboard.addHeaderView(header);
		mListViewLeaderboard.setAdapter(new LeaderboardAdapter(this, mTournament.leaderBoard));
		btLeaderboard.setOnClickListener(onClickListenerLeaderboard);
	}

	private void configurePrizes() {
		mListViewPrizes.setAdapter(new PrizesAdapter(this, mTournament.prizes));
		btTournamentPrize.setOnClickListener(onClickListenerPrize);
	}

	private final View.OnClickListener onClickListenerPrize = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only GONE counts as hidden; any other visibility is treated as shown, so a first
			// click on a list that starts visible hides it. The right-hand icon switches to close
			// when open and to plus when collapsed.
			if (mListViewPrizes.getVisibility() == View.GONE) {
				mListViewPrizes.setVisibility(View.VISIBLE);
				btTournamentPrize.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
			} else {
				mListViewPrizes.setVisibility(View.GONE);
				btTournamentPrize.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);
			}
		}
	};

	private final View.OnClickListener onClickListenerLeaderboard = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same toggle as for prizes: GONE becomes VISIBLE with the close icon, anything else
			// becomes GONE with the plus icon.
			if (mListViewLeaderboard.getVisibility() == View.GONE) {
				mListViewLeaderboard.setVisibility(View.VISIBLE);
				btLeaderboard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
			} else {
				mListViewLeaderboard.setVisibility(View.GONE);
				btLeaderboard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);
			}
		}
	};

	private final View.OnClickListener onClickShareButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// A new handler per click, tied to this activity, receives the server's share message.
			RequestHandler<MessageOperationResult> shareRequestHandler = new RequestHandler<MessageOperationResult>(TournamentDetailsActivity.this) {

				@Override
				public void onSuccess(MessageOperationResult response) {
					// The subject and text come from the server response, not from the item on
					// screen.
					shareButton.startIntentShare(response.title, response.body);
				}
			};

			// One request per click by tournament id; repeated clicks send repeated requests.
			mPlayerService.shareTournament(mTournament.id, shareRequestHandler);
		}
	};

}

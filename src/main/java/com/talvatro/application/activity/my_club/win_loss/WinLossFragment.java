/*
 * Loads the win/loss terms from the property service each time its view is created and shows their
 * HTML text. Only after that response does it wire two buttons: cancel goes back through the host
 * activity, and accept opens the statement request screen carrying the loaded WinLoss object.
 */
package com.talvatro.application.activity.my_club.win_loss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.player.WinLoss;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class WinLossFragment extends AbstractFragment {
	public final static String TAG = "menu_winlossstatement";

	@InjectView(R.id.fragment_win_loss_webview_description)
	private WebViewTransparent mWebViewDescription;
	@InjectView(R.id.fragment_win_loss_button_cancel)
	private TypefacedButton mButtonCancel;
	@InjectView(R.id.fragment_win_loss_button_accept)
	private TypefacedButton mButtonAccept;

	@Inject
	private PropertyService mPropertyService;

	/**
	 * Set only in the success callback, so it holds the last response received; the accept
	 * listener passes it on as an extra.
	 */
	private WinLoss mWinLoss;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_win_loss, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The request starts on every view creation, so recreating the view fetches the terms
		// again.
		getWinLoss();
	}

	private void getWinLoss() {
		mPropertyService.getWinLoss(new RequestHandler<WinLoss>(getActivity()) {

			@Override
			public void onSuccess(WinLoss winloss) {
				// The buttons get their listeners from this class only after a successful
				// response, and not at all if loading the HTML throws first.
				try {
					mWinLoss = winloss;
					mWebViewDescription.loadHtml(winloss.termsAndConditionsHtmlText);
					mButtonAccept.setOnClickListener(onClickButtonAcceptListener);
					mButtonCancel.setOnClickListener(onClickButtonCancelListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private final View.OnClickListener onClickButtonCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Delegates to the host activity's back handling instead of finishing directly, so
			// whatever that activity does on back applies.
			getActivity().onBackPressed();
		}
	};

	private final View.OnClickListener onClickButtonAcceptListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Bundle extra = new Bundle();
			extra.putSerializable(WinLossStatementActivity.KEY_WIN_LOSS, mWinLoss);

			pushActivity(WinLossStatementActivity.class, extra);
		}
	};
}

/*
 * Shows one message passed in through the launch intent and, when the message carries video
 * metadata, offers watch now, watch later and no thanks actions. onCreate fills in the sender,
 * date, description and image. It marks a new message read on the server, and it reveals the
 * footer and bar code buttons only when their data is present. Watch now fetches an ad impression
 * record for the metadata id and hands it, with the message id, to the video screen. No thanks
 * fetches the same record, posts a no-thanks impression and, if the server accepts it, removes the
 * message.
 */
package com.talvatro.application.activity.my_club.my_messages.details;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.my_club.my_messages.details.adpression.AdPressionActivity;
import com.talvatro.application.activity.my_club.my_rewards.my_offers.detail.MyOfferCodeBarActivity;
import com.talvatro.application.util.DateUS;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.analytics.AdPression;
import com.talvatro.domain.model.analytics.Impression;
import com.talvatro.domain.model.analytics.PostImpressionEnum;
import com.talvatro.domain.model.player.MyMessage;
import com.talvatro.domain.service.analytics.AnalyticsService;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_my_message_detail)
public class MyMessageDetailsActivity extends AbstractFragmentActivity {

	/**
	 * Intent extra key under which callers put the MyMessage shown by this screen.
	 */
	public static final String MY_MESSAGE_EXTRA_KEY = "MY_MESSAGE_EXTRA_KEY";

	@InjectExtra(MY_MESSAGE_EXTRA_KEY)
	private MyMessage mMyMessage;

	@InjectView(R.id.activity_my_message_detail_linear_layout_container_buttons)
	private LinearLayout mContainerButtons;

	@InjectView(R.id.activity_my_message_detail_button_view_code)
	private Button mButtonViewBarCode;

	@InjectView(R.id.activity_my_message_detail_button_watch_now)
	private Button mButtonWatchNow;

	@InjectView(R.id.activity_my_message_detail_button_watch_later)
	private Button mButtonWatchLater;

	@InjectView(R.id.activity_my_message_detail_button_no_thanks)
	private Button mButtonNoThanks;
	
	@InjectView(R.id.activity_my_message_detail_detail_imageview_volley)
	private ImageViewVolley mImageViewVolley;

	@InjectView(R.id.activity_my_message_detail_textview_sender_name)
	private TypefacedTextView tvName;

	@InjectView(R.id.activity_my_message_detail_textview_date)
	private TypefacedTextView tvDate;

	@InjectView(R.id.activity_my_message_detail_textview_description)
	private TypefacedTextView tvDescription;

	@Inject
	private PlayerService mPlayerService;

	@Inject
	private AnalyticsService mAnalyticsService;

	private final View.OnClickListener onClickWatchNowListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			watchNow();
		}
	};

	/**
	 * Watch later only leaves the screen; no request is sent, so the message stays as it is.
	 */
	private final View.OnClickListener onClickWatchLaterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	private final View.OnClickListener onClickNoThanksListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			noThanks();
		}
	};
	
	/**
	 * Opens the bar code screen with this message's code under the KEY_BAR_CODE key.
	 */
	private final View.OnClickListener onClickButtonViewCodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Bundle extra = new Bundle();
			extra.putString("KEY_BAR_CODE", mMyMessage.barCode);
			pushActivity(MyOfferCodeBarActivity.class, extra);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while filling the screen is only printed, so the screen keeps whatever was
		// set before the failure.
		try {
			configureButtonsFooter();

			// Only unread messages trigger the server call, so reopening a read message sends
			// nothing.
			if (mMyMessage.isNew) {
				setMessageRead();
			}

			// The "from" label is wrapped in bold markup and passed through Html.fromHtml, so the
			// sender name follows a bold prefix; the description below is rendered as HTML too.
			tvName.setText(Html.fromHtml("<b>" + getString(R.string.from) + "</b> " + mMyMessage.from));
			tvDate.setText(DateUS.format(mMyMessage.date));
			tvDescription.setText(Html.fromHtml(mMyMessage.description));
			mImageViewVolley.setImageUrl(mMyMessage.imageUrl, mImageLoaderVolley.newImageLoaderInDisk());
			
			// The view code button is revealed only for a non-null, non-empty bar code; otherwise
			// it keeps the layout's visibility and has no listener.
			if(mMyMessage.barCode != null && !mMyMessage.barCode.isEmpty()){
				mButtonViewBarCode.setVisibility(View.VISIBLE);
				mButtonViewBarCode.setOnClickListener(onClickButtonViewCodeListener);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setMessageRead() {

		// A success is only passed to the base handler and a failure is only logged, so the screen
		// never changes because of this call.
		mPlayerService.setMessageRead(new RequestHandler<MessageOperationResult>(this) {
			@Override
			public void onSuccess(MessageOperationResult response) {
				super.onSuccess(response);
			}

			@Override
			public void onFail(Exception error) {
				Logcat.e("setMessageRead: ", error);
			}
		}, mMyMessage.id);
	}

	private void watchNow() {

		// Relies on metadataID, which configureButtonsFooter checks is non-empty before this
		// action's listener is attached.
		mAnalyticsService.getAdPression(new RequestHandler<AdPression>(this) {
			@Override
			public void onSuccess(AdPression adPression) {

				// On success the video screen is pushed and this one finished, so it is not under
				// the video on the stack; a null record only shows a toast and keeps this screen
				// open.
				if (adPression != null) {
					Bundle extra = new Bundle();
					extra.putSerializable(AdPressionActivity.AD_PRESSION_EXTRA_KEY, adPression);
					extra.putSerializable(AdPressionActivity.AD_PRESSION_MESSAGEID, mMyMessage.id);
					pushActivity(AdPressionActivity.class, extra);

					finish();
				} else {
					Toast.makeText(MyMessageDetailsActivity.this, R.string.error_my_message_no_video, Toast.LENGTH_SHORT).show();
				}

			}
		}, mMyMessage.metadataID);
	}

	private void noThanks() {

		mAnalyticsService.getAdPression(new RequestHandler<AdPression>(this) {
			@Override
			public void onSuccess(AdPression adPression) {
				sendPostImpressionNoThanks(adPression);
			}
		}, mMyMessage.metadataID);
	}

	private void sendPostImpressionNoThanks(AdPression adPression) {

		// A record without an impressionID cannot be reported, so the user is told there is no
		// video and sent back.
		if (isAdPressionValid(adPression)) {
			// Begin and end are both the current time because nothing was watched; the outcome is
			// the NOTHANKS code.
			Impression impression = new Impression(adPression.impressionID, new Date(), new Date(), PostImpressionEnum.NOTHANKS.value());
			mAnalyticsService.postImpression(new RequestHandler<Boolean>(MyMessageDetailsActivity.this) {
				@Override
				public void onSuccess(Boolean response) {
					// Only a true response removes the message; false leaves this screen open with
					// no feedback.
					if (response) {
						removeMyMessage();
					}
				}
			}, impression);
		} else {
			Toast.makeText(this, R.string.error_my_message_no_video, Toast.LENGTH_SHORT).show();
			onBackPressed();
		}

	}

	private void removeMyMessage() {
		mPlayerService.removeMyMessages(mMyMessage.id, new RequestHandler<MessageOperationResult>(this) {
			@Override
			public void onSuccess(MessageOperationResult result) {
				Toast.makeText(MyMessageDetailsActivity.this, result.body, Toast.LENGTH_SHORT).show();
			}
		});
		// Back runs right after the remove request is sent, without waiting; the toast with the
		// server's body appears whenever the response arrives.
		onBackPressed();
	}

	private void configureButtonsFooter() {
		// All three footer actions depend on metadataID, so without it the container keeps its
		// layout visibility and the buttons get no listeners.
		if (!TextUtils.isEmpty(mMyMessage.metadataID)) {
			mContainerButtons.setVisibility(View.VISIBLE);
			mButtonWatchNow.setOnClickListener(onClickWatchNowListener);
			mButtonWatchLater.setOnClickListener(onClickWatchLaterListener);
			mButtonNoThanks.setOnClickListener(onClickNoThanksListener);
		}
	}

	private boolean isAdPressionValid(AdPression adPression) {
		return adPression != null && adPression.impressionID != null;
	}
}

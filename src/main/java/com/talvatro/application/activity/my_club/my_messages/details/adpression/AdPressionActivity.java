/*
 * Plays an ad video and reports how the viewing ended as an impression. onCreate stamps the start
 * time and starts playback from the record's asset URL. On completion it posts a SUCCESS
 * impression; once the server answers, it removes the message whose id came in with the record and
 * opens a reward dialog. Back is refused until then, and onDestroy posts a FAIL impression if
 * success was never recorded.
 */
package com.talvatro.application.activity.my_club.my_messages.details.adpression;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.google.inject.Inject;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.analytics.AdPression;
import com.talvatro.domain.model.analytics.Impression;
import com.talvatro.domain.model.analytics.PostImpressionEnum;
import com.talvatro.domain.service.analytics.AnalyticsService;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_adpression_video)
public class AdPressionActivity extends AbstractFragmentActivity {

	public static final String AD_PRESSION_EXTRA_KEY = "AD_PRESSION_EXTRA_KEY";
	public static final String AD_PRESSION_MESSAGEID = "AD_PRESSION_MESSAGEID";

	@InjectView(R.id.activity_adpression_video_textview_title)
	private TypefacedTextView mTitle;

	@InjectExtra(AD_PRESSION_EXTRA_KEY)
	private AdPression mAdPression;

	@InjectExtra(AD_PRESSION_MESSAGEID)
	private long mMessageID;

	@InjectView(R.id.activity_adpression_video_progressbar)
	private ProgressBar mProgressBar;

	@InjectView(R.id.activity_adpression_video_videoview)
	private VideoView mVideoView;

	private MediaController mMediaController;

	@Inject
	private AnalyticsService mAnalyticsService;

	@Inject
	private PlayerService mPlayerService;

	private Date timeBegin;

	/**
	 * Set once the SUCCESS post gets any answer, whatever its Boolean value. It gates back
	 * navigation, the FAIL post in onDestroy, and repeat removal.
	 */
	private boolean postImpressionDone;

	private AlertDialog.Builder builder;

	/**
	 * OK goes through onBackPressed, which passes by then because the flag is set before the
	 * dialog is shown.
	 */
	private final DialogInterface.OnClickListener onClickListenerDialog = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			onBackPressed();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getActionBar().hide();

		createAlertDialog();

		// Start of the viewing window; for example, if the video completes 30 seconds later, the
		// SUCCESS impression spans those 30 seconds.
		timeBegin = new Date();
		configureVideoView();
		mTitle.setText(mAdPression.triggerText);
	}

	private void createAlertDialog() {

		this.builder = new AlertDialog.Builder(this);

		this.builder.setTitle("Congratulations!");

		this.builder.setMessage("You've earned bonus points.");

		this.builder.setPositiveButton("Ok", onClickListenerDialog);

		this.builder.create();
	}

	private void configureVideoView() {
		mMediaController = new MediaController(AdPressionActivity.this);
		mMediaController.setAnchorView(mVideoView);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setVideoPath(mAdPression.assetURL);
		mVideoView.setOnPreparedListener(onPreparedListener);
		mVideoView.setOnCompletionListener(onCompletionListener);
		// start is called before preparation ends; VideoView begins playing once the media is
		// prepared, and the progress bar stays visible until then.
		mVideoView.start();
	}

	private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mProgressBar.setVisibility(View.GONE);
			// The controller is hidden as well, so no playback controls show over the ad.
			mMediaController.setVisibility(View.GONE);
		}
	};

	private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			postImpressionSuccess();
		}
	};

	private void postImpressionSuccess() {
		Impression impression = new Impression(mAdPression.impressionID, timeBegin, new Date(), PostImpressionEnum.SUCCESS.value());
		mAnalyticsService.postImpression(new RequestHandler<Boolean>(this) {
			@Override
			public void onSuccess(Boolean response) {
				// The guard makes removal and the dialog happen at most once, even if completion
				// and the post's answer come more than once.
				if (!postImpressionDone) {
					postImpressionDone = true;
					removeMyMessage();
					builder.show();
				}
			}
		}, impression);
	}

	private void removeMyMessage() {
		// The removal result is ignored, and a failure shows nothing extra to the user.
		mPlayerService.removeMyMessages(mMessageID, new RequestHandler<MessageOperationResult>(this) {
			@Override
			public void onSuccess(MessageOperationResult result) {
			}
		});
	}

	private void postImpressionFail() {
		// Skipped once success is recorded, so leaving after the reward dialog sends no FAIL.
		if (!postImpressionDone) {
			Impression impression = new Impression(mAdPression.impressionID, timeBegin, new Date(), PostImpressionEnum.FAIL.value());
			mAnalyticsService.postImpression(new RequestHandler<Boolean>(this) {
				@Override
				public void onSuccess(Boolean response) {
					Logcat.i("PostImpressionFail", "Post Impression canceled: " + response);
				}
			}, impression);
		}
	}

	// Back stays blocked until the successful impression has been posted.
	@Override
	public void onBackPressed() {
		if (postImpressionDone)
			super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Posted before the base teardown, using timeBegin from onCreate as the start and the
		// current time as the end.
		postImpressionFail();
		super.onDestroy();
	}
}

/*
 * Tests the ad video screen opened from a message. The first test follows a full viewing: the
 * details screen hands over to the video and finishes, completion posts a successful impression
 * and removes the message on the gateway, and the bonus dialog's positive button closes the video.
 * The second test starts the video screen directly. It checks that back is ignored while the clip
 * plays and that tearing the screen down early posts a failed impression.
 */
package com.talvatro.application.activity.my_club.my_messages.details.adpression;

import static com.talvatro.application.activity.my_club.my_messages.MyMessagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.my_club.my_messages.details.MyMessageDetailsActivity;
import com.talvatro.domain.model.analytics.AdPression;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

public class AdPressionTest extends GatewayTestCase {

	private DashboardActivity dashboard;

	@Test
	public void watchNowPlaysTheAdVideoThenPostsItsImpressionAndRemovesTheMessage() {
		SessionUserApplication.setToken("tok-alice");
		dashboard = openDashboard();
		ListView list = openMessages(dashboard);
		// Message 5002 carries the ad, and clicking it by id opens its details.
		list.performItemClick(null, position(list, 5002), 5002);
		MyMessageDetailsActivity details = nextStarted(MyMessageDetailsActivity.class);

		details.findViewById(R.id.activity_my_message_detail_button_watch_now).performClick();
		AdPressionActivity video = nextStarted(AdPressionActivity.class);
		assertTrue(details.isFinishing());
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.activity_adpression_video_videoview));
		// The video path is the gateway root with /api swapped for the media path. The START state
		// shows playback began when the screen was created.
		assertEquals(gateway.apiUri().replace("/api", "/media/adpression.mp4"), player.getVideoPath());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals("Watch a short clip and earn 25 app points", ((TextView) video.findViewById(R.id.activity_adpression_video_textview_title)).getText().toString());

		// The test plays the player's part and calls the completion listener itself, which ends
		// the ad.
		player.getOnCompletionListener().onCompletion(null);
		waitUntil("the bonus dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The impression is posted as id and status. Status 1 follows a full viewing, against 2
		// for the early leave below.
		assertTrue(gateway.analyticsPosts().contains("impression:IMP-1001:1"));
		// Removal is checked against the gateway's own message list, read without the app.
		waitUntil("the message's removal", () -> !gatewayAnswer("POST", "/player/messages", "tok-alice").contains("\"ID\":5002"));
		player.getOnPreparedListener().onPrepared(null); // the player prepares again, as on coming back
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(video.isFinishing());
	}

	@Test
	public void backIsBlockedUntilTheEndAndLeavingEarlyPostsAFailedImpression() {
		startApp();
		AdPression ad = new AdPression();
		ad.assetURL = gateway.apiUri().replace("/api", "/media/adpression.mp4");
		ad.impressionID = "IMP-EARLY";
		ad.triggerText = "Watch and earn";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdPressionActivity.class)
				.putExtra(AdPressionActivity.AD_PRESSION_EXTRA_KEY, ad).putExtra(AdPressionActivity.AD_PRESSION_MESSAGEID, 5002L);
		ActivityController<AdPressionActivity> video = Robolectric.buildActivity(AdPressionActivity.class, intent).setup();

		// Back pressed before the video ends must leave the activity running.
		video.get().onBackPressed();
		assertFalse(video.get().isFinishing());
		// Pausing, stopping and destroying in lifecycle order stands for leaving early. Status 2
		// is expected afterwards.
		video.pause().stop().destroy();
		waitUntil("the failed impression", () -> gateway.analyticsPosts().contains("impression:IMP-EARLY:2"));
	}
}

/*
 * Checks with Robolectric that the video screen, started with a URL extra, gives that URL to its
 * VideoView, starts playing with the action bar hidden, and keeps its progress bar visible until
 * the player's prepared listener runs.
 */
package com.talvatro.application.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class VideoActivityTest extends GatewayTestCase {

	@Test
	public void playsTheUrlWithoutActionBarAndHidesTheProgressOncePrepared() {
		String url = gateway.apiUri().replace("/api", "/media/adpression.mp4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra(VideoActivity.KEY_EXTRA_URL, url);
		// setup() runs create, start, postCreate, resume and visible, so everything the activity
		// does up to resume has run before the checks.
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

		VideoView player = video.findViewById(R.id.activity_video_videoview);
		assertEquals(url, shadowOf(player).getVideoURIString());
		assertTrue(player.isPlaying());
		assertFalse(video.getActionBar().isShowing());
		View progress = video.findViewById(R.id.activity_video_progressbar);
		assertEquals(View.VISIBLE, progress.getVisibility());

		// A real VideoView hands its controller the player when it opens the media; Robolectric's opens none.
		((MediaController) ReflectionHelpers.getField(video, "mMediaController")).setMediaPlayer(player);
		// The listener gets null rather than a MediaPlayer, so this works only while the
		// activity's prepared handler does not use its argument.
		shadowOf(player).getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, progress.getVisibility());
	}
}

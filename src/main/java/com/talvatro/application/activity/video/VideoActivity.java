/*
 * Plays a video from the URL passed in the launching intent, with the action bar hidden. onCreate
 * attaches a MediaController to the VideoView, points the view at the parsed URI and starts
 * playback; the prepared listener then shows the controls and hides the loading ProgressBar.
 */
package com.talvatro.application.activity.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.obtaza.activity.robo.AbstractRoboActivity;
import com.obtaza.utility.Logcat;
import com.talvatro.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_video)
public class VideoActivity extends AbstractRoboActivity {

    /**
     * Intent extra key under which a caller puts the video URL string that is injected into URL.
     */
    public static final String KEY_EXTRA_URL = "KEY_EXTRA_URL";

    @InjectExtra(KEY_EXTRA_URL)
    private String URL;

    @InjectView(R.id.activity_video_progressbar)
    private ProgressBar mProgressBar;

    @InjectView(R.id.activity_video_videoview)
    private VideoView mVideoView;

    private MediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the layout and the injected view and extra fields are ready before they
        // are used below.
        super.onCreate(savedInstanceState);

        getActionBar().hide();

        try {
            mMediaController = new MediaController(this);
            mMediaController.setAnchorView(mVideoView);

            Uri uri = Uri.parse(URL);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setVideoURI(uri);

            // Both listeners are field initializers set at construction, before onCreate runs, so
            // they are non-null here.
            mVideoView.setOnPreparedListener(onPreparedListener);
            mVideoView.setOnCompletionListener(onCompletionListener);
            // VideoView holds playback until the media is prepared, so calling start right away is
            // enough.
            mVideoView.start();
        }

        catch (Exception e) {
            // A bad URL or setup error is only printed; the progress bar then stays visible
            // because onPrepared never runs.
            e.printStackTrace();
        }
    }

    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mMediaController.show();
            mProgressBar.setVisibility(View.GONE);
        }
    };

    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logcat.i("onCompletion video: ", "Finish video");
        }
    };
}

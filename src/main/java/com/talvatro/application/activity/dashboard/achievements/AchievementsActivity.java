/*
 * Shows the player's achievements as two header tabs, in progress and completed, over one fragment
 * container. onCreate only starts the request to PlayerService. When the response arrives, the
 * holder is stored, both of its arrays are ordered, and configureButtons shows the in-progress
 * list and wires the buttons. Each button click then builds a new fragment from that same stored
 * holder, so achievement must be set before any button can be used.
 */
package com.talvatro.application.activity.dashboard.achievements;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.dashboard.achievements.completed.AchievementsCompletedFragment;
import com.talvatro.application.activity.dashboard.achievements.in_progress.AchievementsInProgressFragment;
import com.talvatro.application.util.AchievementsUtils;
import com.talvatro.domain.model.property.dashboard.field.holder.AchievementFieldHolder;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The Class AchievementsActivity.
 */
@ContentView(R.layout.activity_achievements)
public class AchievementsActivity extends AbstractFragmentActivity {

    /** The achievement. */
    private AchievementFieldHolder achievement;

    /** The m player service. */
    @Inject
    private PlayerService mPlayerService;

    /** The m button completed. */
    @InjectView(R.id.container_header_two_buttons_button_two)
    private TypefacedButton mButtonCompleted;

    /** The m button in progress. */
    @InjectView(R.id.container_header_two_buttons_button_one)
    private TypefacedButton mButtonInProgress;

    /** The m container buttons. */
    @InjectView(R.id.container_header_two_buttons)
    private LinearLayout mContainerButtons;

    /**
     * The on click button completed listener.
     */
    private final View.OnClickListener onClickButtonCompletedListener = new View.OnClickListener() {

	@Override
	public void onClick(final View view) {
	    // The selected states are set as a pair, so only the tab whose fragment is being shown
	    // looks selected.
	    mButtonInProgress.setSelected(false);
	    mButtonCompleted.setSelected(true);

	    // A new fragment is built on every click. It reads the holder stored by onSuccess, which
	    // is always set before configureButtons attaches this listener.
	    addFragment(R.id.activity_achievements_detail_layout_container, AchievementsCompletedFragment.newInstance(achievement), AchievementsCompletedFragment.TAG);
	}
    };

    /**
     * The on click button in progress listener.
     */
    private final View.OnClickListener onClickButtonInProgressListener = new View.OnClickListener() {

	@Override
	public void onClick(final View view) {
	    mButtonInProgress.setSelected(true);
	    mButtonCompleted.setSelected(false);

	    // Mirrors the completed listener, but for the in-progress fragment. Its tag is written as
	    // a literal string.
	    addFragment(R.id.activity_achievements_detail_layout_container, AchievementsInProgressFragment.newInstance(achievement), "AchievementsInProgressFragment");
	}
    };

    /*
     * (non-Javadoc)
     * 
     * @see com.talvatro.application.activity.AbstractFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
	// super.onCreate runs first so the content view and the injected views and service are ready
	// before the request starts.
	super.onCreate(savedInstanceState);

	// The buttons are not configured here. They are set up only when the response arrives, because
	// the fragments need the fetched holder.
	getAchievement();
    }

    /**
     * Configure buttons.
     */
    private void configureButtons() {
	// The first content shown is the in-progress list, which matches the default selection set
	// below.
	addFragment(R.id.activity_achievements_detail_layout_container, AchievementsInProgressFragment.newInstance(achievement), "AchievementsInProgressFragment");

	// The listeners are attached only now, once achievement holds the response, so a click can
	// never build a fragment from a null holder.
	mButtonInProgress.setOnClickListener(onClickButtonInProgressListener);
	mButtonInProgress.setText(getString(R.string.in_progress));

	mButtonCompleted.setOnClickListener(onClickButtonCompletedListener);
	mButtonCompleted.setText(R.string.completed);

	// default
	mButtonInProgress.setSelected(true);
	mButtonCompleted.setSelected(false);
	// The button row is made visible only after the data, the listeners and the labels are all in
	// place.
	mContainerButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the achievements and configures the buttons once they arrive.
     */
    private void getAchievement() {
	// RequestHandler is given the activity. The fetched holder is delivered to onSuccess.
	mPlayerService.getAchievements(new RequestHandler<AchievementFieldHolder>(this) {

	    @Override
	    public void onSuccess(final AchievementFieldHolder response) {
		try {
		    achievement = response;
		    // Any return value from orderBy is not kept, so the ordering must act on the arrays
		    // held by achievement itself.
		    AchievementsUtils.orderBy(achievement.inProgress);
		    AchievementsUtils.orderBy(achievement.completed);

		    // This runs after both orderBy calls, so the first fragment and any later ones receive
		    // the ordered arrays.
		    configureButtons();
		} catch (final Exception e) {
		    // A null response or a failure while ordering or configuring ends here. The trace is
		    // printed, and the buttons stay unconfigured.
		    e.printStackTrace();
		}
	    }
	});

    }

}

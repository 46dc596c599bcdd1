/*
 * Shows the completed achievements in a grid and opens the detail screen for the cell that is
 * tapped. newInstance puts the whole holder into the arguments bundle. onViewCreated reads it back
 * and calls configureAchievements, which binds an adapter over the completed array and sets the
 * click listener. A click copies the tapped achievement and the holder's two progress colours into
 * extras under AchievementsDetailActivity's keys, with the completed flag set to true.
 */
package com.talvatro.application.activity.dashboard.achievements.completed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.dashboard.achievements.AchievementsDetailActivity;
import com.talvatro.domain.model.property.dashboard.Achievement;
import com.talvatro.domain.model.property.dashboard.field.holder.AchievementFieldHolder;

import roboguice.inject.InjectView;

/**
 * The Class AchievementsCompletedFragment.
 */
public class AchievementsCompletedFragment extends AbstractFragment {

    /** The Constant EXTRA_KEY_ACHIEVEMENTS_COMPLETED. */
    private static final String EXTRA_KEY_ACHIEVEMENTS_COMPLETED = "EXTRA_KEY_ACHIEVEMENTS_COMPLETED";

    /** The Constant TAG. */
    public static final String TAG = "AchievementsCompletedFragment";

    /** The m achievement. */
    private AchievementFieldHolder mAchievement;

    /** The m grid view achievements. */
    @InjectView(R.id.fragment_achievements_completed_gridview)
    private GridView mGridViewAchievements;

    /**
     * Creates the achievements completed fragment.
     * 
     * @param achievementFieldHolder
     *            the achievement field holder
     * @return the achievements completed fragment
     */
    public static AchievementsCompletedFragment newInstance(final AchievementFieldHolder achievementFieldHolder) {
	// Use this factory rather than the constructor. onViewCreated only fills the grid when the
	// arguments set here are present.
	final AchievementsCompletedFragment completedFragment = new AchievementsCompletedFragment();

	final Bundle extra = new Bundle();
	// The holder travels as a Serializable in the fragment's arguments, which Android keeps when
	// it recreates the fragment.
	extra.putSerializable(AchievementsCompletedFragment.EXTRA_KEY_ACHIEVEMENTS_COMPLETED, achievementFieldHolder);
	completedFragment.setArguments(extra);

	return completedFragment;
    }

    /**
     * The on item click listener.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
	    try {
		// position indexes the same completed array that was given to the adapter. For example,
		// tapping the third cell opens completed[2].
		final Achievement achievement = mAchievement.completed[position];

		// Both colours are taken from the holder rather than from the item, so every achievement
		// opened from here gets the same colours.
		final String progressBgColor = mAchievement.progressBarBackgroundColor;
		final String progressColor = mAchievement.progressBarColor;

		final Bundle extras = new Bundle();
		extras.putSerializable(AchievementsDetailActivity.KEY_ACHIEVEMENT_EXTRA, achievement);
		extras.putString(AchievementsDetailActivity.KEY_PROGRESS_BG_COLOR_EXTRA, progressBgColor);
		extras.putString(AchievementsDetailActivity.KEY_PROGRESS_COLOR_EXTRA, progressColor);
		// true makes the detail screen take its completed path, which shows the points and the
		// completion date.
		extras.putBoolean(AchievementsDetailActivity.KEY_ACHIEVEMENT_COMPLETED, true);
		pushActivity(AchievementsDetailActivity.class, extras);
	    } catch (final Exception e) {
		// If anything fails while building the extras or starting the activity, the error is
		// logged and no screen is opened.
		Logcat.e("AdapterView.OnItemClickListener: ", e);
	    }
	}
    };

    /*
     * (non-Javadoc)
     * 
     * @see com.talvatro.application.activity.AbstractFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
	// attachToRoot is false because the fragment manager adds the returned view to the container
	// itself.
	return inflater.inflate(R.layout.fragment_achievements_completed, container, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talvatro.application.activity.AbstractFragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

	// The arguments are absent only when the fragment was not created through newInstance. In that
	// case the grid is left empty.
	if (getArguments() != null) {
	    mAchievement = (AchievementFieldHolder) getArguments().getSerializable(AchievementsCompletedFragment.EXTRA_KEY_ACHIEVEMENTS_COMPLETED);

	    // This must follow the assignment above, because configureAchievements reads mAchievement.
	    configureAchievements();
	}
    }

    /**
     * Configure achievements.
     */
    private void configureAchievements() {
	// With a null completed array, no adapter or click listener is set, so the grid shows nothing
	// and taps do nothing.
	if (mAchievement.completed != null) {
	    final ListAdapter listAdapter = new AchievementsCompletedGridViewAdapter(getActivity(), mAchievement.completed, mImageLoaderVolley);
	    mGridViewAchievements.setAdapter(listAdapter);
	    mGridViewAchievements.setOnItemClickListener(onItemClickListener);
	}
    }

}

package com.talvatro.application.activity.dashboard.achievements.in_progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.dashboard.achievements.AchievementsDetailActivity;
import com.talvatro.domain.model.property.dashboard.Achievement;
import com.talvatro.domain.model.property.dashboard.field.holder.AchievementFieldHolder;

import roboguice.inject.InjectView;

/**
 * Shows the in-progress achievements of one AchievementFieldHolder passed as a serialized
 * argument. Tapping a row opens the detail screen for that achievement.
 */
public class AchievementsInProgressFragment extends AbstractFragment {

	public static final String TAG = "AchievementsInProgressFragment";
	private static final String EXTRA_KEY_ACHIEVEMENTS_IN_PROGRESS = "EXTRA_KEY_ACHIEVEMENTS_IN_PROGRESS";
	@InjectView(R.id.fragment_achievements_in_progress_listview)
	private ListView mListViewAchievements;
	private AchievementFieldHolder mAchievement;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_achievements_in_progress,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments, nothing is read and the list gets no adapter.
		if (getArguments() != null) {
			mAchievement = (AchievementFieldHolder) getArguments()
					.getSerializable(EXTRA_KEY_ACHIEVEMENTS_IN_PROGRESS);
			configureAchievements();
		}
	}

	public static AchievementsInProgressFragment newInstance(
			AchievementFieldHolder achievementFieldHolder) {

		AchievementsInProgressFragment fragment = new AchievementsInProgressFragment();

		Bundle extra = new Bundle();
		extra.putSerializable(EXTRA_KEY_ACHIEVEMENTS_IN_PROGRESS,
				achievementFieldHolder);

		fragment.setArguments(extra);

		return fragment;
	}

	/**
	 * Configure Achievements In Progress
	 */
	private void configureAchievements() {
		// A null inProgress array leaves the list empty and without a click listener, so
		// onItemClick never runs.
		if (mAchievement.inProgress != null) {
			mListViewAchievements
					.setAdapter(new AchievementsInProgressListViewAdapter(
							getActivity(),
							mAchievement.inProgress,
							mImageLoaderVolley,
							mAchievement.progressBarBackgroundColor,
							mAchievement.progressBarColor));
			mListViewAchievements.setOnItemClickListener(onItemClickListener);
		}
	}

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// The adapter was built from this same array, so row n maps to inProgress[n]. Any
				// exception here is logged and no screen is pushed.
				Achievement achievement = mAchievement.inProgress[position];
				String progressBgColor = mAchievement.progressBarBackgroundColor;
				String progressColor = mAchievement.progressBarColor;

				Bundle extras = new Bundle();
				extras.putSerializable(
						"KEY_ACHIEVEMENT_EXTRA",
						achievement);
				extras.putString(
						"KEY_PROGRESS_BG_COLOR_EXTRA",
						progressBgColor);
				extras.putString(
						"KEY_PROGRESS_COLOR_EXTRA",
						progressColor);
				// Always false here, because this list only holds in-progress items.
				extras.putBoolean(
						"KEY_ACHIEVEMENT_COMPLETED",
						false);
				pushActivity(AchievementsDetailActivity.class, extras);
			} catch (Exception e) {
				Logcat.e("AdapterView.OnItemClickListener: ", e);
			}

		}
	};
}

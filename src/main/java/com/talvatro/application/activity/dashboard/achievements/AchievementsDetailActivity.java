package com.talvatro.application.activity.dashboard.achievements;

import android.os.Bundle;
import android.view.View;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.progressbar.MyProgressBar;
import com.talvatro.domain.model.property.dashboard.Achievement;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * The Class AchievementsDetailActivity.
 */
@ContentView(R.layout.activity_achievements_detail)
public class AchievementsDetailActivity extends AbstractFragmentActivity {

    /** The Constant KEY_ACHIEVEMENT_COMPLETED. */
    public static final String KEY_ACHIEVEMENT_COMPLETED = "KEY_ACHIEVEMENT_COMPLETED";

    /** The Constant KEY_ACHIEVEMENT_EXTRA. */
    public static final String KEY_ACHIEVEMENT_EXTRA = "KEY_ACHIEVEMENT_EXTRA";

    /** The Constant KEY_PROGRESS_BG_COLOR_EXTRA. */
    public static final String KEY_PROGRESS_BG_COLOR_EXTRA = "KEY_PROGRESS_BG_COLOR_EXTRA";

    /** The Constant KEY_PROGRESS_COLOR_EXTRA. */
    public static final String KEY_PROGRESS_COLOR_EXTRA = "KEY_PROGRESS_COLOR_EXTRA";

    /** The m achievement. */
    @InjectExtra(KEY_ACHIEVEMENT_EXTRA)
    private Achievement mAchievement;

    /** The m image view. */
    @InjectView(R.id.activity_achievements_detail_imageviewvolley)
    private ImageViewVolley mImageView;

    /** The m is completed. */
    @InjectExtra(KEY_ACHIEVEMENT_COMPLETED)
    private boolean mIsCompleted;

    /** The m progress bg color. */
    @InjectExtra(KEY_PROGRESS_BG_COLOR_EXTRA)
    private String mProgressBgColor;

    /** The m progress color. */
    @InjectExtra(KEY_PROGRESS_COLOR_EXTRA)
    private String mProgressColor;

    /** The m text view amount. */
    @InjectView(R.id.activity_achievements_detail_textview_amount)
    private TypefacedTextView mTextViewAmount;

    /** The m text view date. */
    @InjectView(R.id.activity_achievements_detail_textview_completed_date)
    private TypefacedTextView mTextViewDate;

    /** The m text view points. */
    @InjectView(R.id.activity_achievements_detail_textview_points)
    private TypefacedTextView mTextViewPoints;

    /** The m text view subtitle. */
    @InjectView(R.id.activity_achievements_detail_textview_subtitle)
    private TypefacedTextView mTextViewSubTitle;

    /** The m text view title. */
    @InjectView(R.id.activity_achievements_detail_textview_title)
    private TypefacedTextView mTextViewTitle;

    /** The my progress bar. */
    @InjectView(R.id.activity_achievements_detail_progress_bar)
    private MyProgressBar myProgressBar;

    /*
     * (non-Javadoc)
     * 
     * @see com.talvatro.application.activity.AbstractFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The injected extras must all be present, and mAchievement must be non-null. Any exception
	// below is logged, and the views that were not reached stay as the layout left them.
	try {
	    mTextViewTitle.setText(mAchievement.achievement);
	    mTextViewSubTitle.setText(mAchievement.description);
	    mImageView.setImageUrl(mAchievement.badgeImgUrl, mImageLoaderVolley.newImageLoaderInDisk(), true);

	    // Only one group of views is made visible. Completed achievements show points and date,
	    // and in-progress ones show the bar and amount. AchievementsCompletedFragment always sends
	    // true.
	    if (mIsCompleted) {
		configureCompleted();
	    } else {
		configureInProgress();
	    }
	} catch (final Exception e) {
	    Logcat.e("", e);
	}
    }

    /**
     * Configure completed.
     * 
     * @throws Exception
     *             the exception
     */
    private void configureCompleted() throws Exception {
	mTextViewPoints.setVisibility(View.VISIBLE);
	mTextViewDate.setVisibility(View.VISIBLE);

	// For example, 50 points gives "50 pts".
	mTextViewPoints.setText(mAchievement.points + " pts");
	// The date is shown exactly as received, after a fixed "Completed " prefix.
	mTextViewDate.setText("Completed " + mAchievement.date);
    }

    /**
     * Configure in progress.
     * 
     * @throws Exception
     *             the exception
     */
    private void configureInProgress() throws Exception {
	myProgressBar.setVisibility(View.VISIBLE);
	mTextViewAmount.setVisibility(View.VISIBLE);

	// The colors are passed as strings, taken from the progress bar colors of the holder that
	// opened this screen.
	myProgressBar.setBackgroundColor(mProgressBgColor);
	myProgressBar.setProgressColor(mProgressColor);
	// The threshold is set as the maximum before the completed amount is animated onto the bar.
	myProgressBar.setMax(mAchievement.threshold);
	myProgressBar.setProgressAnimate(mAchievement.amountCompleted);
	// For example, amountCompleted 3 and threshold 10 gives "3 of 10".
	mTextViewAmount.setText(mAchievement.amountCompleted + " of " + mAchievement.threshold);
    }

}

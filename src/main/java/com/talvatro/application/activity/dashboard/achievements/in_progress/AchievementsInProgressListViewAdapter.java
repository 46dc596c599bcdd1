package com.talvatro.application.activity.dashboard.achievements.in_progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.progressbar.MyProgressBar;
import com.talvatro.domain.model.property.dashboard.Achievement;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

/**
 * Renders each Achievement as a title, a description, an "amountCompleted of threshold" count, a
 * badge and a progress bar.
 */
public class AchievementsInProgressListViewAdapter extends
		ArrayAdapter<Achievement> {

	private ImageLoader mImageLoader;
	private String progressBarBackgroundColor;
	private String progressBarColor;

	public AchievementsInProgressListViewAdapter(Context context,
			Achievement[] achievement, ImageLoaderVolley imageLoaderVolley,
			String progressBarBackgroundColor, String progressBarColor) {
		// The resource id is 0 because getView always inflates its own layout.
		super(context, 0, achievement);
		// One disk-backed loader is created per adapter and shared by all rows.
		mImageLoader = imageLoaderVolley.newImageLoaderInDisk();
		this.progressBarBackgroundColor = progressBarBackgroundColor;
		this.progressBarColor = progressBarColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_achievements_in_progress, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.title = (TypefacedTextView) convertView
					.findViewById(R.id.item_achievements_in_progress_textview_title);

			viewHolder.subtitle = (TypefacedTextView) convertView
					.findViewById(R.id.item_achievements_in_progress_textview_subtitle);

			viewHolder.amount = (TypefacedTextView) convertView
					.findViewById(R.id.item_achievements_in_progress_textview_amount);

			viewHolder.badge = (ImageViewVolley) convertView
					.findViewById(R.id.item_achievements_in_progress_imageview_badge);

			viewHolder.progressbar = (MyProgressBar) convertView
					.findViewById(R.id.item_achievements_in_progress_progress_bar);
			// Colors are applied only when a row is first inflated. Recycled rows keep them, and
			// every row uses the same pair.
			viewHolder.progressbar.setBackgroundColor(progressBarBackgroundColor);
			viewHolder.progressbar.setProgressColor(progressBarColor);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title
				.setText(getItem(position).achievement);
		viewHolder.subtitle
				.setText(getItem(position).description);

		// For example, amountCompleted 3 and threshold 10 show "3 of 10".
		viewHolder.amount
				.setText(getItem(position).amountCompleted
						+ " of "
						+ getItem(position).threshold);

		viewHolder.badge.setImageUrl(
				getItem(position).badgeImgUrl, mImageLoader,
				true);

		// The max is set before the progress, so the animated value is read against this
		// achievement's threshold.
		viewHolder.progressbar.setMax(getItem(position).threshold);
		viewHolder.progressbar.setProgressAnimate(getItem(position).amountCompleted);

		return convertView;
	}

	private static class ViewHolder {
		public TypefacedTextView title;
		public TypefacedTextView subtitle;

		public TypefacedTextView amount;
		public MyProgressBar progressbar;
		public ImageViewVolley badge;
	}

}

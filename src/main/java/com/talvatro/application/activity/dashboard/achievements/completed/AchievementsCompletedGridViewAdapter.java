/*
 * Binds an array of achievements to grid cells that show the title, description, date, points and
 * badge image. Cells are recycled with a ViewHolder stored in each view's tag, so child views are
 * looked up only when a cell is first inflated. One disk-backed image loader, created in the
 * constructor, serves the badge images for every cell.
 */
package com.talvatro.application.activity.dashboard.achievements.completed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.dashboard.Achievement;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

/**
 * The Class AchievementsCompletedGridViewAdapter.
 */
public class AchievementsCompletedGridViewAdapter extends ArrayAdapter<Achievement> {

    /** The m image loader. */
    private ImageLoader mImageLoader;

    /**
     * Instantiates a new achievements completed grid view adapter.
     * 
     * @param context
     *            the context
     * @param mAchievement
     *            the m achievement
     * @param mImageLoaderVolley
     *            the m image loader volley
     */
    public AchievementsCompletedGridViewAdapter(final Context context, final Achievement[] mAchievement, final ImageLoaderVolley mImageLoaderVolley) {
	// Resource id 0 is passed because getView inflates its own layout and never uses the base
	// adapter's view creation.
	super(context, 0, mAchievement);

	// The loader is created once per adapter and shared by all cells, not made again on each bind.
	mImageLoader = mImageLoaderVolley.newImageLoaderInDisk();
    }

    /**
     * Holder.
     */
    private class ViewHolder {

	/** The date. */
	public TypefacedTextView date;

	/** The image. */
	public ImageViewVolley image;

	/** The points. */
	public TypefacedTextView points;

	/** The subtitle. */
	public TypefacedTextView subtitle;

	/** The title. */
	public TypefacedTextView title;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressWarnings("null")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
	// holder is assigned in both branches below before it is used.
	ViewHolder holder = null;

	// Only a new cell is inflated and searched with findViewById. A recycled cell reuses the
	// holder kept in its tag.
	if (convertView == null) {
	    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievements_completed, parent, false);

	    holder = new ViewHolder();
	    holder.title = (TypefacedTextView) convertView.findViewById(R.id.item_achievements_completed_textview_title);
	    holder.subtitle = (TypefacedTextView) convertView.findViewById(R.id.item_achievements_completed_textview_subtitle);
	    holder.date = (TypefacedTextView) convertView.findViewById(R.id.item_achievements_completed_textview_date);
	    holder.points = (TypefacedTextView) convertView.findViewById(R.id.item_achievements_completed_textview_points);
	    holder.image = (ImageViewVolley) convertView.findViewById(R.id.item_achievements_completed_imageview_volley);

	    // The holder is stored in the view's tag so a later call that receives this view as
	    // convertView can skip the lookups.
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}

	// Every field is set on each bind, because a recycled cell still shows the previous item's
	// values.
	holder.title.setText(getItem(position).achievement);
	holder.subtitle.setText(getItem(position).description);
	holder.date.setText(getItem(position).date);
	// The number is joined with a suffix, so a points value of 50 is shown as "50 pts".
	holder.points.setText(getItem(position).points + " pts");
	holder.image.setImageUrl(getItem(position).badgeImgUrl, mImageLoader, true);

	return convertView;
    }

}

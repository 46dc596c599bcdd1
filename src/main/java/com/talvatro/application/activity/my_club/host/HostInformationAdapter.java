/*
 * Lists hosts in rows, each with an image, a name and an HTML-formatted description. The adapter
 * holds the Host array through ArrayAdapter. It also holds one image loader, made at construction,
 * which every row's image request shares.
 */
package com.talvatro.application.activity.my_club.host;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.host.information.Host;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class HostInformationAdapter extends ArrayAdapter<Host> {

	private ImageLoader mLoader;

	/*------------------------------------------------------------|
	| TAG - CONSTRUCTOR - METHODS													   |
	|------------------------------------------------------------*/

	public HostInformationAdapter(Context context, Host[] items, ImageLoaderVolley mImageLoaderVolley) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the one
		// ArrayAdapter would inflate.
		super(context, 0, items);
		mLoader = mImageLoaderVolley.newImageLoaderInDisk();
	}

	/*------------------------------------------------------------|
	| TAG - PRIVATE CLASS																   |
	|------------------------------------------------------------*/

	private class ViewHolder {
		public TypefacedTextView title;
		public TypefacedTextView subtitle;
		public ImageViewVolley icon;
		public ImageView arrow;
	}

	/*------------------------------------------------------------|
	| TAG - METHODS																			|
	|------------------------------------------------------------*/

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// New rows are inflated and their four views are cached in a holder tag; recycled rows
		// reuse that holder.
		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			view = inflater.inflate(R.layout.item_default_imagecircle, parent, false);

			holder = new ViewHolder();

			holder.title = (TypefacedTextView) view.findViewById(R.id.item_efault_imagecircle_textview_title);
			holder.subtitle = (TypefacedTextView) view.findViewById(R.id.item_efault_imagecircle_textview_subtitle);
			holder.icon = (ImageViewVolley) view.findViewById(R.id.item_efault_imagecircle_imageview_icon);
			holder.arrow = (ImageView) view.findViewById(R.id.item_efault_imagecircle_imageview_arrow);
			// The arrow is hidden once, at inflation; no code here shows it again, so recycled
			// rows keep it hidden.
			holder.arrow.setVisibility(View.GONE);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.title.setText(this.getItem(position).name);
		// The description is parsed as HTML, so its markup is rendered as styled text rather than
		// shown as tags.
		holder.subtitle.setText(Html.fromHtml(this.getItem(position).description));
		// Image, name and description are set on every call, so a recycled row shows only the
		// current host.
		holder.icon.setImageUrl(this.getItem(position).image.getUrl(), mLoader, true);

		return view;
	}
}

/*
 * Binds an array of lodging items to list rows, each showing the item's hotelHeader1 as its title
 * and its itemImage URL as a network image. The constructor makes one disk-backed image loader
 * that every row shares. Rows are recycled through a ViewHolder kept in the view's tag, so view
 * lookups happen only when a row is first inflated. getItemId exposes each item's own id, which
 * the list hands to item click listeners.
 */
package com.talvatro.application.activity.lodging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.Lodging;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class LodgingAdapter extends ArrayAdapter<Lodging.Item> {

    private ImageLoader mImageLoader;

    public LodgingAdapter(Context context, Lodging.Item[] items, ImageLoaderVolley mImageLoaderVolley) {
        // Resource id 0 is enough because getView never calls the superclass and inflates its own
        // layout.
        super(context, 0, items);
        this.mImageLoader = mImageLoaderVolley.newImageLoaderInDisk();
    }

    @Override
    public long getItemId(int position) {
        // Returns the model id, not the position; LodgingFragment forwards this value as the
        // detail screen's lodging id.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_event_detail_abstract_header, parent, false);
            holder = new ViewHolder();
            holder.title = (TypefacedTextView) convertView.findViewById(R.id.activity_event_detail_abstract_header_textview_title);
            holder.subtitle = (TypefacedTextView) convertView.findViewById(R.id.activity_event_detail_abstract_header_textview_subtitle);
            // Hidden once at inflation; nothing in this adapter shows it again, so recycled rows
            // keep it hidden.
            holder.subtitle.setVisibility(View.GONE);
            holder.icon = (ImageViewVolley) convertView.findViewById(R.id.activity_event_detail_abstract_header_imageview_background);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder stored at first inflation.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(getItem(position).hotelHeader1);
        // Runs on every bind, so a recycled row gets this item's image URL rather than the one it
        // showed before.
        holder.icon.setImageUrl(getItem(position).itemImage.uRL, mImageLoader);

        return convertView;
    }

    private class ViewHolder {
        public TypefacedTextView title;
        public TypefacedTextView subtitle;
        public ImageViewVolley icon;
    }

}

/*
 * Binds an array of Event items to list rows, each showing a title, a subtitle and a background
 * image fetched through Volley. Rows are recycled: the child views are looked up once when a row
 * is inflated, kept in a ViewHolder stored as the row's tag, and reused on later calls. The row id
 * is the event's own id, so item click listeners receive the event id rather than the position.
 */
package com.talvatro.application.activity.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.event.Event;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class EventAdapter extends ArrayAdapter<Event> {

    /**
     * Created once per adapter and shared by every row's image request.
     */
    private ImageLoader mImageLoader;

    public EventAdapter(Context context, Event[] items,
            ImageLoaderVolley imageLoaderVolley) {
        // The layout resource is 0 because getView always inflates its own layout, so the
        // superclass never creates a view from it.
        super(context, 0, items);
        mImageLoader = imageLoaderVolley.newImageLoaderInDisk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching it, because the AdapterView adds the
            // returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_event_detail_abstract_header, parent, false);
            holder = new ViewHolder();
            holder.title = (TypefacedTextView) convertView.findViewById(R.id.activity_event_detail_abstract_header_textview_title);
            holder.subtitle = (TypefacedTextView) convertView.findViewById(R.id.activity_event_detail_abstract_header_textview_subtitle);
            holder.icon = (ImageViewVolley) convertView.findViewById(R.id.activity_event_detail_abstract_header_imageview_background);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the branch above, so no findViewById
            // calls are needed here.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position).title);
        holder.subtitle.setText(getItem(position).subtitle);
        // Passing the shared loader lets the view cancel or replace the request of the item this
        // recycled row showed before.
        holder.icon.setImageUrl(getItem(position).imageUrl.getUrl(), mImageLoader);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The listener's id argument is this event id, not the row position.
        return getItem(position).id;
    }

    private class ViewHolder {
        public TypefacedTextView title;
        public TypefacedTextView subtitle;
        public ImageViewVolley icon;
    }

}

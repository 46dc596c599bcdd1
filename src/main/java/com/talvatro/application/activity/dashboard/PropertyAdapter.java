/*
 * Binds a list of PropertyItem objects to list rows, each showing the property name, its distance
 * text and an image loaded from propertyImageURL. Rows are inflated once and their child views
 * cached in a ViewHolder kept as the view's tag, so recycled rows only rebind text and image.
 */
package com.talvatro.application.activity.dashboard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.dashboard.PropertyItem;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

import java.util.ArrayList;

public class PropertyAdapter extends BaseAdapter {

    /**
     * Public and returned as is by getItems, so changes made through either one reach the adapter
     * directly and need a notify call before they show.
     */
    public ArrayList<PropertyItem> mProperties;

    protected ImageLoader mImageLoader;

    public PropertyAdapter(ArrayList<PropertyItem> properties, ImageLoaderVolley imageLoaderVolley) {
        mProperties = properties;
        // One disk-backed loader is created per adapter and shared by every row it binds.
        mImageLoader = imageLoaderVolley.newImageLoaderInDisk();
    }

    @Override
    public int getCount() {
        return mProperties.size();
    }

    @Override
    public PropertyItem getItem(int position) {
        return mProperties.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public ArrayList<PropertyItem> getItems() { return mProperties; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            // Inflated against parent but not attached, because the ListView attaches the returned
            // view itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_imagecircle, parent, false);

            holder = new ViewHolder();
            holder.title = (TypefacedTextView) view.findViewById(R.id.item_efault_imagecircle_textview_title);
            holder.subtitle = (TypefacedTextView) view.findViewById(R.id.item_efault_imagecircle_textview_subtitle);
            holder.icon = (ImageViewVolley) view.findViewById(R.id.item_efault_imagecircle_imageview_icon);

            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups are not
            // repeated.
            holder = (ViewHolder) view.getTag();
        }

        // An empty field clears what a recycled row showed for the previous property.
        if (! TextUtils.isEmpty(mProperties.get(position).propertyName)) {
            holder.title.setText(mProperties.get(position).propertyName);
        } else {
            holder.title.setText("");
        }

        if (! TextUtils.isEmpty(mProperties.get(position).distance)) {
            holder.subtitle.setText(mProperties.get(position).distance);
        } else {
            holder.subtitle.setText("");
        }

        if (!TextUtils.isEmpty(mProperties.get(position).propertyImageURL)) {
            holder.icon.setImageUrl(mProperties.get(position).propertyImageURL, mImageLoader, true);
        } else {
            holder.icon.setImageUrl(null, mImageLoader, true);
        }

        return view;
    }

    /**
     * Holds the views of a row.
     */
    private static class ViewHolder {

        public TypefacedTextView title;
        public TypefacedTextView subtitle;
        public ImageViewVolley icon;

    }
}

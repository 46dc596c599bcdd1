/*
 * Lists a player's balances in a horizontal list, each row showing a subtitle and an icon fetched
 * through a disk-backed Volley image loader.
 */
package com.talvatro.application.activity.my_club.my_rewards.balaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.player.my_rewards.Balance;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class BalanceAdapter extends ArrayAdapter<Balance> {

    private ImageLoader mImageLoader;

    public BalanceAdapter(Context context, Balance[] items,ImageLoaderVolley imageLoaderVolley) {
        // The layout resource is 0 because getView inflates item_balance itself and never uses the
        // adapter's default view.
        super(context, 0, items);
        // One loader is created per adapter and shared by every row, so icons are fetched and
        // cached through the same instance.
        mImageLoader=imageLoaderVolley.newImageLoaderInDisk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered. Recycled rows reuse the
        // holder stored in their tag, which avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance, parent, false);
            holder = new ViewHolder();
            holder.subtitle=(TypefacedTextView)convertView.findViewById(R.id.item_balance_textview_points);
            holder.icon=(ImageViewVolley)convertView.findViewById(R.id.item_balance_imageview_volley);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.subtitle.setText(getItem(position).subtitle);
        holder.icon.setImageUrl(getItem(position).image.getUrl(), mImageLoader);
        return convertView;
    }

    private class ViewHolder {
        public ImageViewVolley icon;
        public TypefacedTextView subtitle;
    }


}

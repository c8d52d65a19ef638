/*
 * Binds each VideoObject of the list to one row of the given layout. Picasso loads the object's
 * thumbnail URL into the row's thumbnail image, and the object's title goes into its title text.
 */
package com.alsafen.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsafen.ApiClasses.VideoObject;
import com.alsafen.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Playlist rows: each shows the video's thumbnail and its title.
 */
public class VideoAdapter extends ArrayAdapter<VideoObject>
{
    int resource;

    public VideoAdapter(Context context, int resource, List<VideoObject> list)
    {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as is, and the layout is inflated only when there is none; it
        // is inflated unattached because the list attaches its rows itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        VideoObject video = getItem(position);
        Picasso.with(getContext()).load(video.thumbnail_url).into((ImageView) row.findViewById(R.id.thumbnail));
        ((TextView) row.findViewById(R.id.title)).setText(video.title);
        return row;
    }
}

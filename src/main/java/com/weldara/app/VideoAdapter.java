/*
 * Binds an array of videos to list rows showing the title, an optional publish date and a viewed
 * star, and makes each row open PlayVideoActivity for its video. One click listener is shared by
 * all rows; it finds the video through the VideoHolder stored as the row's tag, which getView
 * refreshes on every bind. The context must be an Activity, since it is cast both for the inflater
 * and for starting the play intent.
 */
package com.weldara.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldara.app.data.ViewedVideoList;
import com.weldara.app.data.YouTubeVideo;

import java.text.DateFormat;

public class VideoAdapter extends ArrayAdapter<YouTubeVideo> {
    Context context;
    int layoutResourceId;
    YouTubeVideo[] data = null;
    View.OnClickListener ocl = null;
    protected ViewedVideoList vvl = null;

    public VideoAdapter (Context context, int layoutResourceId, YouTubeVideo[] data) {
        super (context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // Final so the anonymous click listener below can capture it.
        final Activity activity = (Activity) context;

        vvl = ViewedVideoList.getViewedVideoList(activity);

        ocl = new View.OnClickListener() {
            public void onClick(View v) {
                // The holder's video is whatever getView bound last, so a recycled row opens the
                // video it now shows.
                VideoHolder vh = (VideoHolder) v.getTag();

                Intent intent = new Intent (activity, PlayVideoActivity.class);
                intent.putExtra(PlayVideoActivity.YOUTUBE_ID, vh.video.id);
                intent.putExtra(PlayVideoActivity.YOUTUBE_TITLE, vh.video.title);
                intent.putExtra(PlayVideoActivity.YOUTUBE_DESCRIPTION, vh.video.description);
                activity.startActivity(intent);
            }

        };
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View row = convertView;

        VideoHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new VideoHolder();

            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
            holder.viewedIndicatorImage = (ImageView) row.findViewById(R.id.imageView1);
            try {
                // The given layout may have no txtDate view; then the field stays null and the
                // date is skipped below.
                holder.txtDate = (TextView) row.findViewById(R.id.txtDate);
            } catch (NullPointerException npe) {
                // Ignore if we can't find txtDate TextView
            }

            row.setTag(holder);
            // The listener is attached once per inflated row; recycled rows keep it.
            row.setOnClickListener(ocl);

        } else {
            holder = (VideoHolder) row.getTag();
        }

        // Rebound on every call, including recycled rows, so the title, date, star and click all
        // follow the current position.
        holder.video = data[pos];

        String title = holder.video.title;
        if (title.endsWith(".mov")) {
            title = title.substring (0, title.length()-4);
        }

        holder.txtTitle.setText(title);

        if (holder.txtDate != null) {
            // Formatted in the default locale's date and time style.
            holder.txtDate.setText(DateFormat.getDateTimeInstance().format(holder.video.published_at));
        }

        if (vvl.wasVideoViewed(holder.video.id)) {
            holder.viewedIndicatorImage.setImageResource(android.R.drawable.btn_star_big_on);
        } else {
            holder.viewedIndicatorImage.setImageResource(android.R.drawable.btn_star_big_off);
        }

        return (row);
    }
}

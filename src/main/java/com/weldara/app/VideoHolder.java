/*
 * Row views plus the video currently shown, kept as the row's tag.
 */
package com.weldara.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.weldara.app.data.YouTubeVideo;

final class VideoHolder {
    TextView txtTitle;
    YouTubeVideo video;
    TextView txtDate = null;
    ImageView viewedIndicatorImage;
}

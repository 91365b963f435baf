/*
 * Row tag that caches a position row's views and the PositionVideos that the row click handler
 * opens.
 */
package com.weldara.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.weldara.app.data.PositionVideos;

final class PositionHolder {
    PositionVideos positionVideos;
    TextView txtTitle;
    TextView txtSummary;
    TextView numViewed;
    ImageView positionImage;
}

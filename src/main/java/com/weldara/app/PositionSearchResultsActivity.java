/*
 * Reads the search criteria from the launching intent, runs one library search and lists the
 * results through VideoAdapter, whose rows open each video for playback. Missing extras come back
 * as null and reach searchVideos as null.
 */
package com.weldara.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;

import com.weldara.app.data.VideoLibrary;
import com.weldara.app.data.YouTubeVideo;

import java.util.List;

public class PositionSearchResultsActivity extends ListActivity {

    public static final String
        FROM_POSITION_NAME = "from_position_name",
        FROM_REL_POSITION_NAME = "from_rel_position_name",
        TO_POSITION_NAME = "to_position_name",
        TO_REL_POSITION_NAME = "to_rel_position_name",
        SEARCH_RESULTS_LIST = "search_results_list";

    /**
     * Set once in onCreate from the intent extras; null where the sender passed null or no extra.
     */
    public String from_position = null, from_rel_position = null, to_position = null, to_rel_position = null;

    @Override
    public void onCreate (Bundle icicle)
    {
        super.onCreate(icicle);
        getListView().setClickable(true);

        // Extract the position search parameters
        Intent intent = getIntent();
        from_position = intent.getStringExtra(FROM_POSITION_NAME);
        from_rel_position = intent.getStringExtra(FROM_REL_POSITION_NAME);
        to_position = intent.getStringExtra(TO_POSITION_NAME);
        to_rel_position = intent.getStringExtra(TO_REL_POSITION_NAME);

        // Search the video library
        VideoLibrary vl = VideoLibrary.getVideoLibrary (this);
        List<YouTubeVideo> video_list;

        // A 'submission' destination goes in the last searchVideos argument with both destination
        // arguments null, matching how PositionSearchActivity counted submissions by video type
        // rather than end position.
        if (to_position != null && to_position.equals("submission")) {
            video_list = vl.searchVideos(from_position, from_rel_position, null, null, to_position);
        } else {
            video_list = vl.searchVideos(from_position, from_rel_position, to_position, to_rel_position, null);
        }

        // Bind the video list to the special adapter
        YouTubeVideo[] videos = new YouTubeVideo[video_list.size()];
        video_list.toArray(videos);

        VideoAdapter adapter = new VideoAdapter(this, R.layout.video_listview_item_row, videos);
        setListAdapter(adapter);
    }
}

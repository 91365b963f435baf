/*
 * Feeds a PositionActivity's expandable list with one group per technique type and one child row
 * per video, marking viewed videos with a filled star. The constructor must receive the
 * PositionActivity itself: it casts the context, looks up its list view and registers a child
 * click listener there, so building the adapter also wires the clicks. Clicking a child starts
 * PlayVideoActivity with the video's details and the activity's current position and relative
 * position.
 */
package com.weldara.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldara.app.data.TechniqueTypeVideos;
import com.weldara.app.data.ViewedVideoList;
import com.weldara.app.data.YouTubeVideo;

public class TechniqueTypeAdapter extends BaseExpandableListAdapter {
    Context context = null;
    TechniqueTypeVideos[] data = null;
    ExpandableListView elv = null;
    ExpandableListView.OnChildClickListener o_ccl = null;
    PositionActivity pa = null;
    ViewedVideoList vvl = null;

    public TechniqueTypeAdapter (Context context, TechniqueTypeVideos[] data) {
        super();
        this.context = context;
        this.data = data;
        // The cast throws ClassCastException for any context that is not a PositionActivity.
        pa = (PositionActivity) context;
        elv = pa.getExpandableListView();
        vvl = ViewedVideoList.getViewedVideoList(pa);

        o_ccl = new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(
                ExpandableListView elv, View v, int groupPos, int childPos, long id) {

                // groupPos and childPos index data and the group's videos list directly, the same
                // lookup getChild uses.
                YouTubeVideo ytv = data[groupPos].videos.get(childPos);

                Intent intent = new Intent(pa, PlayVideoActivity.class);
                intent.putExtra(PlayVideoActivity.YOUTUBE_ID, ytv.id);
                intent.putExtra(PlayVideoActivity.YOUTUBE_TITLE, ytv.title);
                intent.putExtra(PlayVideoActivity.YOUTUBE_DESCRIPTION, ytv.description);
                // The position and relative position go along with the video details, unlike
                // VideoAdapter's click, which sends only the video fields.
                intent.putExtra(PositionActivity.POSITION_NAME, pa.position);
                intent.putExtra(PositionActivity.REL_POSITION_NAME, pa.rel_position);

                pa.startActivity(intent);

                // Returning false reports the click as not consumed by this listener.
                return (false);
            }
        };

        elv.setOnChildClickListener(o_ccl);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return (data[groupPosition].videos.get(childPosition));
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (childPosition);
    }

    public int getChildrenCount(int groupPosition) {
        // Uses the stored num_videos rather than the list size, so num_videos must not exceed the
        // size of that group's videos list.
        return (data[groupPosition].num_videos);
    }

    public View getChildView(
        int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(R.layout.technique_type_item, parent, false);
        }

        TextView itemTitle = (TextView) row.findViewById(R.id.txtTitle);
        ImageView video_viewed = (ImageView) row.findViewById(R.id.videoViewed);

        YouTubeVideo ytv = data[groupPosition].videos.get(childPosition);

        String title = ytv.title;
        // Drop a trailing '.mov': 'Armbar.mov' has length 10 and substring(0, 6) leaves 'Armbar'.
        if (title.endsWith(".mov")) {
            title = title.substring (0, title.length()-4);
        }

        itemTitle.setText(title);


        // The star is set on every bind, on or off, because a recycled row still shows the
        // previous video's icon.
        if (vvl.wasVideoViewed(ytv.id)) {
            video_viewed.setImageResource(android.R.drawable.btn_star_big_on);
        } else {
            video_viewed.setImageResource(android.R.drawable.btn_star_big_off);
        }

        return (row);
    }



    public Object getGroup(int groupPosition) {
        return (data[groupPosition]);
    }

    public int getGroupCount() {
        return (data.length);
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return (groupPosition);
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View group = convertView;

        if (group == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            group = inflater.inflate(R.layout.technique_type_group, parent, false);

            // The holder is created only for a freshly inflated view; recycled views already carry
            // one in their tag.
            TechniqueTypeHolder holder = new TechniqueTypeHolder();
            group.setTag(holder);
        }

        TechniqueTypeHolder holder = (TechniqueTypeHolder) group.getTag();
        TechniqueTypeVideos ttv = data[groupPosition];
        // Rebound on each call so the tag points at the group this view currently shows.
        holder.techniqueTypeVideos = ttv;

        TextView groupName = (TextView) group.findViewById(R.id.groupName);
        // The label shows the type name and its count, for example 'Sweeps (4)'.
        groupName.setText(ttv.name + " (" + ttv.num_videos + ")");

        return (group);
    }



    public boolean hasStableIds() {
        return (false);
    }

    public boolean isChildSelectable(int gp, int cp) {
        return (true);
    }
}

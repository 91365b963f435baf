/*
 * Shows videos grouped by calendar year in an expandable list: each group is one
 * CalendarYearVideos entry and each child is one of its YouTubeVideo items. The constructor takes
 * the list view and the viewed-video state from the hosting ListAllVideosActivity and installs a
 * child-click listener on that list, so tapping a child opens PlayVideoActivity with the video's
 * id, title and description. Child rows show the title without a trailing ".mov", the publish date
 * in the default locale's date-time format, and a filled or empty star from the viewed list. Group
 * rows show the year followed by its video count.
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

import com.weldara.app.data.CalendarYearVideos;
import com.weldara.app.data.ViewedVideoList;
import com.weldara.app.data.YouTubeVideo;

import java.text.DateFormat;

public class CalendarYearAdapter extends BaseExpandableListAdapter {
	// custom view holder pattern code follows
		
		Context context;
		/**
		 * Array order is group order, and every group position passed to this adapter indexes
		 * straight into this array.
		 */
		CalendarYearVideos data[] = null;
		ExpandableListView.OnChildClickListener o_ccl = null;
		ListAllVideosActivity lava;
		ExpandableListView elv;
		/**
		 * Read each time a child row is bound, so stars pick up views recorded after the adapter
		 * was built once the rows are redrawn.
		 */
		ViewedVideoList vvl = null;
		
		public CalendarYearAdapter(Context context, CalendarYearVideos[] data) {
			this.context = context;
			this.data = data;
			// The context must be a ListAllVideosActivity, or this cast throws ClassCastException.
			this.lava = (ListAllVideosActivity)context;
			this.elv = lava.getExpandableListView();
			this.vvl = ViewedVideoList.getViewedVideoList(lava);
			
			// set up the onclick event
			o_ccl = new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView elv, View v,
						int groupPos, int childPos, long id) {
		            
	            	// Positions index the same data array that getChild uses, so group 1, child 0
	            	// is the first video of the second year group.
	            	YouTubeVideo ytv = CalendarYearAdapter.this.data[groupPos].videos.get(childPos);
	            	
	            	Intent i = new Intent(lava, PlayVideoActivity.class);
	            	i.putExtra(PlayVideoActivity.YOUTUBE_ID, ytv.id);
	            	i.putExtra(PlayVideoActivity.YOUTUBE_TITLE, ytv.title);
	            	i.putExtra(PlayVideoActivity.YOUTUBE_DESCRIPTION, ytv.description);
					lava.startActivity(i);
					
					// Returning false reports the click as not consumed by this listener.
					return false;
				}
				
			};
			
			// Set on the activity's list view directly, replacing any child-click listener already
			// installed there.
			elv.setOnChildClickListener(o_ccl);
		}

		 @Override
		    public Object getChild(int groupPosition, int childPosition) {
		        return data[groupPosition].videos.get(childPosition);
		    }

		    @Override
		    public long getChildId(int groupPosition, int childPosition) {
		        // Ids are only positions, which is why hasStableIds reports false.
		        return childPosition;
		    }

		    @Override
		    public int getChildrenCount(int groupPosition) {
		        // The count comes from num_videos, not videos.size(); the two must agree, or
		        // getChild and getChildView index past the end of the list.
		        return data[groupPosition].num_videos;
		    }
		    
		    @Override
		    public Object getGroup(int groupPosition) {
		        return data[groupPosition];
		    }

		    @Override
		    public int getGroupCount() {
		        return data.length;
		    }

		    @Override
		    public void onGroupCollapsed(int groupPosition) {
		        super.onGroupCollapsed(groupPosition);
		    }

		    @Override
		    public void onGroupExpanded(int groupPosition) {
		        super.onGroupExpanded(groupPosition);
		    }

		    @Override
		    public long getGroupId(int groupPosition) {
		        return groupPosition;
		    }

		    @Override
		    public boolean hasStableIds() {
		        return false;
		    }
				    
		    @Override
		    public boolean isChildSelectable(int gp, int cp) {
		    	return true;
		    }
		    
		    @Override
		    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
		            View convertView, ViewGroup parent) {
		        View row = convertView;
		    	
		        // Inflates only when there is no recycled row; a recycled row keeps its views and
		        // is refilled below.
		        if(row == null)
		        {
		            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		            row = inflater.inflate(R.layout.calendar_year_item, parent, false);
		        }

		        // this is the View that everytime we scroll, every row gets filled in with the info
		        // for that row one at a time
		        TextView itemTitle = (TextView)row.findViewById(R.id.txtTitle);
		        ImageView video_viewed = (ImageView)row.findViewById(R.id.videoViewed);
		        TextView itemDate = (TextView)row.findViewById(R.id.txtDate);
		        YouTubeVideo ytv = data[groupPosition].videos.get(childPosition);
		        String title = ytv.title;
		        // Example: "armbar.mov" has length 10, so substring(0, 6) gives "armbar"; other
		        // titles pass through unchanged.
		        if (title.endsWith(".mov")) {
		        	title = title.substring(0, title.length() - 4);
		        }
		        
		        itemTitle.setText(title);
		        // Formatted with the device's default locale and time zone.
		        itemDate.setText(DateFormat.getDateTimeInstance().format(ytv.published_at));
		        
		        // PlayVideoActivity adds an id to this list when playback starts, so a star turns
		        // on after a video has been played.
		        if (vvl.wasVideoViewed(ytv.id)) {
		        	video_viewed.setImageResource(android.R.drawable.btn_star_big_on);
		        }
		        else {
		        	video_viewed.setImageResource(android.R.drawable.btn_star_big_off);
		        }

		        return row;
		    }

		    @Override
		    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
		            ViewGroup parent) {
		        
		    	View group = convertView;
		    	CalendarYearHolder holder = null;
		    	
		    	// A new group row gets a fresh holder stored as its tag; a recycled row reuses the
		    	// holder already in its tag.
		    	if (group == null) {
		    		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		            group = inflater.inflate(R.layout.calendar_year_group, parent, false);
		            holder = new CalendarYearHolder();
		            group.setTag(holder);
		    	}
		    	else {
		    		holder = (CalendarYearHolder)group.getTag();
		    	}
		    	
		    	CalendarYearVideos cyv = data[groupPosition];
		    	holder.videos = cyv;
		    			    			
                TextView groupName = (TextView)group.findViewById(R.id.groupName);
                // Example: a year holding 12 videos shows the year number followed by " (12)".
                groupName.setText(cyv.year + " (" + cyv.num_videos + ")");
		        
		        return group;
		    }

}

/*
 * Builds the by-year video list: it fetches videos from VideoLibrary and splits them into runs of
 * consecutive videos published in the same calendar year. Each run is wrapped in a
 * CalendarYearVideos, and the resulting array goes to CalendarYearAdapter, with the first two year
 * groups expanded.
 */
package com.weldara.app;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.weldara.app.data.CalendarYearVideos;
import com.weldara.app.data.VideoLibrary;
import com.weldara.app.data.YouTubeVideo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** 
 *  Activity to display all videos by year
 */
public class ListAllVideosActivity extends ExpandableListActivity {

    @Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            
            ExpandableListView el = getExpandableListView();
            el.setDividerHeight(2);
            el.setClickable(true);
            
            
    		String from_position = null;
    		String from_position_rel = null;

    		VideoLibrary vl = VideoLibrary.getVideoLibrary(this);
    		// Every search argument is null here.
    		List<YouTubeVideo> all_videos_list = vl.searchVideos(from_position, from_position_rel, null, null, null);
    		
    		int nv = all_videos_list.size();
    		List<List<YouTubeVideo>> year_lists = new ArrayList<List<YouTubeVideo>>(nv);
    		List<Integer> year_nums = new ArrayList<Integer>(nv);
    		// GregorianCalendar never reports -1 as a year, so the first video always opens a new
    		// group and video_list is set before any same-year add.
    		int year = -1;
    		List<YouTubeVideo> video_list = null;
    		GregorianCalendar gc = new GregorianCalendar();
    		// this code assumes the list is sorted by date, so videos of one year are adjacent
    		for (int vnum = 0; vnum < nv; vnum++) {
    			YouTubeVideo v = all_videos_list.get(vnum);
    			// One calendar is reused for every video; setTime resets it each pass, and YEAR
    			// follows the default time zone.
    			gc.setTime(v.published_at);
    			int vy = gc.get(Calendar.YEAR);
    			if (vy == year) {
    				video_list.add(v);
    			}
    			else {
    				// Example: years A, A, B give two groups of sizes 2 and 1; if A appeared again
    				// after B it would start a third group.
    				video_list = new ArrayList<YouTubeVideo>();
    				year_lists.add(video_list);
    				video_list.add(v);
    				year_nums.add(vy);
    				year = vy;
    			}
    		}
    		
    		int ny = year_lists.size();
    		CalendarYearVideos[] years = new CalendarYearVideos[ny];
    		for (int y = 0; y < ny; y++) {
    			List<YouTubeVideo> ytl = year_lists.get(y);
    			CalendarYearVideos cyv = new CalendarYearVideos(
    					year_nums.get(y), ytl);
    			years[y] = cyv;
    		}
    		
    		CalendarYearAdapter adapter = new CalendarYearAdapter(this, years);
    		
    		// expand the first two years
    		setListAdapter(adapter);
    		// These guards stop expandGroup from being asked for groups that do not exist when
    		// there are fewer than two years.
    		if (ny > 0) {
    			el.expandGroup(0);
    		}
    		if (ny > 1) {
    			el.expandGroup(1);
    		}
    }
}

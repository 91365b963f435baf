/*
 * Shows the videos of one position grouped by technique type. onCreate reads the position and
 * relative position names from the intent extras, uses the position name as the title and both
 * names to build a BJJPosition, asks VideoLibrary for that position's technique-type groups, and
 * gives them to TechniqueTypeAdapter with all groups expanded.
 */
package com.weldara.app;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.weldara.app.data.BJJPosition;
import com.weldara.app.data.TechniqueTypeVideos;
import com.weldara.app.data.VideoLibrary;

import java.util.List;

public class PositionActivity extends ExpandableListActivity {
	
	/**
	 * Extra keys shared by PositionAdapter, TechniqueTypeAdapter and PlayVideoActivity.
	 */
	public static final String POSITION_NAME = "position_name";
	public static final String REL_POSITION_NAME = "rel_position_name";
	
	/**
	 * Set once in onCreate from the launching intent's extras.
	 */
	public String position = null;
	public String rel_position = null;

    @Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            
            ExpandableListView el = getExpandableListView();
            el.setDividerHeight(2);
            el.setClickable(true);
            
    		// retrieve position to display from intent
    		Intent intent = getIntent();
    		position = intent.getStringExtra(POSITION_NAME);
    		// getStringExtra returns null when the launcher omitted the extra, and that null is
    		// passed on to BJJPosition as it is.
    		rel_position = intent.getStringExtra(REL_POSITION_NAME);
    		
    		// just make the title the position name alone
    		setTitle(position);

    		BJJPosition pos = new BJJPosition(position, rel_position);
    		
    		VideoLibrary vl = VideoLibrary.getVideoLibrary(this);
    		List<TechniqueTypeVideos> ttv_list = vl.getTechniqueTypesListForPosition(pos);
    		TechniqueTypeVideos[] ttypes = new TechniqueTypeVideos[ttv_list.size()];
    		ttv_list.toArray(ttypes);
    		
    		TechniqueTypeAdapter adapter = new TechniqueTypeAdapter(this, ttypes);
    		
    		// show all technique types expanded
    		setListAdapter(adapter);
    		// Runs after setListAdapter so the groups exist; each index from 0 to the group count
    		// minus one is expanded.
    		int ng = adapter.getGroupCount();
    		for (int g = 0; g < ng; g++) {
    			el.expandGroup(g);
    		}
    }
            
}

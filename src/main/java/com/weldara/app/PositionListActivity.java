/*
 * Lists the entries returned by getPositionVideosList. The list is copied into an array because
 * PositionAdapter takes one, and each row uses the position_listview_item_row layout.
 * PositionAdapter handles row clicks, which open PositionActivity.
 */
package com.weldara.app;

import android.app.ListActivity;
import android.os.Bundle;

import com.weldara.app.data.PositionVideos;
import com.weldara.app.data.VideoLibrary;

import java.util.List;

/** 
 *  List view that shows each top level position in BJJ, such as guard
 */
public class PositionListActivity extends ListActivity {

    @Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);

            
    		VideoLibrary vl = VideoLibrary.getVideoLibrary(this);
    		List<PositionVideos> position_list = vl.getPositionVideosList();
    		PositionVideos[] positions = new PositionVideos[position_list.size()];
    		position_list.toArray(positions);
    		
    		PositionAdapter adapter = new PositionAdapter(this,R.layout.position_listview_item_row, positions);
    		this.setListAdapter(adapter);
    }
}

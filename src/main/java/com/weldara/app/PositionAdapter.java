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

import com.weldara.app.data.PositionVideos;
import com.weldara.app.data.TechniqueTypeVideos;
import com.weldara.app.data.VideoLibrary;
import com.weldara.app.data.ViewedVideoList;
import com.weldara.app.data.YouTubeVideo;

import java.util.List;

/**
 * One row per PositionVideos, showing title, icon, video count and viewed count. The context must
 * be a PositionListActivity.
 */
public class PositionAdapter extends ArrayAdapter<PositionVideos> {
	
	// custom view holder pattern code follows
	
	Context context;
	int layoutResourceId;    
	PositionVideos data[] = null;
	View.OnClickListener ocl = null;
	protected ViewedVideoList vvl = null;
	protected VideoLibrary vl = null;
	
	public PositionAdapter(Context context, int layoutResourceId, PositionVideos[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		final PositionListActivity pla = (PositionListActivity)context;
		vl = VideoLibrary.getVideoLibrary(pla);
		vvl = ViewedVideoList.getViewedVideoList(pla);
		
		// setup the click listener
		ocl = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        // The tag holds the PositionVideos bound in the latest getView, so a recycled row
		        // opens the position it shows now.
		        PositionHolder ph = (PositionHolder) v.getTag();

		            //start a new activity showing the position and its videos
		            Intent i = new Intent(pla, PositionActivity.class);
		            i.putExtra(PositionActivity.POSITION_NAME, ph.positionVideos.position.position);
		            i.putExtra(PositionActivity.REL_POSITION_NAME, ph.positionVideos.position.rel_position);
		            pla.startActivity(i);		    
		    }
		};
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View row = convertView;
		PositionHolder holder = null;
		
		if (row == null) {
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new PositionHolder();
			holder.txtTitle = (TextView)row.findViewById(R.id.txtTitle);
			holder.txtSummary = (TextView)row.findViewById(R.id.txtSummary);
			holder.numViewed = (TextView)row.findViewById(R.id.numViewed);
			holder.positionImage = (ImageView)row.findViewById(R.id.imageView1);
            
			// save all the views for this row in the row itself
            row.setTag(holder);
            // add the click listener on the whole row
            row.setOnClickListener(ocl);
		}
		else {
			holder = (PositionHolder)row.getTag();
		}
		
		holder.positionVideos = data[pos];
		// set the text of the views
     	holder.txtTitle.setText(holder.positionVideos.position.toString());
     	// sets the icon image for each position
        String img_name = holder.positionVideos.position.position.toLowerCase().replace(' ', '_').replace('/', '_').replace("50_50", "fifty_fifty").replace("3_4", "three_quarter");
        // get the id that corresponds to the resource image for that position
        int res_id = context.getResources().getIdentifier(img_name, "drawable", context.getPackageName());

        // set the image for that position
        holder.positionImage.setImageResource(res_id);

        String nVideosStr = holder.positionVideos.num_videos + " video";
        // Plural only above 1, so a count of 0 reads "0 video".
        if (holder.positionVideos.num_videos > 1)
        	nVideosStr += "s";
     	holder.txtSummary.setText(nVideosStr);

        // get the set of videos for the current position
     	List<TechniqueTypeVideos> ttvl = vl.getTechniqueTypesListForPosition(holder.positionVideos.position);
     	int num_viewed = 0;
		int n_ttv = ttvl.size();
		
		// count the viewed videos over all techniques for this position
		for (int i = 0; i < n_ttv; i++) {
			TechniqueTypeVideos ttv = ttvl.get(i);
			// Relies on num_videos not exceeding the size of videos.
			for (int j = 0; j < ttv.num_videos; j++) {
				YouTubeVideo ytv = ttv.videos.get(j);
				if (vvl.wasVideoViewed(ytv.id))
					num_viewed++;
			}
		}
		
		// show the number viewed vs the number of videos
		holder.numViewed.setText(num_viewed + "/" + holder.positionVideos.num_videos + " viewed");

        
		return row;
	 }
}

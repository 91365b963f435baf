/*
 * Plays one YouTube video with the YouTube Android Player API and records it as viewed. onCreate
 * reads the video id, title, description and optional position extras from the launching intent,
 * shows the title and description, then initializes the player view with this activity as
 * listener. On success the video is cued and this activity becomes the playback listener, so
 * onPlaying marks the id viewed in ViewedVideoList. On a recoverable failure a dialog is shown and
 * onActivityResult retries initialization, while Up returns to the PositionActivity named by the
 * extras or simply finishes.
 */
package com.weldara.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.weldara.app.data.ViewedVideoList;

public class PlayVideoActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener {

    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    
    /**
     * Extra keys that launching code, such as CalendarYearAdapter's click listener, uses to pass
     * the video's id, title and description.
     */
    public static final String YOUTUBE_ID = "youtube_id";
    public static final String YOUTUBE_TITLE = "youtube_title";
    public static final String YOUTUBE_DESCRIPTION = "youtube_description";

    public String youtube_id = null;
    public String youtube_title = null;
    public String youtube_description = null;
    /**
     * The position extras are filled only when the launcher supplied them; otherwise these fields
     * stay null and Up just finishes.
     */
    public String position = null;
    public String rel_position = null;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        Intent intent = getIntent();
        youtube_id = intent.getStringExtra(YOUTUBE_ID);
        youtube_title = intent.getStringExtra(YOUTUBE_TITLE);        
    	// PositionActivity's keys are used so the same values can be handed back to it on Up.
    	position = intent.getStringExtra(PositionActivity.POSITION_NAME);
    	rel_position = intent.getStringExtra(PositionActivity.REL_POSITION_NAME);
    	youtube_description = intent.getStringExtra(YOUTUBE_DESCRIPTION);
        
    	String title = youtube_title;
    	// Uses the same ".mov" trimming as the year list rows, so the screen title matches the row
    	// that was tapped.
    	if (title.endsWith(".mov")) {
    		title = title.substring(0, title.length() - 4);
    	}

		setTitle(title);
		
        setContentView(R.layout.activity_play_video);
        
        TextView descrView = (TextView)findViewById(R.id.description);
        if (youtube_description != null) {
            // Appended, so any text the layout already gives this view stays in front of the
            // description.
            descrView.append(youtube_description);
        }
        
        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization completes asynchronously in onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubeView.initialize(DEVELOPER_KEY, this);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // YouTubePlayer.PlaybackEventListener implementation
    @Override
	public void onBuffering(boolean isBuffering) {
	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onPlaying() {
        // Runs each time playback starts or resumes, so the same id can be marked more than once.
        ViewedVideoList vvl = ViewedVideoList.getViewedVideoList(this);
        // mark this video viewed since most likely the user is about to watch it!
        vvl.markVideoViewed(youtube_id);
	}

	@Override
	public void onSeekTo(int newPositionMillis) {
	}

	@Override
	public void onStopped() {
	}

    // end YouTubePlayer.PlaybackEventListener implementation
    /////////////////////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// YouTubePlayer.OnInitializedListener implementation
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		if (!wasRestored) {
            // A restored player keeps its earlier video, so cueing is skipped; cueVideo loads
            // without starting playback, so onPlaying fires only once the user presses play.
            player.cueVideo(youtube_id);
        }
		
		if (player != null) {
		    // Without this listener onPlaying never runs and the video is never marked viewed.
		    player.setPlaybackEventListener(this);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // The dialog is started with RECOVERY_DIALOG_REQUEST so its result returns to
            // onActivityResult, which retries.
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
          } else {
            String errorMessage =
                String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
          }

	}
    // end YouTubePlayer.OnInitializedListener implementation
	//////////////////////////////////////////////////////////////////////////////////////////////
	

	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Initialization is retried for this request code whatever the resultCode is.
	    if (requestCode == RECOVERY_DIALOG_REQUEST) {
	      // Retry initialization if user performed a recovery action
	      YouTubePlayerView ytpv = (YouTubePlayerView) findViewById(R.id.youtube_view);
	      ytpv.initialize(DEVELOPER_KEY, this);
	    }
	  }
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// Up returns to the position this video was opened from. When opened from the list
	        	// by date or from search results, both extras are null, so Up returns to that list.
	        	if (position == null) {
	        		finish();
	        		return true;
	        	}
	        	Intent pi = new Intent(PlayVideoActivity.this, PositionActivity.class);
	        	pi.putExtra(PositionActivity.POSITION_NAME, position);
	        	pi.putExtra(PositionActivity.REL_POSITION_NAME, rel_position);
	        	// Both extras go into the Up intent because PositionActivity reads them in
	        	// onCreate to rebuild its list.
	        	NavUtils.navigateUpTo(this, pi);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

}

package com.weldara.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldara.app.data.VideoLibrary;
import com.weldara.app.data.ViewedVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: greeting, library size, three navigation actions and a YouTube subscribe prompt.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	public static final String PREFS_NAME = "GGBJJPrefs";

	/**
	 * Static, so it outlives recreation of this activity (e.g. rotation) and the prompt shows at
	 * most once per process. The saved status limits it across launches.
	 */
	protected static boolean youtube_prompt_done = false;

	/**
	 * One of null, "yes", "no" or "ask_later". It is persisted in onStop.
	 */
	public String youtube_subscribe_status = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// getActionBar exists only from Honeycomb on; the SuppressLint on onCreate relies on this
		// guard.
		if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB) {
			// adds back button to actionbar
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true); 
		}
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		youtube_subscribe_status = settings.getString("youTubeSubscribeStatus",
		    null);

		VideoLibrary vl = VideoLibrary.getVideoLibrary(this);
		
		Context c = getApplicationContext();

		TextView t = (TextView) findViewById(R.id.txtGreeting);
		t.setText(R.string.greeting_text);

		TextView ls_tv = (TextView) findViewById(R.id.txtLibraryStats);
		ls_tv.setText(c.getString(R.string.library_text) + ": "
		    + vl.getNumUniqueVideos() + " " + c.getString(R.string.videos_text));
		
		ListView lv = (ListView) findViewById(R.id.listView1);
        List<String> actions = new ArrayList<String>();
        // List order must match the position checks in onItemClick (0, 1, 2).
        actions.add("Browse by Position  >>");
        actions.add("List all by Date  >>");      
        actions.add("Search by Position   >>");
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.action_item_row, R.id.txtAction, actions);
        lv.setAdapter(aa);
        //enables all items to be clickable
        lv.setOnItemClickListener(this);

		// Prompt only if it hasn't been shown in this process and the user hasn't already answered
		// yes or no.
		if (!youtube_prompt_done
		    && (youtube_subscribe_status == null || youtube_subscribe_status
		        .equals("ask_later"))) {
			// Create and show the dialog box here
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Create Dialog with message:
			builder.setMessage(R.string.youtube_dialog_message).setTitle(
			    R.string.youtube_dialog_title);

			// Add the YES option
			builder.setPositiveButton(R.string.youtube_dialog_yes_option,
			    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User accepted so send him to the YouTube channel;
						// the status is saved in onStop()
						youtube_subscribe_status = "yes";
						// Passes null because followOnYouTube never reads its View argument.
						followOnYouTube(null);
					}
			    });
			// Add the NO option
			builder.setNegativeButton(R.string.youtube_dialog_no_option,
			    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User is not interested in following us on YouTube so
						// don't show this again
						youtube_subscribe_status = "no";
					}
			    });
			// Add the ASK LATER option
			builder.setNeutralButton(
			    R.string.youtube_dialog_ask_me_later_option,
			    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User isn't sure, so ask again next time
						youtube_subscribe_status = "ask_later";
					}
			    });

			AlertDialog dialog = builder.create();
			dialog.show();
			// Set when the dialog is shown, not when a button is pressed, so dismissing it without
			// a choice still stops it from reappearing until the process restarts.
			youtube_prompt_done = true;
		}

		// retrieve ViewedVideoList so that it's populated and ready when needed
		ViewedVideoList.getViewedVideoList(this);
	}
	
	@Override 
	protected void onStop(){
	   super.onStop();

	  // We need an Editor object to make preference changes.
	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = settings.edit();
	  // A null status is written as null, which SharedPreferences treats as removing the key, so
	  // the prompt may appear again on a later launch.
	  editor.putString("youTubeSubscribeStatus", youtube_subscribe_status);

	  // Commit the edits!
	  editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the menu visible.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.action_about:
	        	Intent i = new Intent(MainActivity.this, AboutActivity.class);
		    	startActivity(i);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * The View parameter matches the signature android:onClick handlers need.
	 */
	public void followOnYouTube(View v) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(getString(R.string.ggbjj_youtube_http_uri)));
		startActivity(i);
	}

	public void followOnTwitter(View v) {

		// Any exception here falls back to the http URI, not only a missing app. If the fallback
		// also has no handler, its exception propagates.
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getString(R.string.ggbjj_twitter_uri)));
			startActivity(i);
		}
		catch (Exception e) {
			// The above intent will fail if the user doesn't have the Twitter app, but will then trigger the transferal
			// of the intent to the built-in browser
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getString(R.string.ggbjj_twitter_http_uri)));
			startActivity(i);
		}

	}

	public void followOnFacebook(View v) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getString(R.string.ggbjj_facebook_uri)));
			startActivity(i);
		}
		catch (Exception e) {
			// The above intent will fail if the user doesn't have the Facebook app, but will then trigger the transferal
			// of the intent to the built-in browser
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getString(R.string.ggbjj_facebook_http_uri)));
			startActivity(i);			
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// be sure to keep this in sync with whenever actions.add() gets changed in onCreate()
		if (position == 0) {
			Intent i = new Intent(this, PositionListActivity.class);
			startActivity(i);
		}
		else if (position == 1) {
			Intent i = new Intent(this, ListAllVideosActivity.class);
			startActivity(i);
		}
		else if (position == 2) {
			Intent i = new Intent(this, PositionSearchActivity.class);
			startActivity(i);
		}				
	}

}

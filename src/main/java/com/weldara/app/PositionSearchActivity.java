/*
 * Lets the user pick a starting position and relative position, shows how many library videos lead
 * from there to each destination, and launches PositionSearchResultsActivity with the chosen
 * criteria. onCreate fills the two from spinners, then update_spin_to runs a library search and
 * rebuilds the destination spinner from the result counts. Both from spinners call update_spin_to
 * again whenever their selection changes. The destination labels carry counts in parentheses,
 * which the search click strips back to a bare name before passing it on.
 */
package com.weldara.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.weldara.app.data.BJJPosition;
import com.weldara.app.data.PositionVideos;
import com.weldara.app.data.VideoLibrary;
import com.weldara.app.data.YouTubeVideo;

import java.util.Hashtable;
import java.util.List;

public class PositionSearchActivity extends Activity
{

    /**
     * Library used by onCreate for the position names and by update_spin_to for the destination
     * counts.
     */
    protected VideoLibrary vl;
    protected Spinner spin_from, spin_from_rel, spin_to;


    @Override
    public void onCreate (Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView (R.layout.activity_position_search);
        setTitle ("Search by Position");

        // The action bar, and with it the up arrow, only exists from Honeycomb on, so older
        // devices skip this call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Get the Video Library
        vl = VideoLibrary.getVideoLibrary(this);

        // Get form widgets
        spin_from = (Spinner) findViewById(R.id.from_position);
        spin_from_rel = (Spinner) findViewById(R.id.from_rel_position);
        spin_to = (Spinner) findViewById (R.id.to_position);

        // Build Rel. Position Spinner Adapter & Set for from_rel. Position Spinner
        ArrayAdapter<CharSequence> rel_pos_adapter = ArrayAdapter.createFromResource (
            this, R.array.rel_position_array, android.R.layout.simple_spinner_dropdown_item);
        spin_from_rel.setAdapter(rel_pos_adapter);

        // Extract array of Position Names (exclude 'misc' position)
        List<PositionVideos> pvl = vl.getPositionVideosList();
        int nv = pvl.size();
        // One slot shorter than the list because the 'misc' position is left out of the choices.
        String[] position_names = new String[nv-1];

        int pnum = 0;
        for (int p=0; p<nv; p++) {
            String posn = pvl.get(p).position.toString();
            if (!posn.equals("misc")) {
                position_names[pnum++] = posn;
            }
        }

        // Create Adapter & Set for spin_from Position Name Spinner
        ArrayAdapter<CharSequence> from_pos_adapter = new ArrayAdapter<CharSequence>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            position_names);
        spin_from.setAdapter(from_pos_adapter);

        // Update the destination Position Spinner
        update_spin_to();

        // Set Item Selected Listeners for Position Spinners
        spin_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A change of either from spinner can change which destinations have videos, so the
            // destination list is recounted.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                update_spin_to();
            }
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        spin_from_rel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                update_spin_to();
            }
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // On SEARCH_BUTTON click: retrieve search parameters and open Search Results Activity
        Button search_button = (Button) findViewById(R.id.search_button);
        search_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Get search parameters
                String from_pos = (String) spin_from.getSelectedItem();
                String from_rel = (String) spin_from_rel.getSelectedItem();

                String to = (String) spin_to.getSelectedItem();
                // Strip the count suffix: for 'mount (3)' indexOf gives 6 and substring(0, 5)
                // yields 'mount', dropping the space too; 'anywhere (5)' becomes 'anywhere' and
                // then null, meaning no destination filter.
                int ti = to.indexOf("(");
                if (ti>0) to = to.substring(0, ti-1);
                if (to.equals("anywhere")) to = null;

                // Construct intent for results activity
                Intent intent = new Intent(PositionSearchActivity.this, PositionSearchResultsActivity.class);
                intent.putExtra(PositionSearchResultsActivity.FROM_POSITION_NAME, from_pos);
                intent.putExtra(PositionSearchResultsActivity.FROM_REL_POSITION_NAME, from_rel);
                intent.putExtra(PositionSearchResultsActivity.TO_POSITION_NAME, to);
                // The destination relative position is never chosen on this screen, so it is
                // always sent as null.
                intent.putExtra(PositionSearchResultsActivity.TO_REL_POSITION_NAME, (String) null);

                // Start Results Activity
                startActivity (intent);
            }
        });
    }

    // Update spin_to Spinner when from spinners change
    protected void update_spin_to() {
        // Compute distribution of to_position for current search
        String from = (String) spin_from.getSelectedItem();
        String from_rel = (String) spin_from_rel.getSelectedItem();

        // Maps each destination key to the number of matching videos that reach it.
        Hashtable<String,Integer> to_hash = new Hashtable<String,Integer>();

        // Only the from criteria are given here, so the counts cover every video starting from the
        // chosen position.
        List<YouTubeVideo> video_list = vl.searchVideos(from, from_rel, null, null, null);
        int nv = video_list.size();
        for (int i=0; i<nv; i++) {
            YouTubeVideo ytv = video_list.get(i);
            BJJPosition to_pos = ytv.end_position;
            String ttype = ytv.type;
            String to_key;
            // Submissions are grouped under the single key 'submission' whatever their end
            // position; other videos without an end position are skipped and counted nowhere, not
            // even in the 'anywhere' total.
            if (ttype.equals("submission")) {
                to_key = ttype;
            }
            else if (to_pos != null && to_pos.position != null) {
                to_key = to_pos.position;
            } else {
                continue;
            }

            Integer count = to_hash.get(to_key);
            if (count == null) {
                count = 1;
            } else {
                count = count + 1;
            }
            to_hash.put(to_key, count);
        }

        // Extract array of position codes from Hashtable data
        String[] keys = to_hash.keySet().toArray(new String[0]);
        int nk = keys.length;

        // Extract the button and disable if there are no videos
        Button search_button = (Button) findViewById(R.id.search_button);

        // Build array of Spinner options (including overall count)
        String[] options = new String[nk+1];

        // Empty results leave a single placeholder option and disable the search button, so no
        // search can start from it.
        if (nk == 0) {
            // No matching videos
            options[0] = "no matching videos found";

            search_button.setEnabled(false);
        } else {
            int n_videos = 0;
            for (int k=0; k<nk; k++) {
                Integer count = to_hash.get(keys[k]);
                options[k+1] = keys[k] + " (" + count.toString() + ")";

                n_videos += count.intValue();
            }

            // The first option totals the per-key counts; with 3 videos to 'mount' and 2
            // submissions it reads 'anywhere (5)'.
            options[0] = "anywhere (" + n_videos + ")";

            search_button.setEnabled(true);
        }

        // Create Adapter & Set for spin_to Position Spinner
        ArrayAdapter<CharSequence> to_pos_adapter = new ArrayAdapter<CharSequence>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            options);
        // A new adapter is built on every call, so the destination choice starts over at the first
        // entry.
        spin_to.setAdapter(to_pos_adapter);
    }
}

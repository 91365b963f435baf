/*
 * Keeps the set of video ids the user has opened, persisted as one id per line in a private app
 * directory. The single shared instance loads that file on first use, creating an empty one if
 * none exists. After that, it answers lookups from memory and appends each newly marked id to the
 * file.
 */
package com.weldara.app.data;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

public class ViewedVideoList {
    
    protected static ViewedVideoList vvl = null;

    protected static String VIEWED_VIDEO_DIR = "ggbjj_user_data";
    protected static String VIEWED_VIDEO_FILE = "viewed-videos.txt";

    protected Hashtable<String, Boolean> viewed_videos = null;
    protected File vv_file = null;


    /**
     * The activity is used only here, on the first getViewedVideoList call, to locate the file;
     * later calls reuse the instance.
     */
    private ViewedVideoList(Activity activity) {
        viewed_videos = new Hashtable<String, Boolean>();
        loadViewedVideoList(activity);
    }

    public static ViewedVideoList getViewedVideoList(Activity activity) {
        if (vvl == null) {
            vvl = new ViewedVideoList(activity);
        }
        return vvl;
    }

    
    private void loadViewedVideoList(Activity activity) {
        boolean file_exists = true;
        
        File vv_dir = activity.getApplicationContext().getDir(ViewedVideoList.VIEWED_VIDEO_DIR, 
                Context.MODE_PRIVATE);
        vv_file = new File(vv_dir, ViewedVideoList.VIEWED_VIDEO_FILE);
        
        // Each non-empty line becomes a key, so an id repeated in the file collapses into one
        // entry.
        try (BufferedReader br = new BufferedReader(new FileReader(vv_file))) {
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.length() > 0) {
                    viewed_videos.put(line, Boolean.TRUE);
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file is recorded so that an empty one is created below; other read errors
            // are only printed.
            file_exists = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (!file_exists) {
            // Create an empty list file.
            try {
                FileWriter file_writer = new FileWriter(vv_file);
                file_writer.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    
    public void markVideoViewed(String youtube_id) {
        viewed_videos.put(youtube_id, Boolean.TRUE);
        try {
            // Opens in append mode, so marking an already-viewed id writes another line; on
            // reload, that line merges with the earlier one.
            FileWriter fw = new FileWriter(vv_file, true);
            fw.write(youtube_id + "\n");
            fw.flush();
            fw.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }


    public boolean wasVideoViewed(String youtube_id) {
        Boolean b = viewed_videos.get(youtube_id); 
        // Only presence is checked, since every stored value is TRUE.
        return b != null;
    }

}

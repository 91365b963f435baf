/*
 * Holds every video loaded from the bundled JSON asset and two indexes over them. The first index
 * maps a position and type key to that type's videos; the second maps a position to its technique
 * type groups. The single shared instance is built on first request, which parses the asset
 * through GSONVideoFileParser; the parser calls addVideo for each video, and addVideo fills both
 * indexes. The query methods then read these structures, and some of them sort the stored lists in
 * place.
 */
package com.weldara.app.data;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class VideoLibrary {
    
    /**
     * The shared instance, built by the first getVideoLibrary call and kept for the life of the
     * process.
     */
    protected static VideoLibrary library = null;

    protected List<YouTubeVideo> videos = null;

    /**
     * Keyed by start position string plus type, one TechniqueTypeVideos per distinct key.
     */
    protected Hashtable<BJJTechniqueType, TechniqueTypeVideos> techniques = null;
    /**
     * Each list holds every TechniqueTypeVideos whose key has this position, each of them once.
     * The same objects appear in the techniques table, so both views show the same video lists.
     */
    protected Hashtable<BJJPosition, List<TechniqueTypeVideos>> positions = null;

    private VideoLibrary(Activity activity) {
        this.videos = new ArrayList<YouTubeVideo>();
        this.positions = new Hashtable<BJJPosition, List<TechniqueTypeVideos>>();
        this.techniques = new Hashtable<BJJTechniqueType, TechniqueTypeVideos>(); 
        loadVideos(activity);       
    }

    /**
     * The activity is used only on the first call to reach the assets; later calls ignore it and
     * return the existing instance.
     */
    public static VideoLibrary getVideoLibrary(Activity activity) {
        if (library == null) {
            System.err.println("initializing video library");
            library = new VideoLibrary(activity);
        }
        return library;
    }

    
    /**
     * Appends the video to the group for its key, creating the group on first use, and links a new
     * group into its position's list exactly once. For example, three videos with equal start
     * position and type produce one group with num_videos 3, and one entry in the position's list.
     */
    private void associateVideoWithBJJTechniqueType(YouTubeVideo v, BJJTechniqueType tt) {

        boolean new_technique_list = false;
        TechniqueTypeVideos ttv = this.techniques.get(tt);
        if (ttv == null) {     // No techniques of this type yet.
            new_technique_list = true;
            List<YouTubeVideo> vl = new ArrayList<YouTubeVideo>();
            ttv =  new TechniqueTypeVideos(tt.type, tt.position, vl);
            this.techniques.put(tt, ttv);
        } 
        ttv.videos.add(v);
        // The group was built with an empty list, so its count started at 0 and must be raised
        // here to match the list.
        ttv.num_videos++;

        List<TechniqueTypeVideos> ttv_list = this.positions.get(tt.position);
        if (ttv_list == null) {
            ttv_list = new ArrayList<TechniqueTypeVideos>();
            this.positions.put(tt.position, ttv_list);
        }
        // Only a newly created group is linked; an existing group is already in the list, and
        // adding it again would count it twice.
        if (new_technique_list) {
            ttv_list.add(ttv);  // Associate technique type with position.
        }

    }

    
    /**
     * Every call adds to the flat list, even for a video whose id is already present, and the
     * video is indexed by its start position only.
     */
    protected void addVideo(YouTubeVideo v) {
        this.videos.add(v);
        associateVideoWithBJJTechniqueType(v, new BJJTechniqueType(v.start_position, v.type));
    }
    

    
    private void loadVideos(Activity activity) {

        
        AssetManager am = activity.getAssets();
        InputStream fis = null;
        try {
            // Reads the JSON file from the app's assets; if opening fails, the trace is printed
            // and the parser is still run.
            fis = am.open("video-list.json");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        GSONVideoFileParser gfp = new GSONVideoFileParser(fis, this);
        gfp.parse();
        
    }


    /**
     * Builds one summary per position, with its group count and the sum of its groups' video
     * counts, and returns the summaries sorted by video count.
     */
    public List<PositionVideos> getPositionVideosList() {
        
        List<PositionVideos> pl = new ArrayList<PositionVideos>();

        Enumeration<BJJPosition> keys = this.positions.keys();
        while (keys.hasMoreElements()) {
            BJJPosition position = keys.nextElement();
            List<TechniqueTypeVideos> tl = this.positions.get(position);
            int ntt = tl.size();
            int nv = 0;
            for (int i = 0; i < ntt; i++) {
                TechniqueTypeVideos ttv = tl.get(i);
                nv += ttv.num_videos;
            }
            PositionVideos pv = new PositionVideos(position, ntt, nv);
            pl.add(pv);
        }
        
        Collections.sort(pl, new Comparator<PositionVideos>() {
            @Override
            public int compare(PositionVideos pv1, PositionVideos pv2) {
                // Orders by video count, largest first; for example, counts 3 and 7 put the 7
                // first. Ties return 0, so the sort keeps their Hashtable enumeration order.
                return pv1.num_videos == pv2.num_videos ? 0 : pv1.num_videos < pv2.num_videos ? 1 : -1;
            }
        });

        return pl;

    }

    /*
     * Get all the technique types we have for a given position.
     */
    public List<TechniqueTypeVideos> getTechniqueTypesListForPosition(BJJPosition position) {
        // The stored list itself is sorted by type name, so the new order persists in the library.
        List<TechniqueTypeVideos> ttvl = this.positions.get(position);

        Collections.sort(ttvl, new Comparator<TechniqueTypeVideos>() {
                public int compare(TechniqueTypeVideos v1, TechniqueTypeVideos v2) {
                    return v1.name.compareTo(v2.name);
                }
            });
        return ttvl;
    }
    
    
    /*
     * Get all the videos associated for a particular
     * position/technique list.
     */
    public List<YouTubeVideo> getVideosForPositionAndTechniqueType(BJJPosition position, String type) {
        BJJTechniqueType tt = new BJJTechniqueType(position, type);
        // Looks up the group with an equal position string and type, then sorts its stored list by
        // title in place and returns that same list.
        TechniqueTypeVideos ttv = this.techniques.get(tt);
        
        Collections.sort(ttv.videos, new Comparator<YouTubeVideo>() {
            public int compare(YouTubeVideo v1, YouTubeVideo v2) {
                return v1.title.compareTo(v2.title);
            } });
        return ttv.videos;
    }



    
    
    /*
     * This is an exhaustive search - note that any of the params can be
     * null, meaning 'any' for that field.
     */
    public List<YouTubeVideo> searchVideos(String from_pos, String from_pos_rel,
            String to_pos, String to_pos_rel, String to_category) {

        // Scans every video in load order. A null criterion matches anything. When a video's
        // position is null, only null criteria for that side match it. All three checks must pass
        // for a video to be included.
        List<YouTubeVideo> results = new ArrayList<YouTubeVideo>();
        int nv = videos.size();
        for (int i = 0; i < nv; i++) {
            YouTubeVideo v = videos.get(i);
            BJJPosition start_pos = v.start_position;
            BJJPosition end_pos = v.end_position;
            boolean video_matches = true;

            if (start_pos != null) {
                // Once the position string differs, the relative position is not checked, because
                // the video is already excluded.
                if (from_pos != null && (!(from_pos.equals(start_pos.position)))) {
                    video_matches = false;
                } else {
                    if (from_pos_rel != null && (
                            !(from_pos_rel.equals(start_pos.rel_position)))) {
                        video_matches = false;
                    }
                }
            } else {
                if (from_pos != null || from_pos_rel != null) { video_matches = false; }
            }

            if (end_pos != null) {
                if (to_pos != null && (!(to_pos.equals(end_pos.position)))) {
                    video_matches = false;
                } else {
                    if (to_pos_rel != null && (
                            !(to_pos_rel.equals(end_pos.rel_position)))) {
                        video_matches = false;
                    }
                }
            } else {
                if (to_pos != null || to_pos_rel != null) { video_matches = false; }
            }

            // The category criterion is compared against the video's type, which came from the
            // file's category member.
            if (to_category != null && (!(to_category.equals(v.type)))) {
                video_matches = false;
            }

            if (video_matches) {
                results.add(v);
            }
        }
        return results;
    }

    
    /**
     * Counts each addVideo call, because the flat list is not checked for duplicate ids.
     */
    public int getNumUniqueVideos() {
        return videos.size();
    }

    public String toString() {
        return "VideoLibrary[" + (videos == null ? "0" : videos.size()) + "]";
    }
}

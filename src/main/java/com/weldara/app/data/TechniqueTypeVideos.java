/*
 * Holds the videos of one technique type at one position, with a separate count. VideoLibrary
 * creates an instance with an empty list and appends to it, raising the count itself. The parcel
 * form is the name, the count, then each video in order.
 */
package com.weldara.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TechniqueTypeVideos {

    public String name;
    public BJJPosition position;
    public int num_videos;
    public List<YouTubeVideo> videos;

    public TechniqueTypeVideos(String name, BJJPosition position, List<YouTubeVideo> videos) {
        this.name = name;
        this.position = position;
        this.videos = videos;
        // The count is taken from the list once, here. VideoLibrary keeps it in step by
        // incrementing it on every append.
        this.num_videos = videos.size();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The position is not written, so a copy rebuilt by the private constructor has a null
        // position.
        out.writeString(this.name);
        out.writeInt(this.num_videos);
        for (int i = 0; i < this.videos.size(); i++) {
            YouTubeVideo v = this.videos.get(i);
            v.writeToParcel(out, flags);
        }
    }

    public static final Parcelable.Creator<TechniqueTypeVideos> CREATOR = new Parcelable.Creator<TechniqueTypeVideos>() {
      
        public TechniqueTypeVideos createFromParcel(Parcel in) {
            return new TechniqueTypeVideos(in);
        }
        
        public TechniqueTypeVideos[] newArray(int size) {
            return new TechniqueTypeVideos[size];
        }
    };

    /**
     * Reads the name and the count, then reads that many videos through YouTubeVideo.CREATOR.
     */
    private TechniqueTypeVideos(Parcel in) {
        this.name = in.readString();
        this.num_videos = in.readInt();
        this.videos = new ArrayList<YouTubeVideo>();
        for (int i = 0; i < this.num_videos; i++) {
            YouTubeVideo v = YouTubeVideo.CREATOR.createFromParcel(in);
            videos.add(v);
        }
        
    }

	public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("TechniqueType " + this.name + " (" + this.num_videos + " video(s))\n");

        return sb.toString();
	}

}

/*
 * Groups a list of videos under a calendar year and keeps a count beside the list. The parcel form
 * is the year, then the count, then each video's own parcel form in list order. The private
 * constructor reads back exactly that many videos.
 */
package com.weldara.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CalendarYearVideos {

    public int year;
    public List<YouTubeVideo> videos;
    public int num_videos;

    public CalendarYearVideos(int year, List<YouTubeVideo> videos) {
        this.year = year;
        this.videos = videos;
        // The count is taken from the list once, here; later changes to the list do not update it.
        this.num_videos = videos.size();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.year);
        // The count written here is what the reading constructor uses to decide how many videos to
        // read back.
        out.writeInt(this.num_videos);
        for (int i = 0; i < this.videos.size(); i++) {
            YouTubeVideo v = this.videos.get(i);
            v.writeToParcel(out, flags);
        }
    }

    public static final Parcelable.Creator<CalendarYearVideos> CREATOR = new Parcelable.Creator<CalendarYearVideos>() {
      
        public CalendarYearVideos createFromParcel(Parcel in) {
            return new CalendarYearVideos(in);
        }
        
        public CalendarYearVideos[] newArray(int size) {
            return new CalendarYearVideos[size];
        }
    };

    /**
     * Reads year and count in the order written, then rebuilds the list by calling
     * YouTubeVideo.CREATOR once per counted video.
     */
    private CalendarYearVideos(Parcel in) {
        this.year = in.readInt();
        this.num_videos = in.readInt();
        this.videos = new ArrayList<YouTubeVideo>();
        for (int i = 0; i < this.num_videos; i++) {
            YouTubeVideo v = YouTubeVideo.CREATOR.createFromParcel(in);
            this.videos.add(v);
        }
    }

	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CalendarYear " + this.year + " - " + this.num_videos + "video(s)\n");
        return sb.toString();

	}

}

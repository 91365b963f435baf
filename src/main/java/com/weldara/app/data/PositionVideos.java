/*
 * Summarises one position for a listing: the position together with how many technique types and
 * videos fall under it. VideoLibrary.getPositionVideosList fills in the counts. The parcel form is
 * the embedded position followed by the two counts.
 */
package com.weldara.app.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PositionVideos {

    public BJJPosition position;

    /**
     * Number of distinct technique types filed under this position.
     */
    public int num_technique_types;

    /**
     * Sum of the video counts across those technique types.
     */
    public int num_videos;

    public PositionVideos(BJJPosition position, int num_technique_types, int num_videos) {
        this.position = position;
        this.num_technique_types = num_technique_types;
        this.num_videos = num_videos;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The write order of position, type count and video count must match the private
        // constructor below.
        this.position.writeToParcel(out, flags);
        out.writeInt(this.num_technique_types);
        out.writeInt(this.num_videos);
    }

    public static final Parcelable.Creator<PositionVideos> CREATOR = new Parcelable.Creator<PositionVideos>() {
      
        public PositionVideos createFromParcel(Parcel in) {
            return new PositionVideos(in);
        }
        
        public PositionVideos[] newArray(int size) {
            return new PositionVideos[size];
        }
    };

    private PositionVideos(Parcel in) {
        this.position = BJJPosition.CREATOR.createFromParcel(in);
        this.num_technique_types = in.readInt();
        this.num_videos = in.readInt();
    }


	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Position " + this.position.toString() + " " + this.num_technique_types + " technique type(s)");
        return sb.toString();
	}
}

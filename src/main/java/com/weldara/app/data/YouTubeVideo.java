/*
 * Represents one catalogue video with its id, text, thumbnails, publish time, type, start and end
 * positions, and aliases, and can be passed between Android components as a parcel. The parcel
 * layout is a fixed sequence of fields that writeToParcel and the private constructor must walk in
 * the same order. Identity is the id alone.
 */
package com.weldara.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YouTubeVideo implements Parcelable {

    public String id;
    public String title;

    public String thumbnail_default_url;
    public String thumbnail_medium_url;
    public String thumbnail_high_url;

    public String description;
    public Date published_at;

    public String type;

    public BJJPosition start_position;
    public BJJPosition end_position;

    public List<String> aliases;

    public int describeContents() {
        return 0;
    }


    /**
     * The field order here is the wire format: id, title, three thumbnail urls, description, date
     * text, type, start and end positions, alias count, and then the aliases.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.title);
        out.writeString(this.thumbnail_default_url);
        out.writeString(this.thumbnail_medium_url);
        out.writeString(this.thumbnail_high_url);
        out.writeString(this.description);
        // The date travels as its toString text rather than a number, and the private constructor
        // parses it back.
        out.writeString(this.published_at.toString());
        out.writeString(this.type);
        this.start_position.writeToParcel(out, flags);
        this.end_position.writeToParcel(out, flags);
        // The count comes before the aliases so the reader knows how many strings to read.
        out.writeInt(this.aliases.size());
        for (int i = 0; i < this.aliases.size(); i++) {
            String alias = this.aliases.get(i);
            out.writeString(alias);
        }
    }

    public static final Parcelable.Creator<YouTubeVideo> CREATOR = new Parcelable.Creator<YouTubeVideo>() {
      
        public YouTubeVideo createFromParcel(Parcel in) {
            return new YouTubeVideo(in);
        }
        
        public YouTubeVideo[] newArray(int size) {
            return new YouTubeVideo[size];
        }
    };




    public YouTubeVideo(String id, String title, String thumbnail_default_url, 
           String thumbnail_medium_url, String thumbnail_high_url, 
           String description, Date published_at, String type, 
           BJJPosition start_position, BJJPosition end_position, List<String> aliases) {
        this.id = id;
        this.title = title;
        this.thumbnail_default_url = thumbnail_default_url;
        this.thumbnail_medium_url = thumbnail_medium_url;
        this.thumbnail_high_url = thumbnail_high_url;
        this.description = description;
        this.published_at = published_at;
        this.type = type;
        this.start_position = start_position;
        this.end_position = end_position;
        this.aliases = aliases;
    }
    
    /*
     * Private constructor for Parcelable.CREATOR
     */
    private YouTubeVideo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.thumbnail_default_url = in.readString();
        this.thumbnail_medium_url = in.readString();
        this.thumbnail_high_url = in.readString();
        this.description = in.readString();
        // The date was written in Date.toString() form.
        String published_at_str = in.readString();
        try {
            // The pattern and US locale correspond to the form Date.toString produces. If parsing
            // fails, published_at becomes null instead of throwing an exception.
            this.published_at = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(published_at_str);
        } catch (ParseException e) {
            this.published_at = null;
        }
        this.type = in.readString();
        // Each position is read in its own two-string form, start first, matching the write order.
        this.start_position = BJJPosition.CREATOR.createFromParcel(in);
        this.end_position = BJJPosition.CREATOR.createFromParcel(in);
        int n_aliases = in.readInt();
        // The list is presized to the alias count that was read from the parcel.
        this.aliases = new ArrayList<String>(n_aliases);
        for (int i = 0; i < n_aliases; i++) {
            this.aliases.add(in.readString());
        }
    }

    public String toString() {
        return "Video " + title + "/" + id;
    }

    /**
     * Only the id is compared, so two objects with equal ids are equal even if their other fields
     * differ; hashCode uses the same field.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && (o instanceof YouTubeVideo)) {
            YouTubeVideo ytv = (YouTubeVideo)o;
            result = ytv.id.equals(this.id);
        }
        return result;
    }
    
    public int hashCode() {
        return this.id.hashCode();
    }
}

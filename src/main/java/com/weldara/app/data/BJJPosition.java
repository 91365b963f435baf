/*
 * Carries a grappling position name plus a relative qualifier and moves it across Android parcels.
 * Only the position string takes part in equality, hashing and display, so two instances that
 * differ only in rel_position count as the same position.
 */
package com.weldara.app.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BJJPosition implements Parcelable {

    public String position;
    public String rel_position;

    public BJJPosition(String position, String rel_position) {
        this.position = position;
        this.rel_position = rel_position;
    }
    
    /*
     * Private constructor for CREATOR.
     */
    private BJJPosition(Parcel in) {
        this.position = in.readString();
        this.rel_position = in.readString();
    }

    
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) { 
        // The order of the two strings here must match the private constructor, which reads
        // position first and then rel_position.
        out.writeString(this.position);
        out.writeString(this.rel_position);
    }

    public static final Parcelable.Creator<BJJPosition> CREATOR = new Parcelable.Creator<BJJPosition>() {
      
        public BJJPosition createFromParcel(Parcel in) {
            return new BJJPosition(in);
        }
        
        public BJJPosition[] newArray(int size) {
            return new BJJPosition[size];
        }
    };


    /**
     * Compares only the position string, so rel_position is ignored; this is the rule the
     * Hashtable keys in VideoLibrary rely on.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && (o instanceof BJJPosition)) {
            BJJPosition op = (BJJPosition)o;
            result = op.position.equals(this.position);
        }
        return result;
    } 

    public int hashCode() {
        // Hashes the same single field that equals compares, so equal objects always hash equally.
        return this.position.hashCode();
    }

    public String toString() {
        return this.position;
    }
}

/*
 * Pairs a start position with a technique type string and serves as the lookup key into
 * VideoLibrary's technique table. Parceling embeds the position's own parcel form first, followed
 * by the type string.
 */
package com.weldara.app.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BJJTechniqueType implements Parcelable {
   String type;
   BJJPosition position;

   BJJTechniqueType(BJJPosition position, String type) {
       this.position = position;
       this.type = type;
   }
   
   private BJJTechniqueType(Parcel in) {
       // Reads the embedded position before the type string, which is the order writeToParcel
       // writes them in.
       this.position = BJJPosition.CREATOR.createFromParcel(in);
       this.type = in.readString();
   }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        this.position.writeToParcel(out, flags);
        out.writeString(this.type);
    }

    public static final Parcelable.Creator<BJJTechniqueType> CREATOR = new Parcelable.Creator<BJJTechniqueType>() {
      
        public BJJTechniqueType createFromParcel(Parcel in) {
            return new BJJTechniqueType(in);
        }
        
        public BJJTechniqueType[] newArray(int size) {
            return new BJJTechniqueType[size];
        }
    };

   public boolean equals(Object o) {
       boolean result = false;
       if (o != null && (o instanceof BJJTechniqueType)) {
           BJJTechniqueType ot = (BJJTechniqueType)o;
           // Two keys match only when both the position (compared by its position string) and the
           // type string are equal.
           if (ot.position.equals(this.position) && ot.type.equals(this.type)) {
               result = true;
           }
       }
       return result;
   } 

   public int hashCode() {
       // Each half is truncated by integer division before adding. For example, hashes 7 and 9
       // give 3 + 4 = 7, and -7 gives -3. Equal keys still produce equal sums.
       return (this.position.hashCode() / 2) + (this.type.hashCode() / 2);
   }




}

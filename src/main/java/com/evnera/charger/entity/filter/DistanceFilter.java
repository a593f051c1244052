/*
 * Holds one integer filter value under a key and always reports itself as a CONTINUE filter, so
 * FilterFormate renders it as key=number. Parceling writes the type code, the key and the value in
 * that order. The Creator reads the same three fields back but drops the type code, because the
 * constructor sets CONTINUE on every instance it builds.
 */
package com.evnera.charger.entity.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnera.charger.interfaces.IFilter;

public class DistanceFilter implements Parcelable, IFilter {

    private final String key;
    private       int    distance;
    private       TYPE   type;

    public DistanceFilter(final String key, final int value) {
        this.key = key;
        this.distance = value;
        type = TYPE.CONTINUE;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return distance;
    }

    @Override
    public TYPE getValueType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, final int i) {
        // The type code goes first so that UnionFilter's Creator can read it and pick the field
        // layout that follows.
        parcel.writeInt(type.getIntVal());
        parcel.writeString(key);
        parcel.writeInt(distance);
    }

    public static final Creator<DistanceFilter> CREATOR = new Creator<DistanceFilter>() {
        @Override
        public DistanceFilter createFromParcel(Parcel parcel) {
            // Read only to move past the type code; the order of these reads must match
            // writeToParcel.
            @SuppressWarnings("unused")
            int type = parcel.readInt();
            String key = parcel.readString();
            int val = parcel.readInt();
            return new DistanceFilter(key, val);
        }

        @Override
        public DistanceFilter[] newArray(int i) {
            return new DistanceFilter[i];
        }
    };
}

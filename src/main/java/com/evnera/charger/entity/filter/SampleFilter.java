/*
 * Holds a key and a list of strings and reports itself as a SAMPLE filter, which FilterFormate
 * renders as one semicolon-joined, URL-encoded parameter. Parceling writes the type code, the key
 * and the list in that order. The Creator reads the type code only to move past it and then
 * rebuilds the key and the list.
 */
package com.evnera.charger.entity.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnera.charger.interfaces.IFilter;

import java.util.List;

public class SampleFilter implements Parcelable, IFilter {

    private       String key;
    private       List<String> vallist;
    private final TYPE type = TYPE.SAMPLE;

    public SampleFilter(String key, List<String> vallist) {
        this.key = key;
        this.vallist = vallist;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return vallist;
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
        parcel.writeInt(type.getIntVal());
        parcel.writeString(key);
        parcel.writeStringList(vallist);
    }

    public static final Creator<SampleFilter> CREATOR = new Creator<SampleFilter>() {
        @Override
        public SampleFilter createFromParcel(Parcel parcel) {
            @SuppressWarnings("unused")
            int filterType = parcel.readInt();
            String key = parcel.readString();
            // createStringArrayList returns null when a null list was written, and FilterFormate
            // then emits no parameter for this filter.
            List<String> strList = parcel.createStringArrayList();
            return new SampleFilter(key, strList);
        }

        @Override
        public SampleFilter[] newArray(int i) {
            return new SampleFilter[i];
        }
    };
}

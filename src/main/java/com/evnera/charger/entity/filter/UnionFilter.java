/*
 * Groups filters into an ordered list that FilterFormate walks by index to build query parameters.
 * The union has no key, value or type of its own and returns null for all three. Parceling writes
 * the child count and then lets each child write itself. Every child must therefore be Parcelable
 * and write a type code, a key and a value in that order, as SampleFilter and DistanceFilter do.
 * The Creator reads each type code to choose the layout: SAMPLE becomes a SampleFilter, and any
 * other type becomes a DistanceFilter.
 */
package com.evnera.charger.entity.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnera.charger.interfaces.IFilter;
import com.evnera.charger.interfaces.FilterContainer;

import java.util.ArrayList;
import java.util.List;

public class UnionFilter implements Parcelable, IFilter, FilterContainer {

    private List<IFilter> filterList = new ArrayList<>();

    public void addFilter(IFilter filter) {
        filterList.add(filter);
    }

    public void removeFilter(IFilter filter) {
        // List.remove drops the first element that equals the argument; the filter classes here
        // don't override equals, so this matches by identity.
        filterList.remove(filter);
    }

    @Override
    public int getFilterCount() {
        return filterList.size();
    }

    @Override
    public IFilter getFilter(int index) {
        return filterList.get(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, final int i) {
        int size = filterList.size();
        // The count is written first so the Creator knows how many type, key and value groups to
        // read back.
        parcel.writeInt(size);
        for (int k = 0; k < size; k++) {
            ((Parcelable) filterList.get(k)).writeToParcel(parcel, i);
        }
    }

    public static final Creator<UnionFilter> CREATOR = new Creator<UnionFilter>() {
        @Override
        public UnionFilter createFromParcel(Parcel parcel) {
            UnionFilter filter = new UnionFilter();
            int size = parcel.readInt();
            for (int k = 0; k < size; k++) {
                TYPE type = TYPE.ofInt(parcel.readInt());
                String key = parcel.readString();
                // The branch must mirror the child's writeToParcel layout: a string list for
                // SAMPLE, otherwise one int.
                if (type == TYPE.SAMPLE) {
                    List<String> values = parcel.createStringArrayList();
                    filter.addFilter(new SampleFilter(key, values));
                } else {
                    int val = parcel.readInt();
                    filter.addFilter(new DistanceFilter(key, val));
                }
            }

            return filter;
        }

        @Override
        public UnionFilter[] newArray(int i) {
            return new UnionFilter[i];
        }
    };

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public TYPE getValueType() {
        return null;
    }
}

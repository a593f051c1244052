/*
 * Parcelable holder of one city: id, parent id, name, adcode and coordinates. writeToParcel and
 * CREATOR must keep the same field order. Swapping two longs or two doubles would not fail; it
 * would silently mix up the values.
 */
package com.evnera.charger.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of the city picker. A top-level city has parent 0; a child's parent is its group's id.
 */
public class City implements Parcelable {

    private long id;
    private long parent;
    private String name;
    /**
     * Kept as text; nothing here checks its form.
     */
    private String adcode;
    /**
     * Latitude and longitude are plain doubles with no range check.
     */
    private double lat;
    private double lng;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(parent);
        parcel.writeString(name);
        parcel.writeString(adcode);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
    }

    /**
     * Android finds this public static CREATOR field by name, so it must stay as declared.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {

        @Override
        public City createFromParcel(Parcel parcel) {
            // Fields are filled through the setters in write order.
            City item = new City();
            item.setId(parcel.readLong());
            item.setParent(parcel.readLong());
            item.setName(parcel.readString());
            item.setAdcode(parcel.readString());
            item.setLat(parcel.readDouble());
            item.setLng(parcel.readDouble());
            return item;
        }

        @Override
        public City[] newArray(int i) {
            return new City[i];
        }
    };
}

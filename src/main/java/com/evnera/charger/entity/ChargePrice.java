/*
 * Parcelable holder of one price period: two time strings and two prices. writeToParcel and
 * CREATOR must write and read the four fields in the same order. A field added to one must be
 * added to the other at the same position, or every value read after it shifts.
 */
package com.evnera.charger.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One period of a pile's price list ("pricelist"): electricity and service price per kWh from
 * starttime to endtime. ChargePipe writes a list of these into its parcel.
 */
public class ChargePrice implements Parcelable {

    /**
     * Times are kept as given strings; nothing here parses or compares them.
     */
    private String starttime;
    private String endtime;
    private double chargingprice;
    private double serviceprice;

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public double getChargingprice() {
        return chargingprice;
    }

    public void setChargingprice(double chargingprice) {
        this.chargingprice = chargingprice;
    }

    public double getServiceprice() {
        return serviceprice;
    }

    public void setServiceprice(double serviceprice) {
        this.serviceprice = serviceprice;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is starttime, endtime, chargingprice, serviceprice; createFromParcel reads back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(starttime);
        parcel.writeString(endtime);
        parcel.writeDouble(chargingprice);
        parcel.writeDouble(serviceprice);
    }

    /**
     * Android finds the Parcelable creator through this public static field named CREATOR, so its
     * name and modifiers must stay.
     */
    public static final Parcelable.Creator<ChargePrice> CREATOR = new Parcelable.Creator<ChargePrice>() {

        @Override
        public ChargePrice createFromParcel(Parcel parcel) {
            // Rebuilt through the setters from the default constructor, so no constructor with
            // arguments is needed.
            ChargePrice item = new ChargePrice();
            item.setStarttime(parcel.readString());
            item.setEndtime(parcel.readString());
            item.setChargingprice(parcel.readDouble());
            item.setServiceprice(parcel.readDouble());
            return item;
        }

        @Override
        public ChargePrice[] newArray(int i) {
            return new ChargePrice[i];
        }
    };
}

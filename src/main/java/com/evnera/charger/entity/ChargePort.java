/*
 * Holds the values of one charging port and writes them to an Android Parcel and reads them back,
 * so a port can travel alone or inside ChargePipe's port list. writeToParcel and
 * CREATOR.createFromParcel go through the nine fields in the same order: strings, ints and one
 * double. The reader fills a new object through the setters.
 */
package com.evnera.charger.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargePort implements Parcelable {

    private String portid;
    private String pipeid;
    private int portstatus;
    private int portchargestatus;
    private double power;
    private String adaptertype;
    private String gundes;
    private int currentsoc;
    private int portnum;

    public String getPortid() {
        return portid;
    }

    public void setPortid(String portid) {
        this.portid = portid;
    }

    public String getPipeid() {
        return pipeid;
    }

    public void setPipeid(String pipeid) {
        this.pipeid = pipeid;
    }

    public int getPortstatus() {
        return portstatus;
    }

    public void setPortstatus(int portstatus) {
        this.portstatus = portstatus;
    }

    public int getPortchargestatus() {
        return portchargestatus;
    }

    public void setPortchargestatus(int portchargestatus) {
        this.portchargestatus = portchargestatus;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public String getAdaptertype() {
        return adaptertype;
    }

    public void setAdaptertype(String adaptertype) {
        this.adaptertype = adaptertype;
    }

    public String getGundes() {
        return gundes;
    }

    public void setGundes(String gundes) {
        this.gundes = gundes;
    }

    public int getCurrentsoc() {
        return currentsoc;
    }

    public void setCurrentsoc(int currentsoc) {
        this.currentsoc = currentsoc;
    }

    public int getPortnum() {
        return portnum;
    }

    public void setPortnum(int portnum) {
        this.portnum = portnum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here must match the reads in createFromParcel one for one. ChargePipe
        // embeds ports with writeTypedList, so a mismatch here would also corrupt the price list
        // that ChargePipe reads after its port list.
        parcel.writeString(portid);
        parcel.writeString(pipeid);
        parcel.writeInt(portstatus);
        parcel.writeInt(portchargestatus);
        parcel.writeDouble(power);
        parcel.writeString(adaptertype);
        parcel.writeString(gundes);
        parcel.writeInt(currentsoc);
        parcel.writeInt(portnum);
    }

    /**
     * ChargePipe passes this creator to createTypedArrayList when it rebuilds its port list.
     * Strings written as null come back as null, and each number comes back exactly as written.
     */
    public static final Parcelable.Creator<ChargePort> CREATOR = new Parcelable.Creator<ChargePort>() {

        @Override
        public ChargePort createFromParcel(Parcel parcel) {
            ChargePort mChargePort = new ChargePort();
            mChargePort.setPortid(parcel.readString());
            mChargePort.setPipeid(parcel.readString());
            mChargePort.setPortstatus(parcel.readInt());
            mChargePort.setPortchargestatus(parcel.readInt());
            mChargePort.setPower(parcel.readDouble());
            mChargePort.setAdaptertype(parcel.readString());
            mChargePort.setGundes(parcel.readString());
            mChargePort.setCurrentsoc(parcel.readInt());
            mChargePort.setPortnum(parcel.readInt());
            return mChargePort;
        }

        @Override
        public ChargePort[] newArray(int i) {
            // Returns an array of nulls of length i, which Parcel fills element by element.
            return new ChargePort[i];
        }
    };
}

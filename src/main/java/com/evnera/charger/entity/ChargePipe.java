/*
 * Holds one charging pipe record together with its port list and price list, and lets the whole
 * record pass between Android components as a Parcelable. Values enter through the setters.
 * writeToParcel writes the scalar fields in a fixed order and then the two lists.
 * CREATOR.createFromParcel reads them back in that same order into a fresh object through the same
 * setters. Each ChargePort in portlist is written and rebuilt by ChargePort's own parcel code, so
 * a change there also changes what this class reads and writes.
 */
package com.evnera.charger.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A new instance has null strings and lists and zero numbers until its setters run, and CREATOR
 * relies on this implicit no-argument constructor.
 */
public class ChargePipe implements Parcelable {

    private String cpid;
    private String cpname;
    private String stationid;
    private String pipesn;
    private String pipepn;
    private String pipetype;
    private double power;
    private double currentprice;
    private int chargingable;
    private int pipestatus;
    private int portcount;
    private int chargeMode;
    private int agreementid;
    private String opentime;
    private String closetime;
    private String stationoperator;
    /**
     * Kept as a List of Parcelable ports so writeTypedList can write it. A null list is written as
     * a -1 length marker and comes back as null, not as an empty list.
     */
    private List<ChargePort> portlist;
    /**
     * Follows the same null rule as portlist. It is read back through ChargePrice.CREATOR, so its
     * elements have to be Parcelable for the round trip to work.
     */
    private List<ChargePrice> pricelist;

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getStationid() {
        return stationid;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public String getPipesn() {
        return pipesn;
    }

    public void setPipesn(String pipesn) {
        this.pipesn = pipesn;
    }

    public String getPipetype() {
        return pipetype;
    }

    public void setPipetype(String pipetype) {
        this.pipetype = pipetype;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getCurrentprice() {
        return currentprice;
    }

    public void setCurrentprice(double currentprice) {
        this.currentprice = currentprice;
    }

    public int getPipestatus() {
        return pipestatus;
    }

    public void setPipestatus(int pipestatus) {
        this.pipestatus = pipestatus;
    }

    public int getChargingable() {
        return chargingable;
    }

    public void setChargingable(int chargingable) {
        this.chargingable = chargingable;
    }

    public int getPortcount() {
        return portcount;
    }

    public void setPortcount(int portcount) {
        this.portcount = portcount;
    }

    public int getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(int chargeMode) {
        this.chargeMode = chargeMode;
    }

    public int getAgreementid() {
        return agreementid;
    }

    public void setAgreementid(int agreementid) {
        this.agreementid = agreementid;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getClosetime() {
        return closetime;
    }

    public void setClosetime(String closetime) {
        this.closetime = closetime;
    }

    public String getStationoperator() {
        return stationoperator;
    }

    public void setStationoperator(String stationoperator) {
        this.stationoperator = stationoperator;
    }

    public List<ChargePort> getPortlist() {
        return portlist;
    }

    public void setPortlist(List<ChargePort> portlist) {
        this.portlist = portlist;
    }

    public List<ChargePrice> getPricelist() {
        return pricelist;
    }

    public void setPricelist(List<ChargePrice> pricelist) {
        this.pricelist = pricelist;
    }

    @Override
    public int describeContents() {
        // Zero means the written data carries no file descriptors, and none of the fields written
        // below is one.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order below is the stream format. A Parcel has no field names, so
        // createFromParcel must read the same types in the same sequence, and one read out of
        // place shifts every later value. A new field has to go at the same spot in both methods.
        parcel.writeString(cpid);
        parcel.writeString(cpname);
        parcel.writeString(stationid);
        parcel.writeString(pipesn);
        // pipepn sits here in the stream even though its accessors are declared at the bottom of
        // the class. The reader restores it at this same position.
        parcel.writeString(pipepn);
        parcel.writeString(pipetype);
        parcel.writeDouble(power);
        parcel.writeDouble(currentprice);
        parcel.writeInt(chargingable);
        parcel.writeInt(pipestatus);
        parcel.writeInt(portcount);
        parcel.writeInt(chargeMode);
        parcel.writeInt(agreementid);
        parcel.writeString(opentime);
        parcel.writeString(closetime);
        parcel.writeString(stationoperator);
        // The lists go last. Each element is written with a presence marker, so null entries
        // inside a list also come back as null.
        parcel.writeTypedList(portlist);
        parcel.writeTypedList(pricelist);
    }

    /**
     * Parcel finds this static field by the exact name CREATOR to rebuild instances. ChargePipe
     * has no parcel constructor, so the creator fills a new object through its setters.
     */
    public static final Parcelable.Creator<ChargePipe> CREATOR = new Parcelable.Creator<ChargePipe>() {

        @Override
        public ChargePipe createFromParcel(Parcel parcel) {
            ChargePipe mChargePipe = new ChargePipe();
            mChargePipe.setCpid(parcel.readString());
            mChargePipe.setCpname(parcel.readString());
            mChargePipe.setStationid(parcel.readString());
            mChargePipe.setPipesn(parcel.readString());
            mChargePipe.setPipepn(parcel.readString());
            mChargePipe.setPipetype(parcel.readString());
            mChargePipe.setPower(parcel.readDouble());
            mChargePipe.setCurrentprice(parcel.readDouble());
            mChargePipe.setChargingable(parcel.readInt());
            mChargePipe.setPipestatus(parcel.readInt());
            mChargePipe.setPortcount(parcel.readInt());
            mChargePipe.setChargeMode(parcel.readInt());
            mChargePipe.setAgreementid(parcel.readInt());
            mChargePipe.setOpentime(parcel.readString());
            mChargePipe.setClosetime(parcel.readString());
            mChargePipe.setStationoperator(parcel.readString());
            // createTypedArrayList builds a new ArrayList, so the rebuilt pipe never shares its
            // list object with the one that was written.
            mChargePipe.setPortlist(parcel.createTypedArrayList(ChargePort.CREATOR));
            mChargePipe.setPricelist(parcel.createTypedArrayList(ChargePrice.CREATOR));
            return mChargePipe;
        }

        @Override
        public ChargePipe[] newArray(int i) {
            // Returns a null-filled array of length i, which Parcel fills when it reads arrays of
            // pipes.
            return new ChargePipe[i];
        }
    };

    public String getPipepn() {
        return pipepn;
    }

    public void setPipepn(String pipepn) {
        this.pipepn = pipepn;
    }
}

/*
 * Holds one charging station's counts, prices, coordinates, distance and text fields, moves it
 * between Android components as a Parcelable, and gives stations a natural order by distance.
 * writeToParcel writes all twenty-nine fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that order into a new object through the setters. compareTo reads only distance, so
 * distance must be set before a list of stations is sorted. Nothing here computes distance from
 * longitude and latitude; the value comes only from setDistance or from the parcel.
 */
package com.evnera.charger.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Implementing Comparable lets Collections.sort or Arrays.sort order stations without a separate
 * Comparator.
 */
public class Station implements Parcelable, Comparable<Station> {

    private String stationid;
    private String stationname;
    private String stationaddress;
    private int stationscore;
    /**
     * The fast and slow counts are separate int fields, and they are parcelled in groups: the
     * three fast values first, then the three slow ones.
     */
    private int fastpipenum;
    private int freefastpipe;
    private int fastpipeconfgun;
    private int slowpipenum;
    private int freeslowpipe;
    private int slowpipeconfgun;
    private double chargingprice;
    private double parkingprice;
    private String opentime;
    private double longitude;
    private double latitude;
    /**
     * It holds whatever setDistance or the parcel supplied, and it is the only field compareTo
     * looks at.
     */
    private double distance;
    private String stationphturl;
    private String adphturl;
    private String powerprop;
    private String slaveprop;
    /**
     * placeprop is a String here, not a PlaceProp object, so it is parcelled with writeString like
     * the other text fields.
     */
    private String placeprop;
    private int openstatus;
    private String stationoperator;
    private String stationoperatorid;
    private int stationstatus;
    private int evaluatenum;
    //高峰电价
    private double peakprice;
    //低谷电价
    private double valleyprice;
    private String servicephone;

    public String getStationid() {
        return stationid;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public String getStationaddress() {
        return stationaddress;
    }

    public void setStationaddress(String stationaddress) {
        this.stationaddress = stationaddress;
    }

    public int getStationscore() {
        return stationscore;
    }

    public void setStationscore(int stationscore) {
        this.stationscore = stationscore;
    }

    public int getFastpipenum() {
        return fastpipenum;
    }

    public void setFastpipenum(int fastpipenum) {
        this.fastpipenum = fastpipenum;
    }

    public int getFreefastpipe() {
        return freefastpipe;
    }

    public void setFreefastpipe(int freefastpipe) {
        this.freefastpipe = freefastpipe;
    }

    public int getFastpipeconfgun() {
        return fastpipeconfgun;
    }

    public void setFastpipeconfgun(int fastpipeconfgun) {
        this.fastpipeconfgun = fastpipeconfgun;
    }

    public int getSlowpipenum() {
        return slowpipenum;
    }

    public void setSlowpipenum(int slowpipenum) {
        this.slowpipenum = slowpipenum;
    }

    public int getFreeslowpipe() {
        return freeslowpipe;
    }

    public void setFreeslowpipe(int freeslowpipe) {
        this.freeslowpipe = freeslowpipe;
    }

    public int getSlowpipeconfgun() {
        return slowpipeconfgun;
    }

    public void setSlowpipeconfgun(int slowpipeconfgun) {
        this.slowpipeconfgun = slowpipeconfgun;
    }

    public double getChargingprice() {
        return chargingprice;
    }

    public void setChargingprice(double chargingprice) {
        this.chargingprice = chargingprice;
    }

    public double getParkingprice() {
        return parkingprice;
    }

    public void setParkingprice(double parkingprice) {
        this.parkingprice = parkingprice;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getStationphturl() {
        return stationphturl;
    }

    public void setStationphturl(String stationphturl) {
        this.stationphturl = stationphturl;
    }

    public String getAdphturl() {
        return adphturl;
    }

    public void setAdphturl(String adphturl) {
        this.adphturl = adphturl;
    }

    public String getPowerprop() {
        return powerprop;
    }

    public void setPowerprop(String powerprop) {
        this.powerprop = powerprop;
    }

    public String getSlaveprop() {
        return slaveprop;
    }

    public void setSlaveprop(String slaveprop) {
        this.slaveprop = slaveprop;
    }

    public String getPlaceprop() {
        return placeprop;
    }

    public void setPlaceprop(String placeprop) {
        this.placeprop = placeprop;
    }

    public int getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(int openstatus) {
        this.openstatus = openstatus;
    }

    public String getStationoperator() {
        return stationoperator;
    }

    public void setStationoperator(String stationoperator) {
        this.stationoperator = stationoperator;
    }

    public String getStationoperatorid() {
        return stationoperatorid;
    }

    public void setStationoperatorid(String stationoperatorid) {
        this.stationoperatorid = stationoperatorid;
    }

    public int getStationstatus() {
        return stationstatus;
    }

    public void setStationstatus(int stationstatus) {
        this.stationstatus = stationstatus;
    }

    public int getEvaluatenum() {
        return evaluatenum;
    }

    public void setEvaluatenum(int evaluatenum) {
        this.evaluatenum = evaluatenum;
    }

    public double getPeakprice() {
        return peakprice;
    }

    public void setPeakprice(double peakprice) {
        this.peakprice = peakprice;
    }

    public double getValleyprice() {
        return valleyprice;
    }

    public void setValleyprice(double valleyprice) {
        this.valleyprice = valleyprice;
    }

    public String getServicephone() {
        return servicephone;
    }

    public void setServicephone(String servicephone) {
        this.servicephone = servicephone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each write here pairs with the read at the same position in createFromParcel. For
        // example, swapping longitude and latitude in only one of the two methods would raise no
        // error, since both are doubles. The rebuilt station would simply have its two coordinates
        // exchanged.
        parcel.writeString(stationid);
        parcel.writeString(stationname);
        parcel.writeString(stationaddress);
        parcel.writeInt(stationscore);
        parcel.writeInt(fastpipenum);
        parcel.writeInt(freefastpipe);
        parcel.writeInt(fastpipeconfgun);
        parcel.writeInt(slowpipenum);
        parcel.writeInt(freeslowpipe);
        parcel.writeInt(slowpipeconfgun);
        parcel.writeDouble(chargingprice);
        parcel.writeDouble(parkingprice);
        parcel.writeString(opentime);
        parcel.writeDouble(longitude);
        parcel.writeDouble(latitude);
        parcel.writeDouble(distance);
        parcel.writeString(stationphturl);
        parcel.writeString(adphturl);
        parcel.writeString(powerprop);
        parcel.writeString(slaveprop);
        parcel.writeString(placeprop);
        parcel.writeInt(openstatus);
        parcel.writeString(stationoperator);
        parcel.writeString(stationoperatorid);
        parcel.writeInt(stationstatus);
        parcel.writeInt(evaluatenum);
        // peakprice and valleyprice follow evaluatenum near the end of the stream. A new field has
        // to be added at the same position in both methods.
        parcel.writeDouble(peakprice);
        parcel.writeDouble(valleyprice);
        parcel.writeString(servicephone);
    }

    /**
     * Parcel looks this field up by the name CREATOR. createFromParcel uses the implicit
     * no-argument constructor, since Station declares no other.
     */
    public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {

        @Override
        public Station createFromParcel(Parcel parcel) {
            Station mStation = new Station();
            mStation.setStationid(parcel.readString());
            mStation.setStationname(parcel.readString());
            mStation.setStationaddress(parcel.readString());
            mStation.setStationscore(parcel.readInt());
            mStation.setFastpipenum(parcel.readInt());
            mStation.setFreefastpipe(parcel.readInt());
            mStation.setFastpipeconfgun(parcel.readInt());
            mStation.setSlowpipenum(parcel.readInt());
            mStation.setFreeslowpipe(parcel.readInt());
            mStation.setSlowpipeconfgun(parcel.readInt());
            mStation.setChargingprice(parcel.readDouble());
            mStation.setParkingprice(parcel.readDouble());
            mStation.setOpentime(parcel.readString());
            mStation.setLongitude(parcel.readDouble());
            mStation.setLatitude(parcel.readDouble());
            // distance is restored from the stream, so a station passed through a parcel keeps its
            // sort position without any recomputation.
            mStation.setDistance(parcel.readDouble());
            mStation.setStationphturl(parcel.readString());
            mStation.setAdphturl(parcel.readString());
            mStation.setPowerprop(parcel.readString());
            mStation.setSlaveprop(parcel.readString());
            mStation.setPlaceprop(parcel.readString());
            mStation.setOpenstatus(parcel.readInt());
            mStation.setStationoperator(parcel.readString());
            mStation.setStationoperatorid(parcel.readString());
            mStation.setStationstatus(parcel.readInt());
            mStation.setEvaluatenum(parcel.readInt());
            mStation.setPeakprice(parcel.readDouble());
            mStation.setValleyprice(parcel.readDouble());
            mStation.setServicephone(parcel.readString());
            return mStation;
        }

        @Override
        public Station[] newArray(int i) {
            // Returns an array of nulls of length i, which Parcel fills.
            return new Station[i];
        }
    };

    // Orders stations by ascending distance
    @Override
    public int compareTo(@NonNull Station station) {
        // Double.compare returns a negative, zero or positive result. Stations at 1.5 and 3.2
        // compare as negative, so the station at 1.5 sorts first. Equal distances return 0, and
        // because Collections.sort is stable, those stations keep their previous relative order.
        // Unlike the < operator, Double.compare puts NaN after every number and -0.0 before 0.0.
        return Double.compare(distance, station.distance);
    }
}

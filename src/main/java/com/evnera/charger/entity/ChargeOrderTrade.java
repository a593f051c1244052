/*
 * Holds one billing segment of a charging order: start and end time strings, the segment's rate,
 * the energy used and the fee. It is Parcelable so that ChargeOrder can write its list of segments
 * with writeTypedList and rebuild them with CREATOR. writeToParcel and createFromParcel share one
 * five-value order: two strings, then three doubles.
 */
package com.evnera.charger.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeOrderTrade implements Parcelable {

    /**
     * 电价段开始时间
     */
    private String starttime;
    /**
     * 电价段结束时间
     */
    private String endtime;
    /**
     * 本段费率
     */
    private double chargingprice;
    /**
     * 用电量
     */
    private double power;
    /**
     * 计费额
     */
    private double fee;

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

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel; swapping two doubles would raise no error
        // but would silently exchange their values.
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeDouble(chargingprice);
        dest.writeDouble(power);
        dest.writeDouble(fee);
    }

    public static final Creator<ChargeOrderTrade> CREATOR = new Creator<ChargeOrderTrade>() {

        @Override
        public ChargeOrderTrade createFromParcel(Parcel source) {
            // Fills a default instance through the setters, in write order.
            ChargeOrderTrade trade = new ChargeOrderTrade();
            trade.setStarttime(source.readString());
            trade.setEndtime(source.readString());
            trade.setChargingprice(source.readDouble());
            trade.setPower(source.readDouble());
            trade.setFee(source.readDouble());
            return trade;
        }

        @Override
        public ChargeOrderTrade[] newArray(int size) {
            // Every slot starts as null.
            return new ChargeOrderTrade[size];
        }
    };
}

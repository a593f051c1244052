/*
 * Holds one refund order record, with a status code, a fee and three time values, and moves it
 * between Android components as a Parcelable. writeToParcel writes the twelve fields in a fixed
 * order. CREATOR.createFromParcel reads them back in that order into a fresh object through the
 * setters, so the bodies of the two methods must change together.
 */
package com.evnera.charger.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundOrder implements Parcelable {
    private String arid;
    private String userid;
    private int arstatus;
    /**
     * refundfee is a double, so a value such as 0.1 is stored as its nearest binary double. It
     * passes through the parcel bit for bit, with no rounding.
     */
    private double refundfee;
    private String arinfo;
    private String realname;
    private String bankname;
    private String openingBranch;
    private String cardno;
    /**
     * The three times are longs and go through writeLong and readLong. Reading one of them with
     * readInt would misread the stream and shift every value read after it.
     */
    private long applyTime;
    private long handleTime;
    private long finishTime;

    public String getArid() {
        return arid;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getArstatus() {
        return arstatus;
    }

    public void setArstatus(int arstatus) {
        this.arstatus = arstatus;
    }

    public double getRefundfee() {
        return refundfee;
    }

    public void setRefundfee(double refundfee) {
        this.refundfee = refundfee;
    }

    public String getArinfo() {
        return arinfo;
    }

    public void setArinfo(String arinfo) {
        this.arinfo = arinfo;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getOpeningBranch() {
        return openingBranch;
    }

    public void setOpeningBranch(String openingBranch) {
        this.openingBranch = openingBranch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(arid);
        parcel.writeString(userid);
        parcel.writeInt(arstatus);
        parcel.writeDouble(refundfee);
        parcel.writeString(arinfo);
        parcel.writeString(realname);
        parcel.writeString(bankname);
        // openingBranch is written here, between bankname and cardno, although its accessors sit
        // after finishTime in the class. The reader restores it at this same position.
        parcel.writeString(openingBranch);
        parcel.writeString(cardno);
        parcel.writeLong(applyTime);
        parcel.writeLong(handleTime);
        parcel.writeLong(finishTime);
    }

    /**
     * A field left unset before writing comes back as it was on a new object: null for strings,
     * zero for numbers.
     */
    public static final Parcelable.Creator<RefundOrder> CREATOR = new Parcelable.Creator<RefundOrder>() {

        @Override
        public RefundOrder createFromParcel(Parcel parcel) {
            RefundOrder mRefundOrder = new RefundOrder();
            mRefundOrder.setArid(parcel.readString());
            mRefundOrder.setUserid(parcel.readString());
            mRefundOrder.setArstatus(parcel.readInt());
            mRefundOrder.setRefundfee(parcel.readDouble());
            mRefundOrder.setArinfo(parcel.readString());
            mRefundOrder.setRealname(parcel.readString());
            mRefundOrder.setBankname(parcel.readString());
            mRefundOrder.setOpeningBranch(parcel.readString());
            mRefundOrder.setCardno(parcel.readString());
            mRefundOrder.setApplyTime(parcel.readLong());
            mRefundOrder.setHandleTime(parcel.readLong());
            mRefundOrder.setFinishTime(parcel.readLong());
            return mRefundOrder;
        }

        @Override
        public RefundOrder[] newArray(int i) {
            // Returns a null-filled array of length i, which Parcel fills when it reads several
            // orders.
            return new RefundOrder[i];
        }
    };
}

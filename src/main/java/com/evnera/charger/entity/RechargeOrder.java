/*
 * Plain holder of one recharge record's fields, with getters and setters and no checks or derived
 * values.
 */
package com.evnera.charger.entity;

/**
 * One record of recharge/queryRechargeRecord. paytype is the pay method as text (as the recharge
 * result shows it).
 */
public class RechargeOrder {

    private String rechagorderid;
    /**
     * The amount is a double, with no rounding or currency here.
     */
    private double rechagfee;
    private String paytype;
    /**
     * An int status code that nothing here interprets.
     */
    private int rechagstatus;
    /**
     * Kept as a long; this class fixes no time unit.
     */
    private long createtime;

    public String getRechagorderid() {
        return rechagorderid;
    }

    public void setRechagorderid(String rechagorderid) {
        this.rechagorderid = rechagorderid;
    }

    public double getRechagfee() {
        return rechagfee;
    }

    public void setRechagfee(double rechagfee) {
        this.rechagfee = rechagfee;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public int getRechagstatus() {
        return rechagstatus;
    }

    public void setRechagstatus(int rechagstatus) {
        this.rechagstatus = rechagstatus;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

}

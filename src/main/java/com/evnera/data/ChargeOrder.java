/*
 * Holds one charge order as a plain mutable bean: each private field is written only by its setter
 * and read only by its getter, with no validation, derivation or cross-field checks. Nothing ties
 * the amounts together, so totalpayment is not computed here from basedprice, serviceprice or
 * totalpower, and callers must set each one. Fields never set keep Java defaults: 0 for numbers
 * and dates, null for strings.
 */
package com.evnera.data;

/**
 * @ClassName: ChargeOrder
 * @Description: 充电订单
 */
public class ChargeOrder {

    /**
     * Money and energy are doubles, so sums built from them can carry binary rounding error.
     */
    private double balance;
    private double basedprice;
    private String cpid;
    /**
     * Dates are raw long values with no unit or order check, so nothing enforces startdate before
     * enddate.
     */
    private long enddate;
    private long orderdate;
    private String orderid;
    private double serviceprice;
    private String stationaddr;
    private long startdate;
    private double totalpayment;
    private double totalpower;
    /**
     * Like cpid and orderid, sn is a free string stored exactly as given.
     */
    private String sn;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getStationaddr() {
        return stationaddr;
    }

    public void setStationaddr(String stationaddr) {
        this.stationaddr = stationaddr;
    }

    public double getBasedprice() {
        return basedprice;
    }

    public void setBasedprice(double basedprice) {
        this.basedprice = basedprice;
    }

    public double getServiceprice() {
        return serviceprice;
    }

    public void setServiceprice(double serviceprice) {
        this.serviceprice = serviceprice;
    }

    public long getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(long orderdate) {
        this.orderdate = orderdate;
    }

    public double getTotalpower() {
        return totalpower;
    }

    public void setTotalpower(double totalpower) {
        this.totalpower = totalpower;
    }

    public double getTotalpayment() {
        return totalpayment;
    }

    public void setTotalpayment(double totalpayment) {
        this.totalpayment = totalpayment;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}

/*
 * Every field is a public string, including the dates and amounts, so any parsing is left to the
 * reader.
 */
package com.evnera.data;

/**
 * @ClassName: SalesInfo
 * @Description: 有关促销活动的信息
 */
public class SalesInfo {

    public String balance;
    public String basedprice;
    public String cpid;
    public String enddate;
    public String orderdate;
    public String orderid;
    public String serviceprice;
    public String stationaddr;
    public String startdate;
    public String totalpayment;
    public String totalpower;
    public String stationname;

}

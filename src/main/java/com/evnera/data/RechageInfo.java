package com.evnera.data;

/**
 * 充值接口返回信息
 *
 */
public class RechageInfo {

    /**
     * paytime : 20160410152905
     * recid : 6
     * fee : 5.00
     * tradno : 20160410152853
     * orderid : 1460272136252
     * paytype : 4
     * recorderdesc : 本次充值金额为5.00元
     */

    public String paytime;
    /**
     * All fields are strings, so the caller must parse values such as a fee of 5.00 before using
     * them in arithmetic.
     */
    public String recid;
    public String fee;
    public String tradno;
    public String orderid;
    public String paytype;
    public String recorderdesc;

}

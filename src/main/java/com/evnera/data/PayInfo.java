/*
 * Public-field holder for a payment check reply, read and written directly with no accessors or
 * checks.
 */
package com.evnera.data;

/**
 * 微信或支付宝支付检查接口返回信息
 *
 */
public class PayInfo {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String pack;
    public String sign;
    public String type;

    public String alipayurl;
    public String orderid;

}

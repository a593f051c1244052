package com.evnera.charger.wxapi;

/**
 * WeChat Pay parameters of a recharge order (the server's "rechargeParam", mapped by field name).
 */
public class WXPayInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String pack;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}

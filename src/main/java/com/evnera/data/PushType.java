package com.evnera.data;

/**
 * @ClassName: PushType
 * @Description: push消息的类型
 */
public class PushType {

    public final static int VERSION_UPDATE = 11;// 版本有更新
    public final static int SYSTEM_CONTENT = 12;// 系统消息内容
    /**
     * This is an Intent extra key, not a push type code. The int codes are grouped by tens: 1x
     * system, 2x payment, 3x gun, 4x account and 5x ads.
     */
    public final static String SALES_CHANGE_INTENT_EXTRA = "intent_extra";
    public final static int PAY_SUCCESS = 21;// 支付成功
    public final static int CASH_NOTFULL = 31;// 现金枪未插紧
    public final static int GUN_WRONG = 32;// 枪异常
    public final static int STICK_WRONG = 33;// 拔枪异常
    public final static int OTHER_LOGIN = 41;// 用户在别处登陆
    public final static int ACCOUNT_WRONG = 42;// 用户账户异常或未激活
    public final static int BUSINESS_ADS = 51;// 商业广告
    public final static int CHANGDI_ADS = 52;// 商业广告

}

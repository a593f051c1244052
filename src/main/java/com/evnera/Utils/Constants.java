/*
 * Holds shared string constants: a flag key, the QR code prefix, the server base address, key
 * names for charge and account values passed between screens, map app package names and event bus
 * tags.
 */
package com.evnera.Utils;

public class Constants {
    public final static String ISEMULATOR = "isemulator";//是否为模拟器
    public final static String QR_CODE_PREFIX = "evnera://pileid/";
    /**
     * Base address for server requests; UpdateManager appends its endpoint path to it.
     */
    public final static String SERVER_URL = "http://203.0.113.10:8080/chargeradmin";

    public final static String TEST_QR_BASE64 = "aGFwcHlldjovL3BpbGVpZC83YjM0YjE0ODljZGYwOTlmNTM3ZTMzNWJlMGNkOWI0OA==";

    public final static String EXTRA_ACCOUNT_BALANCE = "account_balance";
    public final static String EXTRA_CHARGE_END_TIME = "charge_end_time";
    public final static String EXTRA_CHARGE_ORDER_ID = "charge_order_id";
    public final static String EXTRA_CHARGE_START_TIME = "charge_start_time";
    public final static String EXTRA_CHARGE_STATION_ADDR = "charge_station_addr";
    public final static String EXTRA_CHARGE_STATION_NAME = "charge_station_name";
    public final static String EXTRA_CHARGE_PAYMENT = "charge_payment";

    /**
     * Package names of two external map apps.
     */
    public interface PkName{
        String AMAP_PK = "com.autonavi.minimap";
        String BAIDU_MAP = "com.baidu.BaiduMap";
    }

    /**
     * Tag strings that label event bus messages; senders and receivers must use the same value.
     */
    public interface EventBusTag{
        String ACTIVITY_CREATE = "activity_create";
        String MAP_LOADED = "map_loaded";
        String LOCATION_CHAGE = "location_change";
        String SEND_SEARCH = "send_search";
        String BARCODER_RESULT = "barcoder_result";
    }
}

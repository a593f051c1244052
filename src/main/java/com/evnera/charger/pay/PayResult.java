package com.evnera.charger.pay;

/**
 * The result text the Alipay SDK's PayTask.pay returns, of the form
 * resultStatus={9000};memo={...};result={...}. Both the older screens in
 * com.evnera.charger.activities and the newer screens in com.evnera.charger.activity read it
 * through this class.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult != null) {
            resultStatus = value(rawResult, "resultStatus");
            result = value(rawResult, "result");
        }
    }

    private static String value(String raw, String key) {
        String text = ";" + raw;
        int start = text.indexOf(";" + key + "={");
        if (start < 0) {
            return null;
        }
        start += key.length() + 3;
        int end = text.indexOf("};", start);
        return text.substring(start, end < 0 ? Math.max(start, text.lastIndexOf('}')) : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

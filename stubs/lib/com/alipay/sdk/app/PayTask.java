// Stand-in for the Alipay SDK (com.alipay.sdk.app): billing is not rebuilt. pay() answers unpaid,
// as when the user leaves the payment (resultStatus 6001), in the SDK's result format
// "resultStatus={..};memo={..};result={..}". Only a test's own setResultStatusForTest("9000")
// makes the next payment answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "6001";

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Called off the main thread; the SDK blocks here while the user pays. */
    public String pay(String orderInfo) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : UNPAID;
            nextResultStatus = null;
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }

    /** Test only: the next pay() answers with this status (e.g. "9000", paid). */
    public static synchronized void setResultStatusForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }
}

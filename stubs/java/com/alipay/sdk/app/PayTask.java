// Stand-in for the Alipay SDK (com.alipay.sdk, not served here): a plain stand-in for a billing
// service that is not rebuilt; only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Alipay payment. Billing is not part of this build, so every payment ends unpaid. */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers the order with resultStatus "4000" (payment failed) and a memo saying why; never
     * "9000" (paid).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay payment is not available in this build");
        result.put("result", "");
        return result;
    }
}

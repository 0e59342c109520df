// Stand-in for the Alipay SDK (com.alipay.sdk; not served by Maven Central), a billing service: no
// payment can be made on this host, so payV2 answers unpaid (resultStatus "6001", the payer left
// without paying). It keeps each order it was handed. Only a test's own call to answerNextWith may
// give another answer, for the next payment only.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {

    private static final List<String> orders = new ArrayList<>();
    private static Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer;
        synchronized (PayTask.class) {
            orders.add(orderInfo);
            answer = nextAnswer;
            nextAnswer = null;
        }
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "用户中途取消");
        return unpaid;
    }

    /** For tests only: the answer of the next payV2 call. */
    public static synchronized void answerNextWith(Map<String, String> answer) {
        nextAnswer = answer == null ? null : new HashMap<>(answer);
    }

    /** The orders payV2 was handed, oldest first. */
    public static synchronized List<String> getOrders() {
        return new ArrayList<>(orders);
    }
}

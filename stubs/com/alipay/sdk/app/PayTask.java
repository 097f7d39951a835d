// Stand-in for the Alipay SDK (not served; billing is not rebuilt): every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers resultStatus "6002", a failed connection: Alipay cannot be reached here, so
 * nothing is ever paid. Only a test may set one answer in advance.
 */
public class PayTask {

    private static Map<String, String> sTestAnswer;

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored in this stub; the real payV2 sends the order to Alipay
     * and answers with the user's outcome.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (sTestAnswer != null) {
                Map<String, String> answer = sTestAnswer;
                sTestAnswer = null;
                return answer;
            }
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6002");
        answer.put("result", "");
        answer.put("memo", "Alipay is not available here");
        return answer;
    }

    /**
     * Test hook, called by nothing in the app: the next payV2 answers with this status and
     * result instead.
     */
    public static synchronized void answerNextPaymentForTest(String resultStatus, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", "");
        sTestAnswer = answer;
    }
}

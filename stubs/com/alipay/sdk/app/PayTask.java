// Stand-in for Alipay's payment SDK (PayTask, outside code): a billing stand-in that takes no money and answers "not paid" unless a test asks otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid = false;

    /** Test-only: makes every following payV2 answer paid (true) or cancelled (false, the default). */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * The activity is ignored in this stub, unlike Alipay's PayTask, which uses it to show its
     * payment screen.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        System.out.println("[PayTask] payV2 " + orderInfo);
        Map<String, String> result = new HashMap<String, String>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "success");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
        }
        return result;
    }
}

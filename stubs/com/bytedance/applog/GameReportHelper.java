// Stand-in for Toutiao's game event reporter (outside code): logs what it is given, one line each.
package com.bytedance.applog;

/**
 * Every event here is only printed, unlike the real helper, which reports it through AppLog.
 */
public class GameReportHelper {
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
            String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        System.out.println("[AppLog] onEventPurchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " num=" + contentNum + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess
                + " amount=" + currencyAmount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        System.out.println("[AppLog] onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        System.out.println("[AppLog] onEventLogin " + method + " " + isSuccess);
    }
}

// Stand-in for Reyun's tracking SDK (outside code): logs what it is given, one line each.
package com.reyun.tracking.sdk;

import android.app.Application;

/**
 * Every call here only prints, unlike Reyun's SDK, which sends it to its servers.
 */
public class Tracking {
    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        System.out.println("[Tracking] initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void setDebugMode(boolean debug) {
        System.out.println("[Tracking] setDebugMode " + debug);
    }

    public static void setRegisterWithAccountID(String accountId) {
        System.out.println("[Tracking] setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        System.out.println("[Tracking] setLoginSuccessBusiness " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        System.out.println("[Tracking] setPayment " + transactionId + " " + paymentType + " " + currencyType + " " + amount);
    }

    public static void setAppDuration(long duration) {
        System.out.println("[Tracking] setAppDuration " + duration);
    }

    public static void exitSdk() {
        System.out.println("[Tracking] exitSdk");
    }
}

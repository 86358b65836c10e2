/*
 * Classifies the device's active connection through ConnectivityManager. Both public methods share
 * one lookup, which yields null when the service or an active network is missing, and they treat
 * that as offline.
 */
package com.wd6.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    private static NetworkInfo getActiveInfo(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * 联网方式："wifi"、"mobile"、"other"，未联网为 "none"
     */
    public static String getNetworkType(Context ctx) {
        NetworkInfo info = getActiveInfo(ctx);
        // A network that exists but is not yet connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Any type other than Wi-Fi or mobile, such as Ethernet, ends up here.
        return "other";
    }

    public static boolean isNetworkConnected(Context ctx) {
        NetworkInfo info = getActiveInfo(ctx);
        return info != null && info.isConnected();
    }
}

/*
 * Wraps android.util.Log so every message goes out under one shared tag, with a caller's tag
 * folded into the text as "tag: msg".
 */
package com.wd6.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "WD6";

    public static void errorLog(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void errorLog(String msg) {
        Log.e(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void debugLog(String msg) {
        Log.d(TAG, msg);
    }
}

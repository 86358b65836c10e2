/*
 * Stores and reads typed values in one private SharedPreferences file, fetched again from the
 * given Context on each call. Every getter returns the supplied default when the key is absent.
 */
package com.wd6.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具，所有数据保存在同一个文件中
 */
public class SpUtil {
    private static final String SP_NAME = "wd6_sdk";

    private static SharedPreferences getSp(Context ctx) {
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context ctx, String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        getSp(ctx).edit().putInt(key, value).apply();
    }

    public static int getInt(Context ctx, String key, int defValue) {
        // Reading a key that was stored under a different type throws ClassCastException instead
        // of returning the default.
        return getSp(ctx).getInt(key, defValue);
    }

    public static void putFloat(Context ctx, String key, float value) {
        getSp(ctx).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context ctx, String key, float defValue) {
        return getSp(ctx).getFloat(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        getSp(ctx).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getSp(ctx).getString(key, defValue);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        getSp(ctx).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return getSp(ctx).getBoolean(key, defValue);
    }

    public static void putLong(Context ctx, String key, long value) {
        getSp(ctx).edit().putLong(key, value).apply();
    }

    public static long getLong(Context ctx, String key, long defValue) {
        return getSp(ctx).getLong(key, defValue);
    }
}

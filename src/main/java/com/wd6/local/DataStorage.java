/*
 * Keeps the SDK's small persistent settings under fixed string keys, with a write method and a
 * read method for each, all going through SpUtil with the caller's context. The class holds no
 * state of its own. Reads supply a default when a key was never written: 0, an empty string or
 * null for most values, 400 for the float Y, and true for float-on-left. The HTML timestamp key
 * adds the file name to a prefix, so each file keeps its own time. The private getUserList reads
 * the session's account list rather than stored settings.
 */
package com.wd6.local;

import android.content.Context;

import com.wd6.moduel.login.LoginUserInfo;
import com.wd6.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk本地数据存储类
 */
public class DataStorage {
    /**
     * Update settings; getUpdateForce and getUpdateVersion read these back as 0 and getUpdateUrl
     * and getUpdateContent as "" until something is saved.
     */
    private static final String KEY_UPDATE_FORCE = "update_force_";
    private static final String KEY_UPDATE_VERSION = "update_version_";
    private static final String KEY_UPDATE_URL = "update_url_";
    private static final String KEY_UPDATE_CONTENT = "update_content_";

    private static final String KEY_AUTH_PAY = "auth_pay_";
    private static final String KEY_IMEI = "imei_";
    public static final String KEY_READ_OLD_INFO = "old_";

    private static final String KEY_AD_PIC_URL = "ad_url_";
    private static final String KEY_AD_PIC_LINK = "ad_link_";
    private static final String KEY_AD_PIC_TIME = "ad_time_";

    private static final String KEY_HTML_UPDATE = "html_";

    /**
     * Public, so other classes can use these float keys directly; they must stay in step with
     * saveFloatPosition and the float getters.
     */
    public static final String KEY_FLOAT_X = "fx_";
    public static final String KEY_FLOAT_Y = "fy_";
    public static final String KEY_FLOAT_IS_LEFT = "fil_";

    private static final String KEY_FIRST_SHOW_FLOAT_TIP = "ft_";
    private static final String KEY_LAST_PAY_TYPE = "pt_";

    public static void saveUpdateForce(Context ctx, int isUpdate) {
        SpUtil.putInt(ctx, KEY_UPDATE_FORCE, isUpdate);
    }

    public static void saveUpdateVersion(Context ctx, float versionNo) {
        SpUtil.putFloat(ctx, KEY_UPDATE_VERSION, versionNo);
    }

    public static void saveUpdateUrl(Context ctx, String url) {
        SpUtil.putString(ctx, KEY_UPDATE_URL, url);
    }

    public static void saveUpdateContent(Context ctx, String content) {
        SpUtil.putString(ctx, KEY_UPDATE_CONTENT, content);
    }

    /**
     * Reads the stored count and increments it only while it is 0 or 1, so it stops at 2: 0
     * becomes 1, 1 becomes 2, and 2 stays 2 on every later call.
     */
    public static void savePayCount(Context ctx) {
        int num = getPayCount(ctx);
        if (num > 1) {
            return;
        }
        SpUtil.putInt(ctx, KEY_AUTH_PAY, num + 1);
    }

    /**
     * Only ever writes true; nothing in this class sets the flag back to false.
     */
    public static void IMEIActived(Context ctx) {
        SpUtil.putBoolean(ctx, KEY_IMEI, true);
    }

    public static void oldInfoReaded(Context ctx) {
        SpUtil.putBoolean(ctx, KEY_READ_OLD_INFO, true);
    }

    public static void saveAdPicUrl(Context ctx, String url) {
        SpUtil.putString(ctx, KEY_AD_PIC_URL, url);
    }

    public static void saveAdPicLink(Context ctx, String link) {
        SpUtil.putString(ctx, KEY_AD_PIC_LINK, link);
    }

    /**
     * Stores the current wall-clock time in milliseconds rather than a value from the caller;
     * getAdPicLastUpdateTime returns 0 before the first call.
     */
    public static void saveAdPicUpdateTime(Context ctx) {
        SpUtil.putLong(ctx, KEY_AD_PIC_TIME, System.currentTimeMillis());
    }

    public static void saveHtmlUpdateTime(Context ctx, String file) {
        // The key is the prefix joined with the file name, so for file "a" the key is "html_a" and
        // each file's time is kept apart.
        SpUtil.putLong(ctx, KEY_HTML_UPDATE + file, System.currentTimeMillis());
    }

    /**
     * Writes the side and both coordinates; if nothing has been saved, readers fall back to left,
     * x 0 and y 400.
     */
    public static void saveFloatPosition(Context ctx, boolean isLeft, int x, int y) {
        SpUtil.putBoolean(ctx, KEY_FLOAT_IS_LEFT, isLeft);
        SpUtil.putInt(ctx, KEY_FLOAT_X, x);
        SpUtil.putInt(ctx, KEY_FLOAT_Y, y);
    }

    /**
     * Stores whatever flag the caller passes; hasShownFloatTip reads it back with false as the
     * default.
     */
    public static void setFloatTipShowStatus(Context ctx, boolean show) {
        SpUtil.putBoolean(ctx, KEY_FIRST_SHOW_FLOAT_TIP, show);
    }

    public static void saveLastPayType(Context ctx, int type) {
        SpUtil.putInt(ctx, KEY_LAST_PAY_TYPE, type);
    }

    /**
     * Maps session users to their names in list order, and returns null rather than an empty list
     * when the session has no users.
     */
    private static List<String> getUserList() {
        List<LoginUserInfo> lsUser = SdkSession.getInstance().getUserList();
        if (lsUser == null || lsUser.size() <= 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (LoginUserInfo user : lsUser) {
            list.add(user.userName);
        }
        return list;
    }

    public static long getAdPicLastUpdateTime(Context ctx) {
        return SpUtil.getLong(ctx, KEY_AD_PIC_TIME, 0l);
    }

    public static String getAdPicLink(Context ctx) {
        return SpUtil.getString(ctx, KEY_AD_PIC_LINK, null);
    }

    public static String getAdPicUrl(Context ctx) {
        return SpUtil.getString(ctx, KEY_AD_PIC_URL, null);
    }

    public static int getFloatX(Context ctx) {
        return SpUtil.getInt(ctx, KEY_FLOAT_X, 0);
    }

    public static int getFloatY(Context ctx) {
        // The default Y is 400, while getFloatX defaults to 0.
        return SpUtil.getInt(ctx, KEY_FLOAT_Y, 400);
    }

    public static long getHtmlLastUpdateTime(Context ctx, String file) {
        return SpUtil.getLong(ctx, KEY_HTML_UPDATE + file, 0l);
    }

    /**
     * The caller supplies the default, so the result when nothing is saved depends on the call
     * site.
     */
    public static int getLastPayType(Context ctx, int defType) {
        return SpUtil.getInt(ctx, KEY_LAST_PAY_TYPE, defType);
    }

    public static int getPayCount(Context ctx) {
        return SpUtil.getInt(ctx, KEY_AUTH_PAY, 0);
    }

    public static String getUpdateContent(Context ctx) {
        return SpUtil.getString(ctx, KEY_UPDATE_CONTENT, "");
    }

    public static int getUpdateForce(Context ctx) {
        return SpUtil.getInt(ctx, KEY_UPDATE_FORCE, 0);
    }

    public static String getUpdateUrl(Context ctx) {
        return SpUtil.getString(ctx, KEY_UPDATE_URL, "");
    }

    public static float getUpdateVersion(Context ctx) {
        return SpUtil.getFloat(ctx, KEY_UPDATE_VERSION, 0);
    }
    public static boolean hasShownFloatTip(Context ctx) {
        return SpUtil.getBoolean(ctx, KEY_FIRST_SHOW_FLOAT_TIP, false);
    }

    public static boolean isFloatLeft(Context ctx) {
        // Defaults to true, so the left side is assumed until a position has been saved.
        return SpUtil.getBoolean(ctx, KEY_FLOAT_IS_LEFT, true);
    }

    public static boolean isIMEIActived(Context ctx) {
        return SpUtil.getBoolean(ctx, KEY_IMEI, false);
    }

    public static boolean isOldInfoReaded(Context ctx) {
        return SpUtil.getBoolean(ctx, KEY_READ_OLD_INFO, false);
    }
}

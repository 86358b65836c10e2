/*
 * Reads the user name from a server reply JSON and returns null for a null reply or a missing or
 * empty value; both public readers use the same key.
 */
package com.wd6.utils;

import android.text.TextUtils;

import com.wd6.http.HttpConsts;

import org.json.JSONObject;

/**
 * 服务器返回数据解析
 */
public class JsonUtil {
    /**
     * sdk/init 返回的自动用户名，无则 null
     */
    public static String getReturnUser(JSONObject data) {
        return getUserName(data);
    }

    /**
     * 快速注册返回的用户名，无则 null
     */
    public static String getUserName(JSONObject data) {
        if (data == null) {
            return null;
        }
        // optString gives "" for a missing key, so absence and an empty name both become null
        // here.
        String name = data.optString(HttpConsts.RESULT_PARAMS_USER_NAME);
        return TextUtils.isEmpty(name) ? null : name;
    }
}

package com.wd6.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 服务器返回数据解析
 */
public class JsonUtil {
    private static final String KEY_USER_NAME = "username";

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
        String name = data.optString(KEY_USER_NAME);
        return TextUtils.isEmpty(name) ? null : name;
    }
}

/*
 * Base for objects that H5 page JavaScript calls into. It stores page key/value data through
 * SpUtil under an "h5_" prefix. Subclasses parse incoming JSON strings with getJsonObject, which
 * yields null on empty or unparsable input. They reply through handleResult, which calls the
 * page's global onResult on the UI thread. getErrorJson and handleNetworkError build and send a
 * failure object whose code is 0.
 */
package com.wd6.moduel.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wd6.utils.LogUtil;
import com.wd6.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * H5 页面 JS 接口基类
 */
public class BaseH5 {
    private static final String TAG = BaseH5.class.getSimpleName();

    /** 页面存储的键前缀，与 sdk 其它数据区分 */
    private static final String STORAGE_PREFIX = "h5_";

    protected Activity context;
    protected WebView webView;

    public BaseH5(Activity activity, WebView webView) {
        this.context = activity;
        this.webView = webView;
    }

    /**
     * 保存页面数据，参数为 JSON 对象的键值
     */
    public void setStorage(String json) {
        JSONObject o = getJsonObject(json);
        if (o == null) {
            return;
        }
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is stored as a string through optString, so {"a":1} is saved under key
            // "h5_a" with value "1". An existing stored value with the same key is overwritten.
            SpUtil.putString(context, STORAGE_PREFIX + key, o.optString(key));
        }
    }

    public String getStorage(String key) {
        // A missing key reads back as the empty string, so the page cannot tell an absent key from
        // a stored empty value.
        return SpUtil.getString(context, STORAGE_PREFIX + key, "");
    }

    protected void handleNetworkError() {
        handleResult(getErrorJson("网络连接失败,请检查网络"));
    }

    /**
     * 解析失败返回 null
     */
    protected JSONObject getJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.errorLog(TAG, "getJsonObject:" + e.getMessage());
            return null;
        }
    }

    protected String getJSONObjectValue(JSONObject o, String key) {
        return o.optString(key);
    }

    /**
     * 把结果交给页面的 onResult
     */
    protected void handleResult(final String json) {
        // JavaScript interface calls arrive on a WebView background thread, and WebView must only
        // be used on the UI thread, so the load is posted through the activity.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The json text is pasted directly as the JavaScript argument, so it must be a
                // valid object literal, for example {"code":0,"msg":"..."} from getErrorJson.
                webView.loadUrl("javascript:onResult(" + json + ")");
            }
        });
    }

    protected String getErrorJson(String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", 0);
            o.put("msg", msg);
        } catch (JSONException e) {
            LogUtil.errorLog(TAG, "getErrorJson:" + e.getMessage());
        }
        // If a put fails, the partly filled object is still returned; at worst this is "{}".
        return o.toString();
    }

    protected void finishActivity() {
        context.finish();
    }
}

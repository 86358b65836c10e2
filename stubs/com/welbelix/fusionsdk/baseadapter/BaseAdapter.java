// Stand-in for the aggregating framework's channel adapter base (outside code): records each outcome the adapter reports in `events` and prints it; its parameters come from setSdkParams.
package com.welbelix.fusionsdk.baseadapter;

import android.app.Activity;
import android.content.Intent;

import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAdapter {
    /** The outcomes reported by the adapter, in order, e.g. "afterLoginSDK {...}". */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> sdkParams = new HashMap<String, String>();

    /** Called by the host: the framework's channel configuration. */
    public void setSdkParams(Map<String, String> params) {
        sdkParams.clear();
        sdkParams.putAll(params);
    }

    public abstract void initSDK(Activity activity);

    public abstract void login(Activity activity, String platformName);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject jsPayArgs);

    public abstract void exit(Activity activity);

    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        System.out.println("[FusionSDK] submitGameRoleInfo dataType=" + roleInfo.getDataType());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public boolean isShowExitDialog() {
        return false;
    }

    protected String getSdkParam(String key) {
        return sdkParams.get(key);
    }

    protected String getApiLoginAccount(HashMap<String, String> account) {
        return new JSONObject(account).toString();
    }

    protected void afterInitSDK() {
        record("afterInitSDK");
    }

    protected void afterLoginSDK(String account) {
        record("afterLoginSDK " + account);
    }

    protected void afterLoginSDKFailed(int code, String msg) {
        record("afterLoginSDKFailed " + code + " " + msg);
    }

    protected void afterLogoutSDK() {
        record("afterLogoutSDK");
    }

    protected void afterPaySDK() {
        record("afterPaySDK");
    }

    protected void afterPaySDKFailed(int code, String msg) {
        record("afterPaySDKFailed " + code + " " + msg);
    }

    protected void afterExitSDK() {
        record("afterExitSDK");
    }

    private void record(String event) {
        events.add(event);
        System.out.println("[FusionSDK] " + event);
    }
}

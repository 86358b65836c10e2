/*
 * Synchronous SDK init and device activation calls made from the loader's background work; each
 * returns whether the server reported success.
 */
package com.wd6.moduel.init;

import android.content.Context;
import android.os.Build;

import com.wd6.http.HttpClient;
import com.wd6.http.HttpConsts;
import com.wd6.http.Params;
import com.wd6.http.RequestSyncResult;
import com.wd6.local.SdkSession;
import com.wd6.utils.DeviceUtil;
import com.wd6.utils.JsonUtil;
import com.wd6.utils.NetworkUtils;

import org.json.JSONObject;

public class InitRequestApi {
    /**
     * Blocks for up to the 6000 timeout set below. On success the user name extracted from data
     * becomes the session's auto user name; when data is null nothing is stored and true is still
     * returned.
     */
    public static boolean initSdk(boolean reg) {
        Context context = SdkSession.getInstance().getAppContext();
        Params p = new Params();
        p.setTimeOut(6000);
        p.setPassportUrl("sdk/init");
        p.setSourceInfo(true, true);
        p.setLocalId();
        p.setKV(HttpConsts.PARAMS_NETWORK_TYPE, NetworkUtils.getNetworkType(context));
        p.setKV(HttpConsts.PARAMS_OPERATOR, DeviceUtil.getOperators(context));
        // Inverted flag: when reg is true, meaning the session already has an account, the server
        // receives "0"; otherwise it receives "1".
        p.setKV(HttpConsts.PARAMS_RETURN_ACCOUNT, reg ? "0" : "1");
        RequestSyncResult<JSONObject> result = HttpClient.postSyncJson(p);
        if (result.isSuccess()) {
            JSONObject data = result.data;
            if (data != null) {
                String returnUser = JsonUtil.getReturnUser(data);
                SdkSession.getInstance().setAutoUserName(returnUser);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports a newly generated device number; the caller persists that number only when this
     * returns true.
     */
    public static boolean active(String deviceNo) {
        Context context = SdkSession.getInstance().getAppContext();
        Params p = new Params();
        p.setPassportUrl("stat/deviceActive");
        p.setLocalId();
        p.setLongLatitude();
        p.setSourceInfo(true, false);
        p.setKV(HttpConsts.PARAMS_NETWORK_TYPE, NetworkUtils.getNetworkType(context));
        p.setKV(HttpConsts.PARAMS_OPERATOR, DeviceUtil.getOperators(context));
        p.setKV(HttpConsts.PARAMS_DEVICE_NO, deviceNo);
        p.setKV(HttpConsts.PARAMS_MOBILE_TYPE, Build.MODEL);
        p.setKV("sysv", Build.VERSION.SDK_INT);
        // Reads the MAC that saveMac stored earlier, so the MAC lookup must run before device
        // activation.
        p.setKV("mac",SdkSession.getInstance().getMac());

        RequestSyncResult<JSONObject> result = HttpClient.postSyncJson(p);
        return result.isSuccess();
    }
}

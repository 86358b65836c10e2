/*
 * Wraps the Reyun tracker behind static calls guarded by one static init flag, so every event is
 * dropped until doInit has succeeded. doInit must run first; it records the start time that onExit
 * turns into the reported app duration. Every method catches exceptions and logs them instead of
 * passing them to the caller.
 */
package com.welbelix.fusionsdk.adapter.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.util.MkLog;
import com.reyun.tracking.sdk.Tracking;
import com.wd6.local.SdkSession;
import com.wd6.moduel.init.SourceInfo;

public class ReyunTrackingUtils {
    /**
     * Public and mutable; set true right after the Reyun init call returns without throwing.
     */
    public static boolean isInitSuccess = false;// 初始化是否成功
    /**
     * Wall-clock milliseconds captured at init, the base for the duration sent on exit.
     */
    private static long onlineTime = 0L;

    public static void doInit(Application application, String appKey, boolean isDebug) {
        try {
            // A null or empty app key leaves the flag false, so all later events are skipped
            // without notice.
            if (TextUtils.isEmpty(appKey)) {
                MkLog.d("渠道热云SDK参数为空，不进行初始化");
                return;
            }

            SourceInfo sourceInfo = SdkSession.getInstance().getSourceInfoEntry();
            String userNum = String.valueOf(sourceInfo == null ? 0 : sourceInfo.userId);
            String sourceNum = String.valueOf(sourceInfo == null ? 0 : sourceInfo.sourceId);
            // The channel id is the WD6 user and source numbers joined by an underscore, e.g. 12
            // and 345 give "12_345"; without source info it is "0_0".
            Tracking.initWithKeyAndChannelId(application, appKey, userNum + "_" + sourceNum); // 应用appkey，渠道
            // The flag is set before setDebugMode, so a failure there still leaves events enabled.
            isInitSuccess = true;
            onlineTime = System.currentTimeMillis();
            Tracking.setDebugMode(isDebug);// 测试环境true，生产环境false
            MkLog.d("渠道热云SDK初始化成功 " + appKey + " " + isDebug);
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    // 注册账号ID
    public static void onRegister(Activity activity, String userID) {
        try {
            if (isInitSuccess) {
                Tracking.setRegisterWithAccountID(userID);
                MkLog.d("渠道热云SDKonRegister " + userID);
            }
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    // 登录账号ID
    public static void onLogin(Activity activity, String userID) {
        try {
            if (isInitSuccess) {
                Tracking.setLoginSuccessBusiness(userID);
                MkLog.d("渠道热云SDKonLogin " + userID);
            }
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    // 上报支付订单信息
    public static void onPaySuccess(Activity activity, FsOrderInfo orderInfo) {
        try {
            if (isInitSuccess) {
                // Payments go out with the fixed type "default" and currency CNY, the amount
                // narrowed from double to float.
                Tracking.setPayment(orderInfo.getUsBillNo(), "default","CNY", (float) orderInfo.getPayMoney());
                MkLog.d("渠道热云SDKonPaySuccess");
            }
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    // 退出SDK，在游戏退出时调用
    public static void onExit(Activity activity) {
        try {
            if (isInitSuccess) {
                // Duration is wall-clock time since init, e.g. init at 1000 ms and exit at 61000
                // ms sends 60000.
                Tracking.setAppDuration(System.currentTimeMillis() - onlineTime);
                Tracking.exitSdk();
                MkLog.d("渠道热云SDK退出");
            }
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }
}

/*
 * Wraps the AppLog game reporting library behind static calls that stay no-ops until doTtInit
 * succeeds. doTtInit checks its id and channel, builds the config and starts AppLog; calls after a
 * success only log. Lifecycle and event methods test the private flag, so callers need no init
 * checks of their own, and the three event methods log their failures rather than throw.
 */
package com.welbelix.fusionsdk.adapter.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.util.MkLog;

public class TtTrackingUtils {

    /**
     * Private here, unlike the Reyun helper's flag; set only after AppLog.init returns.
     */
    private static boolean isInitSuccess = false;// 初始化是否成功

    public static void doTtInit(Context context, String aid, String channelStr, boolean enableLog) {
        try {
            // A null or empty aid or channel skips init entirely, leaving every other method a
            // no-op.
            if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(channelStr)) {
                printLog("初始化参数不能为空, aid=" + aid + ", channelStr=" + channelStr);
                return;
            }

            printLog("头条SDK日志打印状态：" + enableLog);

            // A later call after success returns here, after the log above, so AppLog.init is not
            // repeated.
            if (isInitSuccess) {
                return;
            }

            InitConfig config = new InitConfig(aid, channelStr);
            config.setUriConfig(0);
            // Local test mode follows enableLog, which the WD6 adapter passes as false.
            config.setLocalTest(enableLog);
            config.setEnablePlay(true);
            config.setAutoStart(true);
            AppLog.init(context, config);
            isInitSuccess = true;
            printLog("初始化成功");
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    public static void onResume(Activity activity) {
        if(isInitSuccess) {
            printLog("onResume");
            AppLog.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if(isInitSuccess) {
            printLog("onPause");
            AppLog.onPause(activity);
        }
    }

    // 支付订单上报
    public static void onPaySuccess(Activity activity, FsOrderInfo orderInfo) {
        if (isInitSuccess) {
            try {
                // Type, payment channel and currency are sent as null, and the quantity is fixed
                // at 1 per order.
                String content_type = null;
                String content_name = orderInfo.getGoodsName();
                String content_id = orderInfo.getGoodsId();
                int content_num = 1;
                String payment_channel = null;
                String currency = null;
                boolean is_success = true;
                // The amount is truncated to whole units: 6.0 sends 6, 0.99 sends 0.
                int currency_amount = (int) orderInfo.getPayMoney();
                GameReportHelper.onEventPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
                printLog("onPaySuccess");
            } catch (Exception e) {
                MkLog.e(e.getMessage(), e);
            }
        }
    }

    // 注册上报
    public static void onUsersRegister(Activity activity) {
        if (isInitSuccess) {
            try {
                // Registration is reported with the fixed method "default" and success true,
                // carrying no account id.
                GameReportHelper.onEventRegister("default", true);
                printLog("setRegister：default");
            } catch (Exception e) {
                MkLog.e(e.getMessage(), e);
            }
        }
    }

 // 登录：游戏渠道账号ID
    public static void onUsersLogin(Activity activity, String account_id) {
        if (isInitSuccess) {
            try {
                // The account becomes the user unique id before the login event is sent.
                AppLog.setUserUniqueID(account_id);
                GameReportHelper.onEventLogin(account_id, true);
                printLog("setAccountID, account_id=" + account_id);
            } catch (Exception e) {
                // Logged at debug level, unlike the other catch blocks, which log at error level.
                MkLog.d(e.getMessage(), e);
            }
        }
    }

    /**
     * Prefixes every message with the channel tag so this helper's lines can be told apart in the
     * log.
     */
    private static void printLog(String s) {
        MkLog.d("渠道头条SDK" + s);
    }
}

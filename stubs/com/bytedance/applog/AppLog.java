// Stand-in for Toutiao's AppLog tracker (outside code): logs what it is given, one line each.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    /**
     * This stub only prints, while Toutiao's AppLog.init starts its event reporting.
     */
    public static void init(Context context, InitConfig config) {
        System.out.println("[AppLog] init " + config);
    }

    public static void onResume(Context context) {
        System.out.println("[AppLog] onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        System.out.println("[AppLog] onPause " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        System.out.println("[AppLog] setUserUniqueID " + id);
    }
}

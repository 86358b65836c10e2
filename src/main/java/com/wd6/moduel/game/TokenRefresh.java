/*
 * Throttles token refreshes so that at most one starts per ten seconds across both entry points.
 * tokenRefreshSync and refresh share lastRefreshTime and the TokenRefresh class lock. Each checks
 * the network, then under that lock either records a new start or rejects the call, and only then
 * delegates to GameRequestApi.
 */
package com.wd6.moduel.game;

import android.content.Context;

import com.wd6.http.IRequestListener;
import com.wd6.local.SdkSession;
import com.wd6.utils.LogUtil;
import com.wd6.utils.NetworkUtils;

public class TokenRefresh {
    private final static String TAG = TokenRefresh.class.getSimpleName();
    /**
     * Starts at 0, so the first refresh always passes the interval check.
     */
    private static long lastRefreshTime = 0;

    public static boolean tokenRefreshSync() {
        SdkSession session = SdkSession.getInstance();
        if (!NetworkUtils.isNetworkConnected(session.getAppContext())) {
            LogUtil.errorLog(TAG, "refresh token: no network");
            return false;
        }

        LogUtil.errorLog(TAG, "refresh token");

        synchronized (TokenRefresh.class) {
            // A negative difference means the clock moved back, so the refresh is allowed and the
            // time reset. For example, a last start at 50000 ms and now 55000 ms gives 5000, which
            // is rejected.
            if (System.currentTimeMillis() - lastRefreshTime < 0) {
                lastRefreshTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastRefreshTime > 10000) {
                lastRefreshTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastRefreshTime < 10000) {
                LogUtil.errorLog(TAG, "refresh token 10s interval");
                return false;
            }
        }
        return GameRequestApi.tokenRefreshSync();
    }

    public synchronized static void refresh(final IRequestListener<String> iRequestListener) {
        final Context appContext = SdkSession.getInstance().getAppContext();
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            LogUtil.errorLog(TAG, "refresh token: no network");
            if (iRequestListener != null) {
                // Callers get code 0 and a null message for both the no-network and the interval
                // rejections.
                iRequestListener.failed(0, null);
            }
            return;
        }

        LogUtil.errorLog(TAG, "refresh token");

        if (System.currentTimeMillis() - lastRefreshTime < 0) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime > 10000) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime < 10000) {
            LogUtil.errorLog(TAG, "refresh token 10s interval");
            if (iRequestListener != null) {
                iRequestListener.failed(0, null);
            }
            return;
        }
        GameRequestApi.tokenRefresh(iRequestListener);
    }

}

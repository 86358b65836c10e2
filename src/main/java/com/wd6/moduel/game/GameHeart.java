/*
 * Keeps a periodic heartbeat running after a successful game entry. registerAndSend drops any
 * earlier receiver, registers a fresh singleton AlarmListener for the heartbeat action and
 * schedules an immediate alarm. Each broadcast then sends one heartbeat request and schedules the
 * next alarm, so the chain keeps itself going. The listener's count is the only state and lives in
 * the singleton, so a new registration starts the one-minute phase again.
 */
package com.wd6.moduel.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.wd6.utils.LogUtil;

/**
 * 游戏心跳
 * 1) 进入游戏成功后注册广播,并立即发送第一次闹铃
 *
 * 2) AlarmManager是通用的闹钟,无论应用是否处于休眠状态,闹钟依然在规定时间被执行
 *    1> 前4次收到闹铃后,每次间隔1分钟
 *    2> 第5次起,每次间隔5分钟
 *
 * 3) 第5次起每次心跳刷新token
 *
 */
public class GameHeart {
    private static final String TAG = GameHeart.class.getSimpleName();

    private static final String GAME_HEART_ACTION = "ch_game_heart";// 不要重复
    private static final int REQUEST_CODE = 22;
    private static final int INTERVAL_FIRST = 0;
    private static final int INTERVAL_SECOND = 1;
    private static final int INTERVAL_THIRD = 5;

    /**
     * 注册广播,并发送闹铃
     */
    public static void registerAndSend(Context context) {
        // Unregistering first also clears the singleton, so getInstance(true) below builds a new
        // listener with count 0 and no second receiver stays registered.
        unregister(context);
        context.registerReceiver(AlarmListener.getInstance(true),
                new IntentFilter(GAME_HEART_ACTION));
        sendGameHeart(context, INTERVAL_FIRST);
    }

    /**
     * 注销广播
     */
    public static void unregister(Context context) {
        AlarmListener listener = AlarmListener.getInstance(false);
        if (listener != null) {
            try {
                context.unregisterReceiver(listener);
            } catch (IllegalArgumentException e) {
                LogUtil.errorLog(TAG, "unregisterReceiver_err_" + e.getMessage());
            }
            AlarmListener.destroy();
        }
    }

    /**
     * 发送游戏心跳
     * @param minute 发送时间(分钟)
     */
    private static void sendGameHeart(Context context, int minute) {

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(GAME_HEART_ACTION);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent for this action and request code
        // before a new one is made.
        PendingIntent pending = PendingIntent.getBroadcast(context,
                REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // RTC_WAKEUP 代表系统即使处于休眠状态, 依然会发送alarm
        // 通过 System.currentTimeMillis() 获取设置的绝对时间
        alarm.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + minute * 60 * 1000L,
                pending);

    }

    /**
     *  实现BroadcastReceiver,接收到alarm后安排下一次心跳
     */
    static class AlarmListener extends BroadcastReceiver {
        private static AlarmListener listener = null;

        /**
         * With needCreate false this only reads the current instance and may return null, which
         * unregister relies on to do nothing when no receiver exists.
         */
        public synchronized static AlarmListener getInstance(boolean needCreate) {
            if (listener == null && needCreate) {
                listener = new AlarmListener();
            }
            return listener;
        }

        public static synchronized void destroy() {
            if (listener != null) {
                listener = null;
            }
        }

        private int count = 0;

        private AlarmListener() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            LogUtil.debugLog(TAG, "onReceive_" + count);

            // count goes from 0 to 3 on the first four broadcasts, and each is followed by a
            // one-minute alarm. From the fifth on it stays at 4, so every later heartbeat also
            // refreshes the token and the next alarm is five minutes away.
            if (count == 4) {// 第5次
                doAction(true);
                sendGameHeart(context, INTERVAL_THIRD);

            } else {
                doAction(false);
                sendGameHeart(context, INTERVAL_SECOND);
                count ++;
            }
        }

        private void doAction(boolean needRefreshToken) {
            // 发送心跳, 需要时刷新token
            GameRequestApi.send(needRefreshToken);
        }
    }

}

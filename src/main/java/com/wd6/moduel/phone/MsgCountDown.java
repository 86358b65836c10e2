/*
 * Keeps the time the last verification code was sent, for countdowns. setCurrentTime stamps the
 * current time, and reset sets 0, which means no code has been sent.
 */
package com.wd6.moduel.phone;

/**
 * 验证码发送时间, 用于倒计时
 */
public class MsgCountDown {
    /**
     * The value is static, so every screen in the process shares it, and it is lost when the
     * process restarts.
     */
    private static long lastTime = 0;

    public static void reset() {
        lastTime = 0;
    }

    public static void setCurrentTime() {
        lastTime = System.currentTimeMillis();
    }

    /** 上次发送验证码的时间(ms) */
    public static long getLastTime() {
        return lastTime;
    }
}

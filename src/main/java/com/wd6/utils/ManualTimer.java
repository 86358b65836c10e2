/*
 * Pads an operation to a minimum duration: start records the wall-clock time, and end sleeps the
 * calling thread for whatever part of the duration is left.
 */
package com.wd6.utils;

/**
 * 保证一段操作至少持续指定时长
 */
public class ManualTimer {
    private final long duration;
    private long startTime;

    public ManualTimer(long ms) {
        this.duration = ms;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 等待剩余的时间
     */
    public void end() {
        // Example: duration 2000 with 500 ms elapsed sleeps 1500. If start was never called,
        // startTime is 0, left is negative and nothing sleeps.
        long left = duration - (System.currentTimeMillis() - startTime);
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers still see it, and end returns early.
                Thread.currentThread().interrupt();
            }
        }
    }
}

// Stand-in for the aggregating framework's logger (outside code): prints to System.out.
package com.welbelix.fusionsdk.util;

public class MkLog {
    public static void d(String msg) {
        System.out.println("[MkLog] " + msg);
    }

    public static void d(String msg, Throwable t) {
        System.out.println("[MkLog] " + msg + " " + t);
    }

    public static void e(String msg, Throwable t) {
        System.out.println("[MkLog] E " + msg + " " + t);
    }
}

package com.letv.http;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves:
 * its debug switch (requests are logged while it is on).
 */
public class LetvHttpConstant {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}

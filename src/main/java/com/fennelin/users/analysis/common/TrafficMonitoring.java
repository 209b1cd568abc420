package com.fennelin.users.analysis.common;

import android.net.TrafficStats;

/**
 * 应用流量, in bytes since boot; 0 where the device does not count it.
 */
public class TrafficMonitoring {
    public static long monitoringEachApplicationSend(int uid) {
        long bytes = TrafficStats.getUidTxBytes(uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    public static long monitoringEachApplicationReceive(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}

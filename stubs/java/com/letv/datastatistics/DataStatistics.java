package com.letv.datastatistics;

import android.content.Context;

import com.letv.datastatistics.entity.DataStatusInfo;

/**
 * Stand-in for the partner SDK's statistics client (its config and reporting servers). It sends
 * nothing and has no server config to give (null).
 */
public class DataStatistics {
    private static DataStatistics instance;
    private boolean debug;

    public static synchronized DataStatistics getInstance() {
        if (instance == null) {
            instance = new DataStatistics();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public DataStatusInfo getDataStatusInfo(Context context, String pcode) {
        return null;
    }
}

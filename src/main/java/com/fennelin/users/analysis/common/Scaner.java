package com.fennelin.users.analysis.common;

import android.content.Context;

/**
 * Sends the report files left from earlier runs (built while offline, or when the app quit).
 */
public class Scaner {
    public static void scan(Context context) {
        if (CommonUtil.isNetworkAvailable(context) && Send.getSend().getFileNum(context) > 0) {
            Send.getSend().sendReport(context, -1);
        }
    }
}

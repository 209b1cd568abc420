package com.letv.pp.service;

import android.content.Context;

/**
 * Stand-in for the partner SDK's P2P engine (a native local proxy service). There is no engine
 * here: starting it fails (-1), so the SDK plays the resolved URL directly.
 */
public class LeService {
    public LeService(boolean debug, boolean log) {
    }

    public long startService(Context context, int port, String params) {
        return -1;
    }

    public int getServicePort() {
        return -1;
    }
}

package com.fennelin.ecom.mads.common;

import com.fennelin.ecom.mads.statistics.DBAdapter;

/** Test support: drops the ad SDK's process-wide state, as a new app process would start. */
public final class SdkState {
    private SdkState() {
    }

    public static void reset() {
        ConfigManager.destroy();
        PublisherSync.syncStates.clear();
        DBAdapter.getInstance().destroy();
    }
}

package com.fennelin.ecom.mads;

import android.content.Context;

/**
 * Sets up the SDK where no ad object has done it, e.g. in the download service's process.
 */
public class SDKManager {
    public static void initialize(Context context, String channel) {
        AdEnvironment.init(context);
        if (channel != null) {
            AdEnvironment.setChannel(channel);
        }
    }
}

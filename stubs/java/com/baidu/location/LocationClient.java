/* Stand-in for the Baidu location SDK (no Maven artifact): called members only; there is no
   positioning here, so it never reports a location. */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        // the real SDK's code for "client not started / no location service"
        return 1;
    }
}

/* Stand-in for the Baidu location SDK (no Maven artifact): called members only; there is no
   positioning here, so it never reports a location. */
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setAddrType(String type) {
    }

    public void setScanSpan(int millis) {
    }
}

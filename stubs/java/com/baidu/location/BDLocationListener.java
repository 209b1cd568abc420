/* Stand-in for the Baidu location SDK (no Maven artifact): called members only; there is no
   positioning here, so it never reports a location. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

/*
 * Callback pair reporting whether an IP check passed or failed.
 */
package com.letv.sdk.yisou.video.play.utils;

public interface LetvUtil$IpValidListener {
    public void ipValid();

    public void ipInvalid();
}

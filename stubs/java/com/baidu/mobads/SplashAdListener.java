/* Stand-in for the Baidu ad SDK (no Maven artifact): called members only; it never has an ad. */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();
}

/* Stand-in for the Baidu ad SDK (no Maven artifact): called members only; it never has an ad. */
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdReady();
}

/* Stand-in for the GDT (com.qq.e) ad SDK (no Maven artifact): called members only; it never has an ad. */
package com.qq.e.ads.interstitial;

public interface InterstitialADListener {
    void onADReceive();

    void onNoAD(int errorCode);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}

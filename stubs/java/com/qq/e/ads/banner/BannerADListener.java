/* Stand-in for the GDT (com.qq.e) ad SDK (no Maven artifact): called members only; it never has an ad. */
package com.qq.e.ads.banner;

public interface BannerADListener {
    void onADReceiv();

    void onNoAD(int errorCode);

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}

/* Stand-in for the Qhad native ad SDK (no Maven artifact; its own names kept as the code calls
   them): called members only; it never has an ad. */
package com.qhad.ads.sdk.a;

import java.util.ArrayList;

/** Native ad load listener. */
public interface g {
    void onNativeAdLoadSucceeded(ArrayList<f> ads);

    void onNativeAdLoadFailed();
}

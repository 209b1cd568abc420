/* Stand-in for the Baidu ad SDK (no Maven artifact): called members only; it never has an ad. */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdSwitch();
}

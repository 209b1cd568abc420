/* Stand-in for the Qhad native ad SDK (no Maven artifact; its own names kept as the code calls
   them): called members only; it never has an ad. */
package com.qhad.ads.sdk.adcore;

import android.app.Activity;

import com.qhad.ads.sdk.a.g;
import com.qhad.ads.sdk.a.h;

public class m {
    /** Makes the native ad loader for the placement. */
    public static h a(Activity activity, String key, g listener, boolean test) {
        return new h(listener);
    }
}

/* Stand-in for the Qhad native ad SDK (no Maven artifact; its own names kept as the code calls
   them): called members only; it never has an ad. */
package com.qhad.ads.sdk.a;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

/** Native ad loader: a(keywords) sets keywords, a(count) loads. */
public class h {
    private final g listener;

    public h(g listener) {
        this.listener = listener;
    }

    public void a(HashSet<String> keywords) {
    }

    public void a(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdLoadFailed();
            }
        });
    }
}

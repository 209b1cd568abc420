/* Stand-in for the Qhad native ad SDK (no Maven artifact; its own names kept as the code calls
   them): called members only; it never has an ad. */
package com.qhad.ads.sdk.a;

import org.json.JSONObject;

/** One native ad: a() its content, b() reports the exposure, c() the click. */
public interface f {
    JSONObject a();

    void b();

    void c();
}

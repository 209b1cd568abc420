/* Stand-in for the Umeng feedback SDK (no Maven artifact): called members only; it has no feedback screen and sends nothing. */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}

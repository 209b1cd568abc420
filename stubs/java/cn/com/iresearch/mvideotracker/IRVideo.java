package cn.com.iresearch.mvideotracker;

import android.content.Context;

/**
 * Stand-in for a third-party video-play tracker: it records nothing.
 */
public class IRVideo {
    private static IRVideo instance;

    public static synchronized IRVideo getInstance(Context context) {
        if (instance == null) {
            instance = new IRVideo();
        }
        return instance;
    }

    public void init(String appId) {
    }
}

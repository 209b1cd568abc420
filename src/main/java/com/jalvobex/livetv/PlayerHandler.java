/*
 * Runs the control view's timed actions by message code: 1 hides the controls, 4 refreshes the
 * clock and re-posts itself every 1000 ms, and 6 hides the volume bar; other codes are ignored.
 */
package com.jalvobex.livetv;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 本类主要用于 {@link VideoActivityLiveTv} 中的消息处理
 */
final class PlayerHandler extends Handler {
    /**
     * The activity is held weakly so pending messages don't keep it alive; once it is collected,
     * messages are dropped.
     */
    private WeakReference<VideoActivityLiveTv> activityRef;
    public PlayerHandler(VideoActivityLiveTv activity) {
    	activityRef = new WeakReference<VideoActivityLiveTv>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        VideoActivityLiveTv activity = activityRef.get();
        if (activity == null) return;
        switch (msg.what) {
    	case 1:
    		activity.mediaController.hideControls();
    		break;
    	case 4:
    		activity.mediaController.updateTime();
    		sendEmptyMessageDelayed(4, 1000);
    		break;
    	case 6:
    		activity.mediaController.hideOverlayNow();
    		break;
    	default:
    		break;
    }
    }
    
}

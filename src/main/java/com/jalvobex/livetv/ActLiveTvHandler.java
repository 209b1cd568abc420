/*
 * Turns message 1000, the load timeout posted by ActLiveTV.loadChannels, into a call to showError.
 * It holds the activity only through a WeakReference, so a queued message does not keep a finished
 * activity alive, and the message is dropped once the activity has been collected.
 */
package com.jalvobex.livetv;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActLiveTvHandler extends Handler {
	private WeakReference<ActLiveTV> activityRef;

    public ActLiveTvHandler(ActLiveTV activity) {
    	activityRef = new WeakReference<ActLiveTV>(activity);
        }

    @Override
    public final void handleMessage(Message message){
    	super.handleMessage(message);
    	ActLiveTV activity = activityRef.get();
    	if (activity == null) {
    		return;
        }
    	switch(message.what){
    	case 1000:
    		activity.showError();
    		break;
    	}
    }
}

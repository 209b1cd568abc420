/*
 * Pauses the player service whenever a call starts ringing or goes off-hook while it is playing,
 * and records playback state 3 on that service. Other call states, such as idle, do nothing.
 */
package com.jalvobex.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {

    final PlayerService service;

    CallStateListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int callState, String incomingNumber) {
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (service.isPlaying()) {
                    service.pause();
                    service.setPlaybackState(3);
                }
                break;
        }
    }
}

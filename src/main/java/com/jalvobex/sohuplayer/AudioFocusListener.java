/*
 * Handles audio focus changes for the player screen, which requests focus with this listener in
 * onResume and gives it up in onStop. Each of the three handled focus kinds is only logged, and
 * other kinds are ignored.
 */
package com.jalvobex.sohuplayer;

import android.media.AudioManager;
import android.util.Log;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final SohuPlayerActivity activity;

	AudioFocusListener(SohuPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAudioFocusChange(int focusChange) {
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			Log.d("PlayerActivity", "AUDIOFOCUS_LOSS_TRANSIENT");
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			Log.d("PlayerActivity", "AUDIOFOCUS_LOSS");
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			Log.d("PlayerActivity", "AUDIOFOCUS_GAIN");
		}
	}
}

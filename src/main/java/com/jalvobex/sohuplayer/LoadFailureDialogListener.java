/*
 * Acts on the button pressed in the load-failure dialog, using the flags and failure kind that
 * LoadFailureTask captured.
 */
package com.jalvobex.sohuplayer;

import android.content.DialogInterface;

import com.valsaro.api.SohuPlayerLoadFailure;

final class LoadFailureDialogListener implements DialogInterface.OnClickListener {
	
	final LoadFailureTask loadFailureTask;

	LoadFailureDialogListener(LoadFailureTask loadFailureTask) {
		this.loadFailureTask = loadFailureTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button other than the positive one stops the player with false. The positive button
		// checks in this order: finish the activity, step to the previous or next item for the
		// matching failure, retry play, or else stop with true.
		if (which != DialogInterface.BUTTON_POSITIVE) {
			SohuPlayerActivity.player.stop(false);
		} else if (loadFailureTask.finishOnConfirm) {
			loadFailureTask.activity.finish();
		} else if(SohuPlayerLoadFailure.PREVIOUS_NOT_EXIST == loadFailureTask.failure) {
			SohuPlayerActivity.player.previous();
		} else if(SohuPlayerLoadFailure.NEXT_NOT_EXIST == loadFailureTask.failure) {
			SohuPlayerActivity.player.next();
		} else if (loadFailureTask.playOnConfirm) {
			SohuPlayerActivity.player.play();//retry play
		} else {
			SohuPlayerActivity.player.stop(true);
		}
	}
}

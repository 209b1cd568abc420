/*
 * Runnable posted to the UI thread by PlayerMonitorAdapter on a load failure or player error. It
 * brings back the cover and loading view, hides the spinner and opens the failure dialog, whose
 * listener later reads this task's fields to decide what to do.
 */
package com.jalvobex.sohuplayer;

import android.view.View;

import com.jalvobex.R;
import com.jalvobex.sohuplayer.dialog.LoadFailureDialog;
import com.valsaro.api.SohuPlayerLoadFailure;

final class LoadFailureTask implements Runnable {

	final SohuPlayerActivity activity;
	final boolean finishOnConfirm;
	final SohuPlayerLoadFailure failure;
	final boolean playOnConfirm;
	final int errorCode;

	LoadFailureTask(SohuPlayerActivity activity, boolean finishOnConfirm,
			SohuPlayerLoadFailure failure, boolean playOnConfirm, int errorCode) {
		this.activity = activity;
		this.finishOnConfirm = finishOnConfirm;
		this.failure = failure;
		this.playOnConfirm = playOnConfirm;
		this.errorCode = errorCode;
	}
	@Override
	public final void run() {
		// Skipped while the activity is finishing, so no dialog opens over a closing screen.
		if (activity.isFinishing() == false) {
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.coverImage.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.GONE);
			// With playOnConfirm the two buttons are retry and cancel; otherwise there is a single
			// confirm label, and -1 is passed in place of a second label.
			LoadFailureDialog.show(activity, new LoadFailureDialogListener(this), errorCode, 
					playOnConfirm ? R.string.retry : R.string.moil_operator_confirm, 
					playOnConfirm ? R.string.cancel : -1);
		}
	}
}

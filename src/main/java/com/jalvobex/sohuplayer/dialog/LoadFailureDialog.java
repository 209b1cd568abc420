package com.jalvobex.sohuplayer.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Load or play failure message with a positive button and, unless negativeRes is -1, a negative
 * one; both report to the listener.
 */
public final class LoadFailureDialog {

	public static void show(Activity activity, DialogInterface.OnClickListener listener, int messageRes,
			int positiveRes, int negativeRes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(messageRes)
				.setCancelable(false).setPositiveButton(positiveRes, listener);
		if (negativeRes != -1) {
			builder.setNegativeButton(negativeRes, listener);
		}
		builder.show();
	}
}

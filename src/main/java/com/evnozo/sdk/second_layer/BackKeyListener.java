package com.evnozo.sdk.second_layer;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The layer lies over the player: BACK goes to the player activity instead of closing the layer.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final TransparentDialog dialog;
	BackKeyListener(TransparentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return dialog.getOwnerActivity().dispatchKeyEvent(event);
		}
		return false;
	}
}

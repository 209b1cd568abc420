package com.evnozo.sdk.second_layer;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final TransparentWebViewClient webViewClient;
    DialogDismissListener(TransparentWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
        // Nothing to do when the dialog is dismissed.
    }
}

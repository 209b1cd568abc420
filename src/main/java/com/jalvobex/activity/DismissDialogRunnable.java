package com.jalvobex.activity;

import android.app.Dialog;

/**
 * Dismisses the dialog through its activity on the thread that runs this.
 */
final class DismissDialogRunnable implements Runnable {
    final ActBase activity;
    final Dialog dialog;

    DismissDialogRunnable(ActBase activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        activity.dismissDialog(dialog);
    }
}

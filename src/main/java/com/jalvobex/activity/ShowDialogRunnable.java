package com.jalvobex.activity;

import android.app.Dialog;

/**
 * Shows the dialog through its activity on the thread that runs this.
 */
final class ShowDialogRunnable implements Runnable {
    final ActBase activity;
    final Dialog dialog;

    ShowDialogRunnable(ActBase activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        activity.showDialog(dialog);
    }
}

/*
 * Runnable that calls reload on FragmentChannelDetail. Any exception is printed and swallowed, so
 * it never leaves run.
 */
package com.jalvobex.fragments;

final class ReloadRunnable implements Runnable {
    final FragmentChannelDetail detail;

    ReloadRunnable(FragmentChannelDetail fragmentChannelDetail) {
        detail = fragmentChannelDetail;
    }

    @Override
    public final void run() {

        try {
            detail.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

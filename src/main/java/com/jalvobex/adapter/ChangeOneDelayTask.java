/*
 * Delayed callback that stops the adapter's refresh spin and clears its animating flag through
 * cancelChangeAnimation.
 */
package com.jalvobex.adapter;

final class ChangeOneDelayTask implements Runnable {
    final  ChangeOneClickListener owner;
    ChangeOneDelayTask(ChangeOneClickListener changeOneClickListener) {
        this.owner = changeOneClickListener;
    }

    @Override
    public final void run() {
        this.owner.adapter.cancelChangeAnimation();
    }
}

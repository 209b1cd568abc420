/*
 * Receives TimerButton's two outcomes: the countdown reaching zero, or a skip tap.
 */
package com.fennelin.ecom.mads.splash;

public interface TimerCallback {
    void onTimerEnd(TimerButton timerButton);
    void onTimerSkip(TimerButton timerButton);
}

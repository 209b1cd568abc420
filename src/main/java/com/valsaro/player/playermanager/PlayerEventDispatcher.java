/*
 * Process-wide singleton that forwards buffering, error and notify events to a single
 * PlayerEventListener delegate, and drops them while none is set. Because every caller goes
 * through getInstance, whichever delegate was set last receives every event.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.Player;

public class PlayerEventDispatcher implements PlayerErrorListener, PlayerEventListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PlayerEventDispatcher instance;
    private PlayerEventListener delegate;

    private PlayerEventDispatcher() {
    }

    public static PlayerEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (PlayerEventDispatcher.class) {
                if (instance == null) {
                    instance = new PlayerEventDispatcher();
                }
            }
        }
        return instance;
    }

    public void setDelegate(PlayerEventListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Clears only when the same listener is passed, so an old owner cannot remove a newer
     * delegate. For example, after setting A and then B, clearDelegate(A) leaves B in place.
     */
    public void clearDelegate(PlayerEventListener delegate) {
        if (delegate == this.delegate) {
            this.delegate = null;
        }
    }

    /**
     * Player errors are accepted here and not passed to the delegate.
     */
    @Override
    public void onPlayerError(Player player, int what, int extra) {

    }

    @Override
    public void onBuffering(int percent) {
        if (delegate != null) {
            delegate.onBuffering(percent);
        }
    }

    @Override
    public void onError(int errorCode, int extraCode) {
        if (delegate != null) {
            delegate.onError(errorCode, extraCode);
        }
    }

    @Override
    public void onNotify(int errorCode, int extraCode) {
        if (delegate != null) {
            delegate.onNotify(errorCode, extraCode);
        }
    }
}
